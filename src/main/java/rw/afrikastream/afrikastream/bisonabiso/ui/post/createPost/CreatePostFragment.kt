/*
 * Shows a muted preview of a recorded video and collects a title (with emoji, hashtag and mention
 * suggestions) and a caption, then passes the video to the upload manager. The video path and
 * thumbnail path arrive as navigation arguments in onViewCreated. The player is built in
 * setUpVideo, released on pause and rebuilt on resume. Typing in the title enables or disables the
 * toolbar post item, and tapping it runs uploadVideo. Hashtag and mention searches go to the view
 * model, whose LiveData refills the two suggestion adapters.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.post.createPost

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelector
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.location.places.ui.PlaceAutocomplete
import com.google.gson.Gson

import java.util.UUID

import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.adapters.HashtagAdapter
import rw.afrikastream.afrikastream.adapters.MentionAdapter
import rw.afrikastream.afrikastream.bisonabiso.data.models.HashTag
import rw.afrikastream.afrikastream.bisonabiso.data.models.User
import rw.afrikastream.afrikastream.bisonabiso.data.models.UserVideo
import rw.afrikastream.afrikastream.bisonabiso.internal.afterTextChanged
import rw.afrikastream.afrikastream.bisonabiso.internal.setupClearButtonWithAction
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseFragment
import rw.afrikastream.afrikastream.bisonabiso.ui.post.editPost.EditPostFragment
import rw.afrikastream.afrikastream.bisonabiso.ui.post.editPost.EditPostViewModel
import rw.afrikastream.afrikastream.bisonabiso.uploadservice.UploadFileManager
import rw.afrikastream.afrikastream.bisonabiso.util.InjectorUtils
import rw.afrikastream.afrikastream.bisonabiso.util.Utils
import rw.afrikastream.afrikastream.bisonabiso.widget.RoundedPlayerView
import rw.afrikastream.afrikastream.databinding.FragmentBisoCreatePostBinding
import rw.afrikastream.afrikastream.extensions.toast
import rw.afrikastream.afrikastream.views.emoji.EmojiEditText
import rw.afrikastream.afrikastream.views.emoji.EmojiPopup
import rw.afrikastream.afrikastream.views.emoji.listeners.OnEmojiPopupDismissListener
import rw.afrikastream.afrikastream.views.emoji.listeners.OnEmojiPopupShownListener

class CreatePostFragment : BaseFragment<EditPostViewModel, EditPostFragment.Events>(){

    /**
     * Read once in onViewCreated to fill videoFilePath and thumbPath.
     */
    private val args: CreatePostFragmentArgs by navArgs()
    /**
     * Supplies the tag and user search calls and the LiveData that the suggestion adapters
     * observe.
     */
    override val viewModel: EditPostViewModel by viewModels { InjectorUtils.provideCreatePostViewModelFactory(requireContext()) }

    /*Simple Exo Player*/
    private var simplePlayer: SimpleExoPlayer? = null
    /**
     * Replaced with a new selector on every setUpVideo call, together with the player.
     */
    private var trackSelector: TrackSelector? = null

    /**
     * Assigned in onCreateView, so every later lifecycle callback can rely on it.
     */
    private lateinit var binding : FragmentBisoCreatePostBinding

    /**
     * Must be assigned before setUpVideo runs, because setupVideoData parses it into the media
     * Uri.
     */
    private lateinit var videoFilePath: String
    /**
     * A null or blank value means the upload carries an empty thumbnail list.
     */
    var thumbPath: String ?= null
    /**
     * Only assigned when a context exists in onCreateView; uploadVideo and onActivityResult read
     * it later.
     */
    private lateinit var mContext: Context
    private lateinit var emojiPopup: EmojiPopup

    // Video's location
    private var latitudeVideo: Double = 0.0
    /**
     * Both stay 0.0 until a successful place result arrives in onActivityResult.
     */
    private var longitudeVideo: Double = 0.0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflating with attachToRoot false lets the fragment manager attach the returned root.
        binding = FragmentBisoCreatePostBinding.inflate(inflater, container, false)
        context?.let{
            mContext = it
            binding.lifecycleOwner = this
            // Runs here because it only needs the binding, not the view returned from this method.
            setupListeners()
            setHasOptionsMenu(true)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The toolbar and its menu are set up first so that bindUI's listener can find the
        // postVideo item.
        setupToolbar(R.menu.biso_post_video)
        setToolbarTitle(R.string.new_post)

        // Arguments are copied before setUpVideo, which needs videoFilePath.
        args.let {
            videoFilePath = it.videoFilePath
            thumbPath = it.thumbPath
        }

        bindUI()

        setUpVideo()
        setupEmojiEditText()
        setupMentionHashtagAdapter()
    }

    override fun onPause() {
        // Releases the player whenever the fragment leaves the foreground. The null reference
        // makes the next onResume build a fresh one.
        pauseLivePreview()
        super.onPause()
    }

    override fun onResume() {
        // On the first start, onViewCreated has already built the player, so this only restarts
        // playback. After a pause, the player is null and gets rebuilt here.
        resumeLivePreview()
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        // Resizes the layout around the keyboard while the screen is visible, so the fields stay
        // reachable.
        activity?.window?.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    override fun onStop() {
        super.onStop()
        // Restores the default keyboard mode when the screen stops, so other screens are not
        // affected.
        activity?.window?.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED)
    }

//    Binding views is making the post button enabled only when the video title is not blank
    private fun bindUI() {
        val text = requireView().findViewById<EmojiEditText>(R.id.et_title)
        // The post item is enabled only when the title has a non-whitespace character. For
        // example, "   " disables it and " a" enables it.
        text.afterTextChanged { title ->
            toolbarDelegate?.menu?.findItem(R.id.postVideo)?.isEnabled = !title.isBlank()
        }
    }

    override fun setupToolbar(menuRes: Int?, isHome: Boolean) {
        super.setupToolbar(menuRes, isHome)
        val menu = toolbarDelegate?.menu

        val postVideo = menu?.findItem(R.id.postVideo)
        // The listener returns true only for postVideo, marking the click as handled. Every other
        // item returns false, so it stays unhandled.
        view!!.findViewById<Toolbar>(R.id.toolbar).setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.postVideo -> {
                    uploadVideo()
                }
                else -> {
                    return@setOnMenuItemClickListener false
                }
            }
            return@setOnMenuItemClickListener true
        }
    }

    private fun pauseLivePreview() {
        // Releasing frees the decoder; clearing the reference is what makes resumeLivePreview
        // rebuild the player.
        if (view!!.findViewById<RoundedPlayerView>(R.id.player) != null) {
            simplePlayer?.release()
            simplePlayer = null
        }
    }

    private fun resumeLivePreview() {
        // Creates the player only if none exists, so resuming twice never leaves two players
        // attached.
        if (simplePlayer == null) {
            setUpVideo()
        }
        simplePlayer?.playWhenReady = true
        simplePlayer?.volume = 0f
    }

    private fun selectLocation() {
        try {
            // Opens a full-screen place search under request code 1, which onActivityResult
            // matches. If Play Services is missing or needs repair, the exception is printed and
            // no picker opens.
            val intentBuilder = PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN)
            startActivityForResult(intentBuilder.build(this.activity), 1)

        } catch (e: GooglePlayServicesRepairableException) {
            e.printStackTrace()
        } catch (e: GooglePlayServicesNotAvailableException) {
            e.printStackTrace()
        }
    }

    private fun setUpVideo() {
        // Creates a default track selector ExoPlayer.
        val videoTrackSelectionFactory = AdaptiveTrackSelection.Factory()
        // A fresh selector and player are built on each call, because pauseLivePreview releases
        // the previous ones.
        trackSelector = DefaultTrackSelector(videoTrackSelectionFactory)

        // Creates a default SimpleExoPlayer
        simplePlayer = ExoPlayerFactory.newSimpleInstance(requireContext(), trackSelector as DefaultTrackSelector)

        // Look up the player view in the layout
        requireView().findViewById<RoundedPlayerView>(R.id.player).apply {
            // The player is attached to the view before preparation, so its first frames render in
            // the preview.
            player = simplePlayer
        }

        setupVideoData()
    }

    private fun setupEmojiEditText() {
        // The toggle button's icon switches to a keyboard while the emoji popup is shown, and back
        // to a smiley when it is dismissed.
        emojiPopup = EmojiPopup.Builder.fromRootView(binding.root)
            .setOnEmojiPopupShownListener { requireView().findViewById<AppCompatImageButton>(R.id.emoji_toggle_btn)?.setImageResource(R.drawable.ic_keyboard_black_24dp) }
            .setOnEmojiPopupDismissListener { requireView().findViewById<AppCompatImageButton>(R.id.emoji_toggle_btn)?.setImageResource(R.drawable.emoji_google_category_smileysandpeople) }
            .build(requireView().findViewById<EmojiEditText>(R.id.et_title))

        requireView().findViewById<AppCompatImageButton>(R.id.emoji_toggle_btn).setOnClickListener {
            emojiPopup.toggle()
        }

        // Tints the toggle icon grey, using SRC_IN so only its visible pixels take the color.
        requireView().findViewById<AppCompatImageButton>(R.id.emoji_toggle_btn).setColorFilter(ContextCompat.getColor(requireContext(), R.color.text_grey2), android.graphics.PorterDuff.Mode.SRC_IN)

    }

    private fun setupListeners() {
        val etCaption = binding.etCaption
        // Attaches a clear-text action to the caption field.
        setupClearButtonWithAction(etCaption)
    }

    /**
     * Both adapters are assigned in setupMentionHashtagAdapter and must not be read before
     * onViewCreated calls it.
     */
    lateinit var mentionAdapter: MentionAdapter<User>
    lateinit var hashtagAdapter: HashtagAdapter<HashTag>

    private fun setupMentionHashtagAdapter(){
        hashtagAdapter = HashtagAdapter(requireContext())
        mentionAdapter = MentionAdapter(requireContext())

        requireView().findViewById<EmojiEditText>(R.id.et_title).setHashtagAdapter(hashtagAdapter)
        requireView().findViewById<EmojiEditText>(R.id.et_title).setMentionAdapter(mentionAdapter)

        requireView().findViewById<EmojiEditText>(R.id.et_title).threshold = 1

        // Each change to the hashtag being typed triggers a search; the results come back through
        // hashtagLiveData.
        requireView().findViewById<EmojiEditText>(R.id.et_title).setHashtagTextChangedListener { view, text ->
            viewModel.getTagsBySearch(text.toString())
        }
        requireView().findViewById<EmojiEditText>(R.id.et_title).setMentionTextChangedListener { view, text ->
            viewModel.getUsersBySearch(text.toString())
        }

        // Observed with viewLifecycleOwner, so updates stop when the view is destroyed.
        viewModel.usernameLiveData.observe(viewLifecycleOwner, Observer {
            // Clearing before addAll replaces the suggestions with the latest results instead of
            // adding them onto old ones.
            mentionAdapter.clear()
            mentionAdapter.addAll(it)
        })

        viewModel.hashtagLiveData.observe(viewLifecycleOwner, Observer {
            hashtagAdapter.clear()
            hashtagAdapter.addAll(it)
        })
    }

    private fun setupVideoData() {
        // Measures bandwidth during playback.
        val bandwidthMeter = DefaultBandwidthMeter()
        // Produces DataSource instances through which media data is loaded.
        val dataSourceFactory = DefaultDataSourceFactory(context!!, Util.getUserAgent(requireContext(), "afrostream"), bandwidthMeter)
        // Produces Extractor instances for parsing the media data.
        val extractorsFactory = DefaultExtractorsFactory()

        // The path from the navigation arguments is parsed directly, so it must be in a form
        // Uri.parse and the data source can open.
        val videoUri = Uri.parse(videoFilePath)

        // The MediaSource represents the media to be played.
        val videoSource = ExtractorMediaSource(videoUri, dataSourceFactory, extractorsFactory, null, null)

        // Prepare the player with the video source
        simplePlayer?.prepare(videoSource)
        // Playback starts as soon as the player is ready, with the volume at zero so the preview
        // plays silently.
        simplePlayer?.playWhenReady = true
        simplePlayer?.volume = 0f

        // Triggers the click handler of the player view's volume button once the player has been
        // prepared.
        requireView().findViewById<AppCompatImageButton>(R.id.exo_volume_up).performClick()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Code 1 matches the request started in selectLocation. A success stores the place's
        // coordinates; an error status is read from the result.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                val place = PlaceAutocomplete.getPlace(mContext, data)
                val locationsArray = "Place: " + place.address + "||" + Gson().toJson(place)
                latitudeVideo = place.latLng.latitude
                longitudeVideo = place.latLng.longitude
            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                val status = PlaceAutocomplete.getStatus(mContext, data)
                val problemOfPlace = status.statusMessage
            }
        }
    }



    /**
     * Uploads the video with the entered title, caption and thumbnail.
     */
    private fun uploadVideo() {
        // Both fields are trimmed, so a title of spaces becomes empty and shows the
        // enter_video_title dialog instead of uploading.
        val title = binding.etTitle.text.toString().trim()
        val description = binding.etCaption.text.toString().trim()
        if (title.isEmpty()) {
            Utils.showDialog(mContext,getString(R.string.enter_video_title), false, MaterialDialog.SingleButtonCallback { dialog, which ->
                dialog.dismiss()
            })
            return
        }

        // For example, a null or "" thumbPath gives an empty list, and "/x.jpg" gives a one-item
        // list.
        val thumbs = if (thumbPath.isNullOrBlank()) emptyList() else listOf<String>(this.thumbPath ?: "")

        // The upload goes ahead only when a user object is available. Otherwise the method returns
        // without any message.
        if (rw.afrikastream.afrikastream.models.User.get() != null) {
            val user = rw.afrikastream.afrikastream.models.User.get()
            val userId = user.id
            val userVideo = UserVideo(videoTitle = title,
                videoDescription = description,
                videoThumbnails = thumbs,
                videoUserId = userId)

            context?.let{
                // Each upload gets a random UUID as its key. A false result shows the
                // another_uploading toast and keeps the screen open.
                val committed = UploadFileManager.getInstance().uploadVideoFile(UUID.randomUUID().toString(), videoFilePath, it, userVideo)
                if (!committed) {
                    toast(R.string.another_uploading)
                } else {
                    // On success, the back stack is popped to the action_video_sharing
                    // destination, which stays on the stack because inclusive is false.
                    findNavController().popBackStack(R.id.action_video_sharing, false)
                }
            }
        }
    }

    /**
     * Declares no constants.
     */
    enum class Events
}
