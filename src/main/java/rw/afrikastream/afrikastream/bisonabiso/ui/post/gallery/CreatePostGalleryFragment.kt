/*
 * Lets the user pick or capture an image or video and passes it on, either as a chat message
 * through the view model or, for a video with no message type, to the upload screen. onViewCreated
 * asks the view model for gallery images or videos depending on args.messageType, and shows the
 * observed list in a three-column grid headed by a capture tile. Tapping a tile enables the
 * toolbar choose item; choosing or double-tapping runs startImageUpload or
 * startVideoUploadFragment, which check size (and duration for video) before sending. Camera
 * results return through onActivityResult; for video a thumbnail is made first, and the
 * THUMB_CREATED event resumes the upload using currentVideoPath and currentPhotoPath.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.post.gallery

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.data.models.VideoGallery
import rw.afrikastream.afrikastream.bisonabiso.data.models.VideoGalleryItem
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseFragment
import rw.afrikastream.afrikastream.bisonabiso.ui.post.gallery.adapter.VideoGalleryAdapter
import rw.afrikastream.afrikastream.bisonabiso.ui.post.gallery.adapter.VideoGalleryTakeVideo
import rw.afrikastream.afrikastream.bisonabiso.util.FilePath
import rw.afrikastream.afrikastream.bisonabiso.util.InjectorUtils
import rw.afrikastream.afrikastream.bisonabiso.util.Utils
import rw.afrikastream.afrikastream.databinding.FragmentBisoVideoGalleryBinding
import rw.afrikastream.afrikastream.extensions.toast
import rw.afrikastream.afrikastream.models.User

class CreatePostGalleryFragment : BaseFragment<CreatePostGalleryViewModel,
        CreatePostGalleryFragment.Events>(), VideoGalleryAdapter.VideoGalleryListener {
    /**
     * Raised by the view model and handled in onEvent: MESSAGE_CREATED closes this screen,
     * THUMB_CREATED continues a camera video upload.
     */
    enum class Events { MESSAGE_CREATED, THUMB_CREATED }

    private lateinit var binding: FragmentBisoVideoGalleryBinding
    private var chooseMenuItem: MenuItem? = null
    /**
     * Path of the last file made by createImageFile, used as the camera photo target or a recorded
     * video's thumbnail target; kept across recreation under the "current_photo_path" key.
     */
    private lateinit var currentPhotoPath: String

    // need when we get thumb from the file
    @Volatile
    private var currentVideoPath: String? = null

    /**
     * The prefix is "JPEG_" plus a yyyyMMdd_HHmmss stamp, and createTempFile adds a random part,
     * so two calls in the same second still get distinct files. When context is null, storageDir
     * is null and createTempFile falls back to the system temp directory. As a side effect it
     * overwrites currentPhotoPath, which onActivityResult and onEvent read later.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        val storageDir = context?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val image = File.createTempFile(
                imageFileName, /* prefix */
                ".jpg", /* suffix */
                storageDir      /* directory */
        )
        currentPhotoPath = image.absolutePath
        return image
    }

    private fun initGalleryRecycler() {
        val gridLayoutManager = GridLayoutManager(context, 3)
        requireView().findViewById<RecyclerView>(R.id.rv_gallery).apply {
            adapter = videoGalleryAdapter
            layoutManager = gridLayoutManager
            itemAnimator = DefaultItemAnimator()
        }
    }

    /**
     * Does nothing when no camera app resolves the intent or when the target file cannot be
     * created. Because EXTRA_OUTPUT is set, the camera writes into the file, and the result
     * usually carries no data URI, which onActivityResult handles in its run branch.
     */
    private fun startCaptureImage() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(requireActivity().packageManager) != null) {
            // Create the File where the photo should go
            val photoFile: File? = try {
                createImageFile()
            } catch (ex: IOException) {
                // Error occurred while creating the File
                null
            }

            // Continue only if the File was successfully created
            photoFile?.also {
                // The authority string must match a FileProvider declared for the app, otherwise
                // getUriForFile throws IllegalArgumentException.
                val photoURI: Uri = FileProvider.getUriForFile(
                        requireContext(),
                        "com.afrikastream.mtnci" + ".fileprovider",
                        it
                )
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                // Request code 1 is the only code onActivityResult acts on.
                startActivityForResult(takePictureIntent, 1)
            }
        }
    }

    /**
     * Sends an image as an "image" message with duration 0.0. fileSize stays 0 when the file is
     * missing, which leads to the file_not_found dialog rather than a send.
     */
    private fun startImageUpload(item: VideoGallery) {
        val context = context ?: return
        try {
            val path = item.videoPath
            val thumbPath = item.thumbPath
            val path1 = "$path}"
            val file = File(path)
            var fileSize: Long = 0
            if (file.exists()) {
                fileSize = file.length() // in bytes
            }
            val bmOptions = BitmapFactory.Options()
            // Only the header is read, so outWidth/outHeight are filled without allocating pixels;
            // if decoding fails both are -1.
            bmOptions.inJustDecodeBounds = true
            BitmapFactory.decodeFile(path, bmOptions)
            val videoWidth = bmOptions.outWidth
            val videoHeight = bmOptions.outHeight
            // 50L * 1024 * 1024 = 52,428,800 bytes; the Long literal keeps the product in Long
            // arithmetic.
            if (fileSize > 50L * 1024 * 1024) {
                Utils.showDialog(context, getString(R.string.max_filesize_limit), false, MaterialDialog.SingleButtonCallback { dialog, _ -> dialog.dismiss() })
            } else if (fileSize != 0L) {
                // fileSize is at most 52,428,800 here, so toInt cannot overflow.
                val fileSize1 = fileSize.toInt()
                viewModel.createMessage("", "image", path, fileSize1, videoWidth, videoHeight, 0.0, thumbPath
                        ?: "")
            } else {
                Utils.showDialog(context, getString(R.string.file_not_found), false, MaterialDialog.SingleButtonCallback { dialog, _ -> dialog.dismiss() })
            }
            Log.e("paths", "${path}||${0}")
        } catch (e: IOException) {
            toast(getString(R.string.video_not_found))
            e.printStackTrace()
        } catch (e: Exception) {
            toast(getString(R.string.video_not_found))
            e.printStackTrace()
        }
    }

    private fun startRecordVideo() {
        val cameraIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        // 600 seconds, the same ceiling startVideoUploadFragment enforces.
        val timeLimitInSeconds = 10 * 60
        cameraIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, timeLimitInSeconds)
        startActivityForResult(cameraIntent, 1)
    }

    /**
     * Duration comes from MediaPlayer in milliseconds and is integer-divided, so 1,999 ms becomes
     * 1 s and passes, while 999 ms becomes 0 s and is rejected as too short. The duration checks
     * run before the size checks. If MediaPlayer.create cannot open the file it returns null, the
     * property access throws, and the generic catch shows the toast.
     */
    private fun startVideoUploadFragment(item: VideoGallery) {
        val context = context ?: return
        try {
            val path = item.videoPath
            val thumbPath = item.thumbPath
            val path1 = "$path}"
            val file = File(path)
            var fileSize: Long = 0
            if (file.exists()) {
                fileSize = file.length() //in bytes
            }
            val mp = MediaPlayer.create(context, Uri.fromFile(file))
            val duration = mp.duration / 1000
            val videoWidth = mp.videoWidth
            val videoHeight = mp.videoHeight
            // Released right after reading the metadata so the player holds no resources during
            // the checks.
            mp.release()

            if (duration > 600) {
                Utils.showDialog(context, getString(R.string.please_upload_video_up_to_10_minutes_of_duration), false, MaterialDialog.SingleButtonCallback { dialog, _ -> dialog.dismiss() })
            } else if (duration < 1) {
                Utils.showDialog(context, getString(R.string.please_upload_video_min_of_duration, "1"), false, MaterialDialog.SingleButtonCallback { dialog, _ -> dialog.dismiss() })
            } else if (fileSize > 50L * 1024 * 1024) {
                Utils.showDialog(context, getString(R.string.max_filesize_limit), false, MaterialDialog.SingleButtonCallback { dialog, _ -> dialog.dismiss() })
            } else if (fileSize != 0L) {
                // With a message type the video is sent directly as a message; without one the
                // path and thumbnail go to the upload screen.
                if (args.messageType != null) {
                    val size = fileSize.toInt()
                    viewModel.createMessage("", "video", path, size, videoWidth, videoHeight, duration.toDouble(), thumbPath
                            ?: "")
                } else {
                    findNavController().navigate(CreatePostGalleryFragmentDirections.actionCreatePostGalleryToUploadVideoFragment(path, thumbPath))
                }
            } else {
                Utils.showDialog(context, getString(R.string.file_not_found), false, MaterialDialog.SingleButtonCallback { dialog, _ -> dialog.dismiss() })
            }
            Log.e("paths", "${path}||${duration}")
        } catch (e: IOException) {
            toast(getString(R.string.video_not_found))
            e.printStackTrace()
        } catch (e: Exception) {
            toast(getString(R.string.video_not_found))
            e.printStackTrace()
        }
    }

    /**
     * roomId feeds the view model factory; messageType "image_type" selects image mode, and any
     * other value, including null, selects video mode.
     */
    val args: CreatePostGalleryFragmentArgs by navArgs()

    /**
     * Created lazily on first access, and the factory reads args.roomId then, so that access must
     * come after arguments are attached.
     */
    override val viewModel: CreatePostGalleryViewModel by viewModels {
        InjectorUtils.provideCreatePostGalleryViewModelFactory(requireContext(), args.roomId)
    }


    /**
     * Holds the current selection; this fragment receives its click callbacks.
     */
    val videoGalleryAdapter = VideoGalleryAdapter(this)

    override fun setupToolbar(resId: Int?, isBackEnabled: Boolean) {
        super.setupToolbar(resId, isBackEnabled)
        // "image_type" and "video_type" get their own titles; any other messageType falls back to
        // all_videos.
        setToolbarTitle(
                when (args.messageType) {
                    "image_type" -> R.string.txt_all_images
                    "video_type" -> R.string.txt_all_videos
                    else -> R.string.all_videos
                })
        // Disabled until a gallery entry is selected; onItemClick updates it.
        chooseMenuItem = toolbarDelegate?.menu?.findItem(R.id.chooseVideo)?.also { menuItem ->
            menuItem.isEnabled = videoGalleryAdapter.isSelected()
        }

        requireView().findViewById<Toolbar>(R.id.toolbar).setOnMenuItemClickListener(Toolbar.OnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.chooseVideo -> {
                    val videoGalleryItem = videoGalleryAdapter.getSelectedItem()
                    // Only a VideoGallery entry can be sent; with no selection the click is still
                    // consumed and nothing happens.
                    if (videoGalleryItem is VideoGallery) {
                        if (args.messageType == "image_type") {
                            startImageUpload(videoGalleryItem)
                        } else {
                            startVideoUploadFragment(videoGalleryItem)
                        }
                    }
                    return@OnMenuItemClickListener true
                }
                else -> return@OnMenuItemClickListener false
            }
        })
    }

    override fun onEvent(event: Events) {
        when (event) {
            // The message has been created, so the user returns to the previous screen.
            Events.MESSAGE_CREATED -> findNavController().navigateUp()
            Events.THUMB_CREATED -> {
                // currentVideoPath is not kept in the saved state, so after recreation it is null
                // and the event is ignored.
                val videoPath = currentVideoPath ?: return
                // currentPhotoPath here is the thumbnail file created in onActivityResult just
                // before createThumb.
                startVideoUploadFragment(VideoGallery(videoPath, currentPhotoPath))
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            // A result with a data URI is resolved to a file path through FilePath.getPath.
            data?.data?.let { uri: Uri ->
                val uriText = "uri = $uri"
                val context = context ?: return
                val filePath = FilePath.getPath(context, uri)
                if (args.messageType == "image_type") {
                    // For images the picture serves as its own thumbnail.
                    startImageUpload(VideoGallery(filePath, filePath))
                } else {
                    // Stored before createThumb so that onEvent can find the video when
                    // THUMB_CREATED arrives.
                    currentVideoPath = filePath
                    viewModel.createThumb(createImageFile(), filePath)
                }
            } ?: run {
                // currentPhotoPath is lateinit, so reading it throws unless createImageFile has
                // already run or the path was restored from the saved instance state.
                val photoPath = currentPhotoPath
                // In video mode a result without a data URI is ignored.
                if (args.messageType == "image_type") {
                    startImageUpload(VideoGallery(photoPath, photoPath))
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the camera target path so a result delivered after recreation still finds the
        // photo.
        savedInstanceState?.getString("current_photo_path")?.let { currentPhotoPath = it }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The check avoids UninitializedPropertyAccessException when no file has been created yet.
        if (::currentPhotoPath.isInitialized) {
            outState.putString("current_photo_path", currentPhotoPath)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? =
            FragmentBisoVideoGalleryBinding.inflate(inflater, container, false)
                    .also {
                        binding = it
                        // Lets the binding observe LiveData for the fragment's lifetime.
                        it.lifecycleOwner = this
                    }.root

    /**
     * A single tap on a gallery entry selects it; a tap on the capture tile opens the camera in
     * image or video mode.
     */
    override fun onItemClick(videoGalleryItem: VideoGalleryItem) {
        if (videoGalleryItem is VideoGallery) {
            videoGalleryAdapter.setSelectedItem(videoGalleryItem)
            chooseMenuItem?.isEnabled = videoGalleryAdapter.isSelected()
        } else if (videoGalleryItem is VideoGalleryTakeVideo) {
            if (args.messageType == "image_type") {
                startCaptureImage()
            } else {
                startRecordVideo()
            }
        }
    }

    /**
     * A double tap sends straight away, skipping the select-then-choose step.
     */
    override fun onItemDoubleClick(videoGalleryItem: VideoGalleryItem) {
        if (videoGalleryItem is VideoGallery) {
            if (args.messageType == "image_type") {
                startImageUpload(videoGalleryItem)
            } else {
                startVideoUploadFragment(videoGalleryItem)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val user = User.get()
        // myId is set before loading so the view model has the user id for later requests.
        viewModel.myId = user.id
        if (args.messageType == "image_type") {
            viewModel.getImageFromGallery()
        } else {
            viewModel.getVideosFromGallery()
        }
        // A null list is ignored. The capture tile is inserted at index 0, so gallery item n sits
        // at adapter position n + 1.
        viewModel.galleryFeedLiveData.observe(viewLifecycleOwner, Observer { list ->
            if (list != null) {
                videoGalleryAdapter.setItems(ArrayList<VideoGalleryItem>().also {
                    it.add(VideoGalleryTakeVideo())
                    it.addAll(list)
                })
            }
        })
        initGalleryRecycler()
        // Runs last because setupToolbar uses requireView and the adapter's selection state.
        setupToolbar(R.menu.biso_choose_video)
    }
}
