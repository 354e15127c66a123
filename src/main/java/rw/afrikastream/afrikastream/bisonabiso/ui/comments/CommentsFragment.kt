/*
 * Shows the comments for one video in a bottom-anchored list and lets the signed-in user post,
 * edit and delete comments, with an emoji popup and @mention and #hashtag suggestions.
 * onViewCreated first subscribes to the view model's comment list, then sets the toolbar and calls
 * bindUi, which requests the first page and wires the views. The send button creates a comment, or
 * edits one when an edit is pending in selectedCommentItem; results come back through
 * commentsLiveData and onEvent. Scrolling asks for further pages, and the isPaging and
 * viewModel.isDelete flags decide whether the list jumps to position 0 after each update.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.comments

import android.content.res.Resources
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.hendraanggrian.appcompat.widget.SocialView

import kotlinx.android.synthetic.main.fragment_comments.*
import kotlinx.coroutines.Dispatchers

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

import rw.afrikastream.afrikastream.NavGraphDirections
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.adapters.HashtagAdapter
import rw.afrikastream.afrikastream.adapters.MentionAdapter
import rw.afrikastream.afrikastream.bisonabiso.data.models.Comment
import rw.afrikastream.afrikastream.bisonabiso.data.models.HashTag
import rw.afrikastream.afrikastream.bisonabiso.data.models.User
import rw.afrikastream.afrikastream.bisonabiso.internal.afterTextChanged
import rw.afrikastream.afrikastream.bisonabiso.internal.gone
import rw.afrikastream.afrikastream.bisonabiso.internal.visible
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseFragment
import rw.afrikastream.afrikastream.bisonabiso.ui.comments.adapter.CommentsAdapter
import rw.afrikastream.afrikastream.bisonabiso.ui.otherProfile.OtherProfileFragmentDirections
import rw.afrikastream.afrikastream.bisonabiso.util.InjectorUtils
import rw.afrikastream.afrikastream.bisonabiso.util.Utils
import rw.afrikastream.afrikastream.databinding.FragmentCommentsBinding
import rw.afrikastream.afrikastream.views.emoji.EmojiPopup
import rw.afrikastream.afrikastream.views.emoji.listeners.OnEmojiPopupDismissListener
import rw.afrikastream.afrikastream.views.emoji.listeners.OnEmojiPopupShownListener

class CommentsFragment : BaseFragment<CommentsViewModel, CommentsFragment.Events>(), CoroutineScope {

    private val args: CommentsFragmentArgs by navArgs()

    /**
     * Built when the fragment is constructed, so it takes the signed-in user's id at that moment,
     * or 0 when nobody is signed in.
     */
    private val commentsAdapter = CommentsAdapter(rw.afrikastream.afrikastream.models.User.get()?.id ?: 0)
    private lateinit var emojiPopup: EmojiPopup
    private lateinit var binding: FragmentCommentsBinding

    lateinit var hashtagAdapter: HashtagAdapter<HashTag>
    lateinit var mentionAdapter: MentionAdapter<rw.afrikastream.afrikastream.bisonabiso.data.models.User>

    /**
     * When non-null, the next send edits this comment instead of creating one; onEditClick sets it
     * and setupOnSubmitClick clears it after the update.
     */
    private var selectedCommentItem: Comment? = null
    /**
     * Set when a scroll starts a page load and cleared in the submitList callback, so a page load
     * does not jump the list back to position 0.
     */
    private var isPaging = false
    private val TAG = CommentsFragment::class.java.simpleName

    private fun bindUi() {
        // Starts the first load before the views are wired; the result arrives through the
        // observer that subscribeToComment has already registered.
        viewModel.getComments(true)
        initCommentsRecycler()
        setupEmojiEditText()
        setupMentionHashtag()
        setupOnSubmitClick()
        setupComments()
    }


    private fun createComment(commentText: String) {
        // Without a signed-in user nothing is sent, and the text stays in the field.
        if (rw.afrikastream.afrikastream.models.User.get() != null) {
            val comment = Comment(
                    videoId = viewModel.videoId,
                    userId = rw.afrikastream.afrikastream.models.User.get()!!.id,
                    comment = commentText
            )
            viewModel.createComment(comment)
        }
    }


    /**
     * The comment is deleted only from the dialog's callback, after the user confirms.
     */
    private fun deleteComment(comment: Comment) {
        Utils.showDialog(requireContext(),
                getString(R.string.delete_comment_confirmation_msg),
                true,
                MaterialDialog.SingleButtonCallback { dialog, action ->
                    viewModel.deleteComment(comment)
                    dialog.dismiss()
                })
    }


    override val coroutineContext: CoroutineContext = Dispatchers.Main

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = FragmentCommentsBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The factory receives the videoId navigation argument, so each fragment instance and its view
     * model serve one video.
     */
    override val viewModel: CommentsViewModel by viewModels(factoryProducer = {
        InjectorUtils.provideCommentsViewModelFactory(requireContext(), args.videoId)
    })

    override fun onDestroyView() {
        // The popup is attached to this fragment's root view, so it is closed before that view is
        // torn down.
        if (emojiPopup.isShowing) emojiPopup.dismiss()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        subscribeToComment()
        setupToolbar(showBack = true)
        bindUi()
    }


    private fun initCommentsRecycler() {
        // reverseLayout puts adapter position 0 at the bottom, next to the input, with higher
        // positions above it; scrolling up reaches the positions that setPagination watches.
        val layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, true)
        layoutManager.stackFromEnd = true
        comments_list.adapter = commentsAdapter
        comments_list.itemAnimator = DefaultItemAnimator()
        comments_list.layoutManager = layoutManager
        comments_list.addOnScrollListener(scrollListener)
    }

    private fun openUserProfile(user: User) {
        // A user with no userId is ignored and no navigation happens.
        val mId = user.userId?.toInt() ?: return

        // Own profile only when a signed-in user with a nonzero id has the same id as user.userId;
        // for example, a signed-in id of 0 always opens the other-profile screen.
        if (rw.afrikastream.afrikastream.models.User.get() == null ||
                rw.afrikastream.afrikastream.models.User.get()!!.id == 0 ||
                user.userId != rw.afrikastream.afrikastream.models.User.get()?.id) {
            findNavController().navigate(OtherProfileFragmentDirections.actionGlobalOtherProfileFragment(
                            mId))
        } else {
            findNavController().navigate(R.id.fragment_profile)
        }
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            setPagination(recyclerView)

        }
    }

    /**
     * Setup recyclerview pagination to load more items
     */
    private fun setPagination(recyclerView: RecyclerView) {
        // Example: 8 visible children starting at position 12 with a BEFORE_LOAD of 5 give 25, so
        // the check passes once itemCount is 25 or less.
        val visibleItemCount = recyclerView.layoutManager?.childCount
        val totalItemCount = recyclerView.layoutManager?.itemCount
        val firstVisibleItemPosition = (recyclerView.layoutManager as LinearLayoutManager)
                .findFirstVisibleItemPosition()
        // The isLoading guard stops repeated scroll events from firing duplicate requests;
        // firstVisibleItemPosition is -1 when nothing is laid out, and the >= 0 check rules that
        // case out.
        if (!viewModel.isLoading && visibleItemCount!! + firstVisibleItemPosition + viewModel.BEFORE_LOAD >=
                totalItemCount!! && firstVisibleItemPosition >= 0) {
            // Pages only when the list already holds at least a full page and fewer than the
            // server total; with PER_PAGE_RECIPIENT 20 and a total of 45, loads start at 20 and 40
            // and stop at 45.
            if (commentsAdapter.itemCount >= viewModel.PER_PAGE_RECIPIENT &&
                    commentsAdapter.itemCount < viewModel.totalComments) {
                // The page counter goes up before the request, and isPaging marks the coming list
                // update as a page load.
                viewModel.currentPage++
                isPaging = true
                viewModel.getComments()

            }
        }
    }

    private fun setupComments() {
        commentsAdapter.listener = (object : CommentsAdapter.CommentsListener {
            override fun onHashtagClick(hashtag: String) {
                findNavController().navigate(NavGraphDirections.actionGlobalBisoSearch(hashtag))
            }

            override fun onHyperlinkClick(hyperlink: String) {
                rw.afrikastream.afrikastream.util.Utils.openUrl(requireContext(), hyperlink)
            }

            // Returning true consumes the long press without any other action.
            override fun onLongItemClick(comment: Comment): Boolean {
                return true
            }

            // This only starts a username search; the profile is opened in onEvent under
            // MENTION_CLICKED, which reads viewModel.mentionUser.
            override fun onMentionClick(mention: String) {
                viewModel.searchUserName(mention)
            }

            override fun onItemClick(comment: Comment) {
            }

            override fun onUserClick(user: User) {
                openUserProfile(user)
            }

            override fun onDeleteClick(comment: Comment) {
                deleteComment(comment)
            }

            // This only records the comment, and the input field is not filled; the next send uses
            // whatever text the field holds as the new content.
            override fun onEditClick(comment: Comment) {
                selectedCommentItem = comment
            }

        })
    }

    private fun setupEmojiEditText() {
        // toDp converts 400 dp into pixels using the system display metrics.
        emojiPopup = EmojiPopup.Builder.fromRootView(binding.root)
                .setPopupWindowHeight(400.toDp().toInt())
                .setOnEmojiPopupShownListener(object : OnEmojiPopupShownListener {
                    override fun onEmojiPopupShown() {
                        // While the popup is open the button shows a keyboard, and after dismissal
                        // a smiley, so the icon shows what a tap will switch to.
                        emoji_toggle_btn.setImageResource(R.drawable.ic_keyboard_black_24dp)
                    }
                })
                .setOnEmojiPopupDismissListener(object : OnEmojiPopupDismissListener {
                    override fun onEmojiPopupDismiss() {
                        emoji_toggle_btn.setImageResource(R.drawable.emoji_google_category_smileysandpeople)
                    }
                })
                .build(et_comment)

        emoji_toggle_btn.setOnClickListener {
            emojiPopup.toggle()
        }

        emoji_toggle_btn.setColorFilter(
                ContextCompat.getColor(requireContext(),
                        R.color.text_grey2), PorterDuff.Mode.SRC_IN)

    }

    private fun setupMentionHashtag() {
        hashtagAdapter = HashtagAdapter(requireContext())
        mentionAdapter = MentionAdapter(requireContext())

        et_comment.setHashtagAdapter(hashtagAdapter)
        et_comment.setMentionAdapter(mentionAdapter)
        // Suggestions appear after a single typed character.
        et_comment.threshold = 1

        et_comment.setHashtagTextChangedListener(object : SocialView.OnChangedListener {
            override fun onChanged(view: SocialView, text: CharSequence) {
                // Each change to a typed hashtag starts a search; the results come back through
                // searchHashtagLiveData below.
                viewModel.searchTag(text.toString())
            }
        })

        et_comment.setMentionTextChangedListener(object : SocialView.OnChangedListener {
            override fun onChanged(view: SocialView, text: CharSequence) {
                viewModel.searchUserName(text.toString(), true)
            }
        })


        // Clearing before adding replaces the earlier suggestions instead of appending to them.
        viewModel.searchUsernameLiveData.observe(viewLifecycleOwner, Observer { t ->
            mentionAdapter.clear()
            mentionAdapter.addAll(t)
        })

        viewModel.searchHashtagLiveData.observe(viewLifecycleOwner, Observer { t ->
            hashtagAdapter.clear()
            hashtagAdapter.addAll(t)
        })

    }

    private fun setupOnSubmitClick() {
        iv_post_comment.setOnClickListener {
            val comment = et_comment.text.toString()
            // Empty or whitespace-only text is ignored and leaves any pending edit selected.
            if (!comment.isBlank()) {
                if (selectedCommentItem == null) {
                    createComment(comment)
                } else {
                    // Edit comment
                    updateComment(comment)
                    // Clearing the selection makes the next send create a new comment.
                    selectedCommentItem = null
                }

                dismissKeyboard()
            }
        }

        et_comment.afterTextChanged {
            // The send button is enabled and shows its active icon only while the text is not
            // blank.
            et_comment.context?.let { _ ->
                if (it.isNotBlank()) {
                    iv_post_comment.isEnabled = true
                    iv_post_comment.setImageResource(R.drawable.ic_send_comment_active)
                } else {
                    iv_post_comment.isEnabled = false
                    iv_post_comment.setImageResource(R.drawable.ic_send_comment_inactive)
                }
            }
        }
    }

    private fun subscribeToComment() {
        viewModel.commentsLiveData.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                // This callback runs only after the diff is applied. A delete or a page load keeps
                // the current scroll position; any other change jumps to position 0. isDelete and
                // isPaging are one-shot flags and are cleared here.
                commentsAdapter.submitList(it, Runnable {

                    if (viewModel.isDelete) {
                        viewModel.isDelete = false
                    } else if (isPaging) {
                        isPaging = false
                    } else {
                        // The 50 ms delay lets the new items lay out first; the safe call skips
                        // the scroll if the view is already gone.
                        Handler().postDelayed({
                            comments_list?.scrollToPosition(0)
                        }, 50)
                    }
                })

                // The empty-state label follows every non-null list update.
                if (it.isEmpty()) tv_no_comments.visible() else tv_no_comments.gone()
            }
        })
    }

    private fun updateComment(commentText: String) {
        // The new text is written onto the selected Comment object itself, and that object is then
        // passed to the view model.
        selectedCommentItem?.let {
            selectedCommentItem?.comment = commentText
            viewModel.updateComment(it)
        }
    }

    override fun setupToolbar(titleRes: Int?, showBack: Boolean) {
        super.setupToolbar(titleRes, showBack)
        setToolbarTitle(R.string.comments)
        // Tapping the toolbar smooth-scrolls back to position 0 after 200 ms.
        toolbar.setOnClickListener {
            Handler().postDelayed({
                comments_list?.smoothScrollToPosition(0)
            }, 200)
        }
    }

    /**
     * Handles one-shot events raised by the view model after create, update, delete or mention
     * lookups.
     */
    override fun onEvent(event: Events) {
        when (event) {
            Events.COMMENT_CREATED -> {
                tv_no_comments.gone()
                // Clearing the field also disables the send button through the afterTextChanged
                // listener.
                et_comment.setText("")
            }

            Events.COMMENT_UPDATED -> {
                et_comment.setText("")
                tv_no_comments.gone()
            }

            Events.COMMENT_DELETED -> {
                // The label is shown only when the current list is known to be empty; a null list
                // value leaves it unchanged.
                if (viewModel.commentsLiveData.value?.isEmpty() == true) {
                    tv_no_comments.visible()
                }
            }

            Events.MENTION_CLICKED -> {
                if (viewModel.mentionUser != null) {
                    val mentionUser = viewModel.mentionUser
                    // openUserProfile reads userId, so the id is copied from tnnUser first; if
                    // tnnUser is null, userId becomes null and openUserProfile returns without
                    // navigating.
                    mentionUser?.let { it.userId = it.tnnUser?.id }
                    openUserProfile(mentionUser
                            ?: throw NullPointerException())
                }
            }
        }
    }

    /**
     * Converts a dp value into pixels.
     */
    fun Int.toDp(): Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            this.toFloat(), Resources.getSystem().displayMetrics)

    /**
     * Event kinds that the view model sends to onEvent.
     */
    enum class Events { COMMENT_CREATED, COMMENT_UPDATED, COMMENT_DELETED, MENTION_CLICKED }
}
