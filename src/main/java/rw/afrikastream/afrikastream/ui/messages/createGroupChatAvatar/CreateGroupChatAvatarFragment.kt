/*
 * Lets the user name a new group chat and give it a round avatar before the chat is created.
 * Tapping the avatar asks for camera and storage permissions and then opens a menu dialog. That
 * menu can start the camera or gallery, show the current avatar full screen, or remove it. Picked
 * images return through onActivityResult, go to UCrop, and the cropped file is shown at once and
 * handed to the view model for upload. View-model LiveData drives the avatar image, progress bar
 * and Done button, and its events report upload progress or pass the created room to the shared
 * view model before navigating back.
 */
package rw.afrikastream.afrikastream.ui.messages.createGroupChatAvatar

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tbruyelle.rxpermissions2.RxPermissions
import com.yalantis.ucrop.UCrop
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.fragment_group_chat_avatar.*
import pl.aprilapps.easyphotopicker.EasyImage
import rw.afrikastream.afrikastream.Home
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.internal.afterTextChanged
import rw.afrikastream.afrikastream.bisonabiso.internal.gone
import rw.afrikastream.afrikastream.bisonabiso.internal.visible
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseFragment
import rw.afrikastream.afrikastream.bisonabiso.util.InjectorUtils
import rw.afrikastream.afrikastream.extensions.text
import rw.afrikastream.afrikastream.extensions.toPx
import rw.afrikastream.afrikastream.extensions.toast
import rw.afrikastream.afrikastream.ui.messages.MessagesSharedViewModel
import rw.afrikastream.afrikastream.ui.messages.messages.FullScreenImageDialogActivity
import rw.afrikastream.afrikastream.util.GlideApp
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

class CreateGroupChatAvatarFragment :
    BaseFragment<CreateGroupChatAvatarViewModel, CreateGroupChatAvatarFragment.Events>() {
    override val viewModel: CreateGroupChatAvatarViewModel by viewModels {
        InjectorUtils.provideCreateGroupChatAvatarViewModelFactory(requireContext())
    }

    private val messagesSharedViewModel: MessagesSharedViewModel by activityViewModels {
        InjectorUtils.provideMessagesSharedViewModelFactory()
    }

    private val rxPermissions: RxPermissions by lazy { RxPermissions(this) }

    companion object {
        /**
         * Used both as the EasyImage "type" for camera/gallery picks and as the UCrop request
         * code, so both results come back through onActivityResult.
         */
        const val REQUEST_AVATAR_CODE = 2345
        /**
         * Builds cropped-file names from the time of day only, so a later crop at the same
         * formatted time reuses the same file name.
         */
        val dateFormatForPhoto = SimpleDateFormat("HHmmSS", Locale.US)
    }

    private val compositeDisposable = CompositeDisposable()

    /**
     * Every result goes to EasyImage first, and it handles its own picker results. The
     * REQUEST_AVATAR_CODE check afterwards catches the UCrop result, because the crop activity is
     * started with that same code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        EasyImage.handleActivityResult(
            requestCode,
            resultCode,
            data,
            activity,
            object : EasyImage.Callbacks {
                override fun onCanceled(source: EasyImage.ImageSource, type: Int) {
                }

                override fun onImagePickerError(e: Exception, source: EasyImage.ImageSource, type: Int) {
                    toast(R.string.txt_try_later)
                }

                override fun onImagesPicked(
                    imageFiles: List<File>,
                    source: EasyImage.ImageSource,
                    type: Int
                ) {
                    // The destination file lives in the app's external pictures directory and does
                    // not exist yet; UCrop writes the cropped image into it.
                    val imagesDir =
                        activity?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.absolutePath
                    val imageName = "${dateFormatForPhoto.format(System.currentTimeMillis())}.jpg"
                    val emptyImage = File("$imagesDir/${imageName}")

                    // Only picks started from this fragment's menu carry this type. Only the first
                    // returned file is cropped, even if several were picked.
                    if (type == REQUEST_AVATAR_CODE) {
                        showCropAvatarFragment(
                            Uri.fromFile(imageFiles[0]),
                            Uri.fromFile(emptyImage)
                        )
                    }
                }
            }
        )

        // Any result other than RESULT_CANCELED is treated as crop output; handleCropResult covers
        // a missing Intent.
        if (requestCode == REQUEST_AVATAR_CODE && resultCode != Activity.RESULT_CANCELED) {
            handleCropResult(data)
        }
    }

    /**
     * Reads the cropped Uri and posts it to groupAvatar so the observer shows it right away, then
     * starts the upload from its file path. If reading the output throws, or the Uri or its path
     * is null, nothing is shown or uploaded.
     */
    private fun handleCropResult(result: Intent?) {
        if (result == null) {
            toast(R.string.txt_try_later)
            return
        }
        val resultUri = try {
            UCrop.getOutput(result)
        } catch (e: RuntimeException) {
            e.printStackTrace()
            null
        }

        resultUri?.let {
            resultUri.path?.let {
                viewModel.groupAvatar.postValue(resultUri)
                viewModel.uploadAvatar(resultUri.path ?: "")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_group_chat_avatar, container, false)
    }

    /**
     * Cancels an in-flight upload only when the fragment itself is destroyed, so an upload
     * survives a view recreation.
     */
    override fun onDestroy() {
        viewModel.cancelUploadAvatar()
        super.onDestroy()
    }

    /**
     * Clearing here keeps a late permission emission from calling showMenuDialog after the view is
     * gone.
     */
    override fun onDestroyView() {
        compositeDisposable.clear()
        super.onDestroyView()
    }

    /**
     * Undoes what onResume sets: the bottom navigation is shown again and the keyboard goes back
     * to panning instead of resizing the layout.
     */
    override fun onPause() {
            (activity as? Home)?.findViewById<BottomNavigationView>(R.id.bottomNavigation)?.visible()
        activity?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                    or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        )

        super.onPause()
    }

    /**
     * Hides the bottom navigation and uses ADJUST_RESIZE while this screen is visible, so the
     * keyboard shrinks the layout instead of covering it.
     */
    override fun onResume() {
        super.onResume()
        (activity as? Home)?.findViewById<BottomNavigationView>(R.id.bottomNavigation)?.gone()
        activity?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                    or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(null, true)
        subscibeToLiveData()
        bindUI()
    }

    private fun bindUI() {
        iv_avatar?.setOnClickListener {
            onChangeAvatarClick()
        }

        // Done starts disabled with white text. The text listener enables it only for a non-blank
        // name with no upload in progress, and the isUploading observer recomputes the same rule.
        btn_done?.isEnabled = false
        var doneBtnColor = ContextCompat.getColor(requireContext(), R.color.white)
        btn_done?.setTextColor(doneBtnColor)

        et_group_name?.afterTextChanged {

            btn_done?.isEnabled = it.isNotBlank() && viewModel.isUploading.value != true
            doneBtnColor = ContextCompat.getColor(
                requireContext(),
                if (it.isBlank()) R.color.white else R.color.black
            )
            btn_done?.setTextColor(doneBtnColor)

        }

        btn_done?.setOnClickListener {
            // Does nothing if the shared view model holds no selected users; the name falls back
            // to an empty string if the field is gone.
            messagesSharedViewModel.selectedCreateGroupChatUsersLiveData.value?.let {

                val chatName = et_group_name?.text() ?: ""
                viewModel.createChat(
                    chatName,
                    it
                )
            }
        }
    }

    private fun onChangeAvatarClick() {
        // requestEachCombined emits one combined result, granted only when both permissions are
        // granted. Denied or rationale cases currently do nothing.
        val disposable = rxPermissions?.requestEachCombined(
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )?.subscribe { permission ->
            when {
                permission.granted -> {
                    showMenuDialog()
                }
                permission.shouldShowRequestPermissionRationale -> {
                }
                else -> {
                }
            }
        }
        disposable?.let { compositeDisposable.add(it) }
    }

    /**
     * Configures a square (1:1) crop with a circular dim layer, no grid or bottom controls, and
     * output capped at 512×512 px. It is started for result with REQUEST_AVATAR_CODE so the output
     * returns to onActivityResult.
     */
    private fun showCropAvatarFragment(sourceUri: Uri, destinationUri: Uri) {
        val uCropOptions = UCrop.Options()
        uCropOptions.setDimmedLayerColor(ContextCompat.getColor(context!!, R.color.blackOpacity50))
        uCropOptions.setStatusBarColor(ContextCompat.getColor(context!!, R.color.blackLight))
        uCropOptions.setToolbarWidgetColor(ContextCompat.getColor(context!!, R.color.black))
        uCropOptions.setActiveWidgetColor(ContextCompat.getColor(context!!, R.color.blue))
        uCropOptions.setToolbarColor(ContextCompat.getColor(context!!, R.color.transparent))
        uCropOptions.setCircleDimmedLayer(true)
        uCropOptions.setShowCropFrame(true)
        uCropOptions.setCropFrameStrokeWidth(6.toPx())
        uCropOptions.setShowCropGrid(false)
        uCropOptions.setToolbarTitle(getString(R.string.txt_crop_photo))
        uCropOptions.setHideBottomControls(true)

        uCropOptions.withAspectRatio(1f, 1f)
        uCropOptions.withMaxResultSize(512, 512)
        val cropImage: UCrop = UCrop.of(sourceUri, destinationUri)
            .withOptions(uCropOptions)

        cropImage.start(context!!, this, REQUEST_AVATAR_CODE)
    }

    private fun showMenuDialog() {
        val bottomSheetDialogFragment = AvatarMenuDialog()
        // Throws if there is no activity to host the dialog. The callback is attached after
        // show(), before the dialog fragment is actually displayed.
        activity?.supportFragmentManager?.let { bottomSheetDialogFragment.show(it, "Menu_dialog_fragment") } ?: throw NullPointerException()
        bottomSheetDialogFragment.menuDialogCallback(object : AvatarMenuDialog.MenuDialogCallback {
            override fun onClickMenu(meuItemId: Int?) {
                // Menu ids map as 0 camera, 1 gallery, 2 full-screen view, 3 delete. Camera and
                // gallery pass REQUEST_AVATAR_CODE as the type checked in onImagesPicked.
                when (meuItemId) {
                    0 -> {
                        EasyImage.openCameraForImage(
                            this@CreateGroupChatAvatarFragment,
                            REQUEST_AVATAR_CODE
                        )
                    }
                    1 -> {
                        EasyImage.openGallery(
                            this@CreateGroupChatAvatarFragment,
                            REQUEST_AVATAR_CODE
                        )
                    }
                    2 -> {
                        // With no current avatar, choosing view does nothing. The file path is
                        // passed under the "image_type" extra.
                        viewModel.groupAvatar.value?.let { avatarUri ->
                            Intent(context, FullScreenImageDialogActivity::class.java).also { intent ->
                                intent.putExtra("image_type", avatarUri.path)
                                startActivity(intent)
                            }
                        }
                    }
                    3 -> { // Delete avatar
                        // Cancels any upload and clears both the Uri and the uploaded id, so the
                        // observer falls back to the camera placeholder.
                        viewModel.cancelUploadAvatar()
                        viewModel.groupAvatar.postValue(null)
                        viewModel.groupAvatarId.postValue(null)
                    }
                }
            }
        })
    }

    /**
     * All observers are bound to viewLifecycleOwner, so they stop with the view and are re-added
     * when onViewCreated runs again.
     */
    private fun subscibeToLiveData() {
        // Subscribe to avatar uri change
        viewModel.groupAvatar.observe(viewLifecycleOwner, Observer { avatarUri ->
            val requestBuilder =
                if (avatarUri == null) GlideApp.with(
                    requireContext()
                ).load(
                    R.drawable.ic_camera_placeholder
                ) else GlideApp.with(requireContext()).load(avatarUri)
            // A null Uri loads the placeholder drawable. Either way the image is drawn
            // circle-cropped into iv_avatar.
            requestBuilder
                .circleCrop()
                .into(iv_avatar)
        })

        // Listen to avatar id change
        viewModel.groupAvatarId.observe(viewLifecycleOwner, Observer { avatarId ->
            avatarId?.let {
                // A non-null avatar id is taken as upload finished, so the progress bar shown by
                // ON_PROGRESS is hidden.
                progressBar?.gone()
            }
        })


        // Subscribe to isUploading avatar status change
        viewModel.isUploading.observe(viewLifecycleOwner, Observer { isUploading ->
            if (isUploading == true) {
                // Disabling here blocks chat creation while the avatar upload is still in
                // progress.
                btn_done?.isEnabled = false
            } else {
                // create chat button is enabled only when a group name is entered
                btn_done.isEnabled = !et_group_name?.text().isNullOrBlank()
            }
        })

    }

    /**
     * ON_PROGRESS reads the current percentage from viewModel.progressInt each time. CHAT_CREATED
     * first copies the new room into the shared view model, then pops back to the action_messages
     * destination, keeping that destination on the stack.
     */
    override fun onEvent(event: Events) {
        when (event) {
            Events.ON_PROGRESS -> {
                progressBar?.visible()
                progressBar?.progress = viewModel.progressInt
            }
            Events.CHAT_CREATED -> {
                messagesSharedViewModel.createdRoom.value = viewModel.createdRoom
                findNavController().popBackStack(R.id.action_messages, false)
            }
        }
    }

    /**
     * Events the view model sends to this fragment through BaseFragment's onEvent.
     */
    enum class Events {
        CHAT_CREATED,
        ON_PROGRESS
    }
}
