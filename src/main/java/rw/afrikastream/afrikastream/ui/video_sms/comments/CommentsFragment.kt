/*
 * Shows the comment thread of one content item, picked by the contentId navigation argument, and
 * lets the user post or delete comments. The view model is built from that id and given a DAO in
 * onCreate. It loads comments into commentsLiveData, which feeds the reversed list and the
 * empty-state label, and it answers hashtag and mention searches for the input's suggestion
 * dropdowns. Actions go out through view model calls, and results come back as Events values that
 * onEvent routes to handlers that reset the input or the empty label. The emoji popup is built
 * during onViewCreated and must exist before onDestroyView reads it.
 */
package rw.afrikastream.afrikastream.ui.video_sms.comments

import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.MultiAutoCompleteTextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog

import kotlinx.android.synthetic.main.fragment_video_sms_comments.*

import rw.afrikastream.afrikastream.BuildConfig
import rw.afrikastream.afrikastream.NavGraphDirections
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.adapters.HashtagAdapter
import rw.afrikastream.afrikastream.adapters.MentionAdapter
import rw.afrikastream.afrikastream.bisonabiso.data.models.HashTag
import rw.afrikastream.afrikastream.bisonabiso.data.models.User
import rw.afrikastream.afrikastream.bisonabiso.internal.afterTextChanged
import rw.afrikastream.afrikastream.bisonabiso.internal.gone
import rw.afrikastream.afrikastream.bisonabiso.internal.setThrottleOnClickListener
import rw.afrikastream.afrikastream.bisonabiso.internal.visible
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseFragment
import rw.afrikastream.afrikastream.bisonabiso.ui.otherProfile.OtherProfileFragmentDirections
import rw.afrikastream.afrikastream.bisonabiso.util.InjectorUtils
import rw.afrikastream.afrikastream.bisonabiso.util.Utils
import rw.afrikastream.afrikastream.databinding.FragmentVideoSmsCommentsBinding
import rw.afrikastream.afrikastream.models.Comment
import rw.afrikastream.afrikastream.views.emoji.EmojiPopup

class CommentsFragment : BaseFragment<CommentsViewModel, CommentsFragment.Events>(){
    private val TAG = CommentsFragment::class.java.simpleName
    private val args: CommentsFragmentArgs by navArgs()

    private lateinit var emojiPopup: EmojiPopup
    private lateinit var binding: FragmentVideoSmsCommentsBinding
    lateinit var hashtagAdapter: HashtagAdapter<HashTag>
    lateinit var mentionAdapter: MentionAdapter<User>
    /**
     * While null, a submit creates a new comment; any non-null value sends the submit to
     * updateComment instead.
     */
    private var selectedCommentItem: Comment? = null

    /**
     * The delegate builds the view model on first access, which is the initDatabase call in
     * onCreate, using a factory bound to this screen's contentId.
     */
    override val viewModel: CommentsViewModel by viewModels {
        InjectorUtils.provideVideoSmsCommentsViewModelFactory(requireContext(), args.contentId)
    }

    /**
     * Evaluated once, when the fragment instance is created: the adapter gets the logged-in user's
     * id, or 0 when User.get() returns null.
     */
    private val commentsAdapter = CommentsAdapter(rw.afrikastream.afrikastream.models.User.get()?.id ?: 0)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before any view is created, so the DAO is in place before bindUi asks for comments.
        viewModel.initDatabase(InjectorUtils.provideVideoSmsDao(requireContext()))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        binding = FragmentVideoSmsCommentsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // emojiPopup is lateinit and set in setupEmojiEditText, so this needs onViewCreated to
        // have run; otherwise the read throws UninitializedPropertyAccessException.
        if (emojiPopup.isShowing) {
            emojiPopup.dismiss()
        }
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The comments observer is attached to viewLifecycleOwner before bindUi triggers the load,
        // and it is removed when the view is destroyed.
        subscribeToComment()
        setupToolbar(null, true)
        bindUi()
    }

    private fun bindUi() {
        // Only starts the load; the list reaches the screen through the observer from
        // subscribeToComment.
        viewModel.getComments()
        initCommentsRecycler()
        setupEmojiEditText()
        setupOnSubmitClick()
        setupComments()
        setupMentionHashtagAdapter()

        // The menu icon is looked up in the current view; if it is not found, the safe call skips
        // setting the listener.
        view?.findViewById<AppCompatImageView>(R.id.menu_iv)?.setOnClickListener {
            findNavController().navigate(R.id.action_menu)
        }
    }

    private fun createComment(commentText: String) {
        viewModel.createComment(commentText)
    }

    private fun updateComment(commentText: String) {
    }

    private fun deleteComment(item: Comment) {
        // The view model deletes the comment only from the dialog callback, so nothing is removed
        // unless the user confirms; the dialog is then closed by hand.
        Utils.showDialog(requireContext(),
                getString(R.string.delete_comment_confirmation_msg),
                true,
                MaterialDialog.SingleButtonCallback { dialog, _ ->
                    viewModel.deleteComment(item)
                    dialog.dismiss()
                })
    }

    /**
     * init the comments recycler view
     */
    private fun initCommentsRecycler() {
        // The third argument reverses the layout, and stackFromEnd is set on top of that, which
        // fixes where the rows anchor in the list.
        val layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, true)
        layoutManager.stackFromEnd = true
        comments_list.adapter = commentsAdapter
        comments_list.itemAnimator = DefaultItemAnimator()
        comments_list.layoutManager = layoutManager
    }


    private fun setPagination(recyclerView: RecyclerView) {
    }
    private fun setupComments() {
        commentsAdapter.listener = (object : CommentsAdapter.CommentListener {
            override fun onEditClick(comment: Comment) {
            }

            override fun onDeleteClick(item: Comment) {
                deleteComment(item)
            }

            override fun onItemClick(comment: Comment) {
            }

            override fun onLongItemClick(comment: Comment): Boolean {
                return true
            }

            override fun onUserClick(user: rw.afrikastream.afrikastream.models.User) {
                openUserProfile(user.id)
            }

            override fun onHashtagClick(hashtag: String) {
                findNavController().navigate(
                        NavGraphDirections.actionGlobalBisoSearch(
                                query = hashtag
                        )
                )
            }

            override fun onHyperlinkClick(hyperlink: String) {
                rw.afrikastream.afrikastream.util.Utils.openUrl(requireContext(), hyperlink)
            }

            override fun onMentionClick(mention: String) {
                viewModel.searchUserName(mention)
            }


        })
    }

    private fun subscribeToComment() {
        // A null list is ignored, so the label keeps its last state; an empty list clears the
        // adapter and shows the "no comments" label.
        viewModel.commentsLiveData.observe(viewLifecycleOwner, Observer<List<Comment>> {
            if(it != null) {
                commentsAdapter.submitList(it)
                if (it.isEmpty()) {
                    tv_no_comments.visible()
                } else {
                    tv_no_comments.gone()
                }
            }
        })

    }

    private fun setupMentionHashtagAdapter() {
        hashtagAdapter = HashtagAdapter(requireContext())
        mentionAdapter = MentionAdapter(requireContext())
        et_comment.setHashtagAdapter(hashtagAdapter)
        et_comment.setMentionAdapter(mentionAdapter)

        // The suggestion dropdown opens after a single typed character instead of the widget's
        // default count.
        et_comment.threshold = 1

        // Each change to the hashtag or mention being typed starts a new search in the view model;
        // the results come back through the two LiveData observers below.
        et_comment.setHashtagTextChangedListener { _, hashtag ->
            viewModel.searchTag(hashtag.toString())
        }
        et_comment.setMentionTextChangedListener { _, username ->
            viewModel.searchUserName(username.toString())
        }

        viewModel.usernameLiveData.observe(viewLifecycleOwner, Observer<List<User>> {
            // The list is cleared before new results are added, so the dropdown shows only the
            // matches for the latest search.
            mentionAdapter.clear()
            mentionAdapter.addAll(it)
        })

        viewModel.hashtagLiveData.observe(viewLifecycleOwner, Observer<List<HashTag>> {
            hashtagAdapter.clear()
            hashtagAdapter.addAll(it)
        })
    }

    private fun setupEmojiEditText() {

        // Recolors the send icon on each edit. For example, in the build whose APPLICATION_ID
        // matches the checked id, non-blank text gives ocean and blank text gives yellow_lt; in
        // other builds the same two cases give yellow_lt and text_grey2.
        et_comment.afterTextChanged { text ->
            context?.let { ctx ->
                val ic_color = if(text.isNotBlank())
                    if (BuildConfig.APPLICATION_ID == "com.afrikastream.weca_video_sms")
                        R.color.ocean
                    else
                        R.color.yellow_lt
                else
                    if (BuildConfig.APPLICATION_ID == "com.afrikastream.weca_video_sms")
                        R.color.yellow_lt
                    else
                        R.color.text_grey2
                til_edit.setEndIconTintList(ColorStateList.valueOf(ContextCompat.getColor(ctx, ic_color)))
            }
        }


        // Both branches swap the toggle to a keyboard icon while the popup is shown; they differ
        // only in the icon put back on dismiss.
        val emojiStack = if (BuildConfig.APPLICATION_ID == "com.afrikastream.weca_video_sms")
            EmojiPopup.Builder.fromRootView(binding.root)
            .setOnEmojiPopupShownListener {
                emoji_toggle_btn.setImageResource(R.drawable.ic_keyboard_black_24dp)
            }
            .setOnEmojiPopupDismissListener {
                emoji_toggle_btn.setImageResource(R.drawable.ic_icon_emoji)
            }
        else
            EmojiPopup.Builder.fromRootView(binding.root)
                .setOnEmojiPopupShownListener {
                    emoji_toggle_btn.setImageResource(R.drawable.ic_keyboard_black_24dp)
                }
                .setOnEmojiPopupDismissListener {
                    emoji_toggle_btn.setImageResource(R.drawable.emoji_google_category_smileysandpeople)
                }

        // The popup is tied to binding.root and et_comment, so it has to be built after the view
        // is inflated.
        emojiPopup = emojiStack.build(et_comment)

        emoji_toggle_btn.setOnClickListener {
            emojiPopup.toggle()
        }
        emoji_toggle_btn.setColorFilter(ContextCompat.getColor(requireContext(), R.color.text_grey2), android.graphics.PorterDuff.Mode.SRC_IN)
    }

    private fun setupOnSubmitClick() {
        // The throttled listener ignores rapid repeat taps, so a double tap does not post the same
        // comment twice.
        iv_post_comment?.setThrottleOnClickListener {
            val commentEditText = view?.findViewById<MultiAutoCompleteTextView>(R.id.et_comment)
            val text = commentEditText?.text.toString()
            // Whitespace-only input counts as blank, so it is neither sent nor followed by
            // clearInput.
            if(text.isNotBlank()) {
                if(selectedCommentItem == null) {
                    createComment(text)
                } else {
                    updateComment(text)
                }
                clearInput()
            } }
    }

    /**
     * After a submit the field loses focus and the keyboard goes, as on Biso's comments screen; the
     * text itself is emptied once the server confirms (onCommentedCreated, onCommentUpdated).
     */
    private fun clearInput() {
        et_comment.clearFocus()
        dismissKeyboard()
    }

    /**
     * Events triggered from an operation like a create, update, delete of comment.
     */
    private fun onCommentedCreated() {
        tv_no_comments.gone()
        et_comment.setText("")
    }

    private fun onCommentUpdated() {
        et_comment.setText("")
        tv_no_comments.gone()
    }

    private fun onCommentDeleted() {
        // The label is shown only when the current list is non-null and empty; if comments remain,
        // nothing changes here.
        if(viewModel.commentsLiveData.value != null && viewModel.commentsLiveData.value?.isEmpty()!!) tv_no_comments.visible()
    }

    private fun onMentionClicked() {
        // Reads the user the view model resolved for a tapped mention; nothing happens if that
        // user or any id along the chain is null.
        if(viewModel.mentionUser != null) {
            viewModel.mentionUser?.tnnUser?.id?.let { openUserProfile(it.toInt()) }
        }
    }

    /**
     * Opens the profile of the given user, the own profile if it is the logged in user
     */
    private fun openUserProfile(userId: Int) {
        val logedInUser = rw.afrikastream.afrikastream.models.User.get()
        // The own-profile screen opens only when the logged-in user's id equals userId; for
        // example, logged-in id 42 and userId 42 open fragment_profile, while userId 7 opens the
        // other-profile screen.
        if ((logedInUser == null || logedInUser.id != 0) && rw.afrikastream.afrikastream.models.User.get()?.id == userId) {
            findNavController().navigate(R.id.fragment_profile)
        } else {
            findNavController().navigate(OtherProfileFragmentDirections.actionGlobalOtherProfileFragment(userId))
        }
    }

    override fun setLoading(show: Boolean) {
        if (show) {
            progress_overlay.visible()
        } else {
            progress_overlay.gone()
        }
    }

    /**
     * These are the outcomes the view model reports back through the base fragment, and onEvent
     * maps each one to a single handler.
     */
    enum class Events {
        COMMENT_CREATED,
        COMMENT_UPDATED,
        COMMENT_DELETED,
        MENTION_CLICKED;
    }

    override fun setupToolbar(menuId: Int?, showMenuItems: Boolean) {
        super.setupToolbar(menuId, showMenuItems)
        setToolbarTitle(R.string.comments)
        requireView().findViewById<Toolbar>(R.id.toolbar).setOnClickListener {
            // The scroll to adapter position 0 is posted 200 ms later instead of running inside
            // the click.
            val handler = Handler()
            handler.postDelayed({ view?.findViewById<RecyclerView>(R.id.comments_list)?.smoothScrollToPosition(0) }, 200)
        }
    }

    override fun onEvent(event: Events) {
        // The base class handles the event first, then the when block dispatches on the value; it
        // covers all four Events constants.
        super.onEvent(event)
        when(event) {
            CommentsFragment.Events.COMMENT_CREATED -> onCommentedCreated()
            CommentsFragment.Events.COMMENT_UPDATED -> onCommentUpdated()
            CommentsFragment.Events.COMMENT_DELETED -> onCommentDeleted()
            CommentsFragment.Events.MENTION_CLICKED -> onMentionClicked()
        }
    }

}
