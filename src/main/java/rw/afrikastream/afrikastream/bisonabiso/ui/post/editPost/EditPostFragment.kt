/*
 * Lets the user change the title of an existing video post and submit it. onCreateView inflates
 * the binding, then onViewCreated sets up the toolbar, copies the navigation arguments into
 * fields, and only then fills the title field, attaches the emoji popup and wires @mention and
 * #hashtag suggestions. Typing after a trigger character asks the view model for matches, whose
 * LiveData results refill the suggestion adapters. The toolbar item calls updateVideo, and the
 * VIDEO_UPDATED event navigates away once the view model reports success.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.post.editPost

import android.content.Context
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.hendraanggrian.appcompat.widget.SocialView
import kotlinx.android.synthetic.main.fragment_biso_edit_post.view.*
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.adapters.HashtagAdapter
import rw.afrikastream.afrikastream.adapters.MentionAdapter
import rw.afrikastream.afrikastream.bisonabiso.data.models.HashTag
import rw.afrikastream.afrikastream.bisonabiso.data.models.User
import rw.afrikastream.afrikastream.bisonabiso.internal.afterTextChanged
import rw.afrikastream.afrikastream.bisonabiso.internal.gone
import rw.afrikastream.afrikastream.bisonabiso.internal.visible
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseFragment
import rw.afrikastream.afrikastream.bisonabiso.util.InjectorUtils
import rw.afrikastream.afrikastream.bisonabiso.util.Utils
import rw.afrikastream.afrikastream.databinding.FragmentBisoEditPostBinding
import rw.afrikastream.afrikastream.views.emoji.EmojiPopup

class EditPostFragment :
    BaseFragment<EditPostViewModel, EditPostFragment.Events>() {

    private val args: EditPostFragmentArgs by navArgs()

    /**
     * The view model is built by the injector's factory from the fragment's context and scoped to
     * this fragment.
     */
    override val viewModel: EditPostViewModel by viewModels {
        InjectorUtils.provideCreatePostViewModelFactory(requireContext())
    }

    private lateinit var mContext: Context
    private lateinit var binding: FragmentBisoEditPostBinding
    lateinit var mentionAdapter: MentionAdapter<User>
    lateinit var hashtagAdapter: HashtagAdapter<HashTag>
    private lateinit var emojiPopup: EmojiPopup
    /**
     * These fields are filled from the navigation arguments in onViewCreated and stay null until
     * then.
     */
    var videoId: String? = null
    var videoUrl: String? = null
    var videoTitle: String? = null

    private fun bindUI() {
        requireView().et_title.setText(videoTitle)

        // The update item is enabled only while the title holds non-whitespace text, so a blank
        // title cannot be submitted from the toolbar.
        requireView().et_title.afterTextChanged {
            toolbarDelegate?.menu?.findItem(R.id.updateVideo)?.isEnabled = it.isNotBlank()
        }
    }

    private fun setupEmojiEditText() {
        // The popup is anchored on the binding root and types into et_title, so it needs both the
        // binding and the created view.
        emojiPopup =
            EmojiPopup.Builder.fromRootView(binding.root)
                .setOnEmojiPopupShownListener {
                    // While the popup is shown the button offers a keyboard icon, and after
                    // dismissal it goes back to the emoji icon.
                    requireView().emoji_toggle_btn?.setImageResource(R.drawable.ic_keyboard_black_24dp) // To toggle ImageButton drawable
                }
                .setOnEmojiPopupDismissListener {
                    requireView().emoji_toggle_btn?.setImageResource(R.drawable.emoji_google_category_smileysandpeople) // To toggle ImageButton drawable
                }.build(requireView().et_title)

        requireView().emoji_toggle_btn.setOnClickListener { emojiPopup.toggle() }

        requireView().emoji_toggle_btn.setColorFilter(
            ContextCompat.getColor(requireContext(), R.color.text_grey2),
            PorterDuff.Mode.SRC_IN
        )
    }

    private fun setupMentionHashtagAdapter(){
        hashtagAdapter = HashtagAdapter(requireContext())
        mentionAdapter = MentionAdapter(requireContext())

        requireView().et_title.setHashtagAdapter(hashtagAdapter)
        requireView().et_title.setMentionAdapter(mentionAdapter)
        // With a threshold of 1, suggestions can appear after a single character following the
        // trigger symbol.
        requireView().et_title.setThreshold(1)
        requireView().et_title.setHashtagTextChangedListener(object : SocialView.OnChangedListener {
            override fun onChanged(view: SocialView, text: CharSequence) {
                viewModel.getTagsBySearch(text.toString())
            }
        })

        requireView().et_title.setMentionTextChangedListener(object : SocialView.OnChangedListener {
            override fun onChanged(view: SocialView, text: CharSequence) {
                viewModel.getUsersBySearch(text.toString())
            }
        })

        viewModel.usernameLiveData.observe(viewLifecycleOwner, Observer {
            // Each new search result replaces the adapter's contents rather than adding to them,
            // so earlier matches do not pile up.
            mentionAdapter.clear()
            mentionAdapter.addAll(it)
        })

        viewModel.hashtagLiveData.observe(viewLifecycleOwner, Observer {
            hashtagAdapter.clear()
            hashtagAdapter.addAll(it)
        })
    }

    private fun updateVideo(){
        // The title is trimmed before the check, so an input of only spaces counts as empty and
        // shows the dialog instead of calling the view model.
        val videoTitle = binding.etTitle.text.toString().trim()

        if (videoTitle.isEmpty()) {
            Utils.showDialog(mContext, getString(R.string.enter_video_title), false) { dialog, _ ->
                dialog.dismiss()
            }
            return
        }

        // The id arrives as a String but is sent as an Int, so it must be a decimal integer. When
        // it is null, nothing is sent.
        videoId?.let {
            viewModel.updateVideo(it.toInt(), videoTitle)
        }
    }

    override fun setupToolbar(menuRes: Int?, flag: Boolean) {
        super.setupToolbar(menuRes, flag)

        // The update item starts disabled and is only enabled later by the title's text listener.
        toolbarDelegate?.menu?.findItem(R.id.updateVideo)?.isEnabled = false

        requireView().toolbar.setOnMenuItemClickListener { item ->
            when(item.itemId){
                R.id.updateVideo -> {
                    // Returning true marks the click as handled, and any other item falls through
                    // with false.
                    updateVideo()
                    true
                }
                else -> false
            }
        }
    }

    enum class Events {VIDEO_UPDATED}

    override fun onEvent(event: Events) {
        super.onEvent(event)

        when(event){
            // Successful update leaves this screen through the global action back to the biso
            // destination.
            Events.VIDEO_UPDATED -> findNavController().navigate(R.id.global_action_biso)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentBisoEditPostBinding.inflate(inflater, container, false)

        // mContext is set only when a context is attached, and updateVideo later uses it to show
        // the empty-title dialog.
        if(context != null) {
            mContext = context!!
            binding.lifecycleOwner = this
            setHasOptionsMenu(true)
            return binding.root
        }else{
            return binding.root
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar(R.menu.biso_update_video)
        setToolbarTitle(R.string.update_post)

        // The arguments are copied before bindUI runs, because bindUI prefills the title field
        // from videoTitle.
        videoId = args.videoId
        videoUrl = args.videoUrl
        videoTitle = args.videoTitle

        bindUI()
        setupEmojiEditText()
        setupMentionHashtagAdapter()
    }

    override fun setLoading(show: Boolean) {
        // The base fragment's loading state shows or hides the full-screen progress overlay.
        requireView().progress_overlay.run { if (show) visible() else gone() }
    }

}
