/*
 * A repost dialog. onCreate hands the "video" argument to RepostVideoViewModel, and onViewCreated
 * shows its first thumbnail and title. It also wires the caption field so that typing a hashtag or
 * mention asks the view model for suggestions, and their LiveData results refill the two dropdown
 * adapters. The repost button sends the caption to the view model. On VIDEO_REPOSTED the video is
 * posted on the "RepostVideo" global event and the dialog closes; on MENTION_CLICKED the mentioned
 * user's profile opens.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.home.repost

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.hendraanggrian.appcompat.widget.SocialAutoCompleteTextView
import com.hendraanggrian.appcompat.widget.SocialView
import rw.afrikastream.afrikastream.NavGraphDirections
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.adapters.HashtagAdapter
import rw.afrikastream.afrikastream.adapters.MentionAdapter
import rw.afrikastream.afrikastream.bisonabiso.data.models.HashTag
import rw.afrikastream.afrikastream.bisonabiso.data.models.User
import rw.afrikastream.afrikastream.bisonabiso.data.models.UserVideo
import rw.afrikastream.afrikastream.bisonabiso.internal.events.Event
import rw.afrikastream.afrikastream.bisonabiso.internal.events.GlobalEventController
import rw.afrikastream.afrikastream.bisonabiso.internal.gone
import rw.afrikastream.afrikastream.bisonabiso.internal.setThrottleOnClickListener
import rw.afrikastream.afrikastream.bisonabiso.internal.visible
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseDialogFragment
import rw.afrikastream.afrikastream.bisonabiso.util.InjectorUtils
import rw.afrikastream.afrikastream.util.GlideApp

/**
 * The repost screen that action_global_repost_video opens: the video (argument "video") with a
 * caption of one's own, mentions and hashtags suggested as one types. A done repost tells every
 * feed through the "RepostVideo" global event.
 */
class RepostVideoDialogFragment : BaseDialogFragment<RepostVideoViewModel, RepostVideoDialogFragment.Events>() {

    override val viewModel: RepostVideoViewModel by viewModels {
        InjectorUtils.provideRepostVideoViewModelFactory(requireContext())
    }

    /**
     * Both are created in onViewCreated before the observers that refill them are registered.
     */
    private lateinit var hashtagAdapter: HashtagAdapter<HashTag>
    private lateinit var mentionAdapter: MentionAdapter<User>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read in onCreate so the video is on the view model before onViewCreated uses it; a
        // missing or null argument throws here.
        viewModel.video = requireArguments().getParcelable<UserVideo>("video")!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_dialog_repost_video, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val video = viewModel.video
        // Only the first thumbnail is used; a video with no thumbnails loads null and shows the
        // placeholder.
        GlideApp.with(this)
            .load(video.thumbnails.getOrNull(0))
            .placeholder(R.drawable.video_placeholder)
            .error(R.drawable.video_placeholder)
            .into(view.findViewById<ImageView>(R.id.iv_preview))
        view.findViewById<TextView>(R.id.tv_title).text = video.title ?: ""

        val etDescription = view.findViewById<SocialAutoCompleteTextView>(R.id.et_description)
        hashtagAdapter = HashtagAdapter(requireContext())
        mentionAdapter = MentionAdapter(requireContext())
        etDescription.setHashtagAdapter(hashtagAdapter)
        etDescription.setMentionAdapter(mentionAdapter)
        // Lets suggestions appear after a single typed character.
        etDescription.threshold = 1
        etDescription.setHashtagTextChangedListener(object : SocialView.OnChangedListener {
            override fun onChanged(view: SocialView, text: CharSequence) {
                // Every change starts a new search, and the results come back through
                // searchHashtagLiveData, observed below.
                viewModel.searchTag(text.toString())
            }
        })
        etDescription.setMentionTextChangedListener(object : SocialView.OnChangedListener {
            override fun onChanged(view: SocialView, text: CharSequence) {
                // The results come back through searchUsernameLiveData, observed below.
                viewModel.searchUserName(text.toString(), true)
            }
        })
        observe(viewModel.searchUsernameLiveData) {
            // Clearing first replaces the old suggestions instead of adding to them.
            mentionAdapter.clear()
            mentionAdapter.addAll(it)
        }
        observe(viewModel.searchHashtagLiveData) {
            hashtagAdapter.clear()
            hashtagAdapter.addAll(it)
        }

        view.findViewById<View>(R.id.btn_cancel).setThrottleOnClickListener { dismiss() }
        view.findViewById<View>(R.id.btn_repost).setThrottleOnClickListener {
            // The whole caption text is sent as typed, including any hashtag and mention tokens.
            viewModel.repostVideo(etDescription.text.toString())
        }
    }

    override fun setLoading(show: Boolean) {
        view?.findViewById<View>(R.id.progress_overlay)?.let { if (show) it.visible() else it.gone() }
    }

    override fun onEvent(event: Events) {
        when (event) {
            Events.VIDEO_REPOSTED -> {
                // The event is set before dismiss, so observers get the reposted video even as
                // this dialog closes.
                GlobalEventController.getGlobalEvent("RepostVideo").value = Event(viewModel.video)
                dismiss()
            }
            // Does nothing when the view model has no mention user or that user has no userId.
            Events.MENTION_CLICKED -> viewModel.mentionUser?.userId?.let {
                findNavController().navigate(NavGraphDirections.actionGlobalOtherProfileFragment(it))
            }
        }
    }

    enum class Events { VIDEO_REPOSTED, MENTION_CLICKED }
}
