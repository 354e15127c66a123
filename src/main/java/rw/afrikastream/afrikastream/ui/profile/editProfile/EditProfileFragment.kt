/*
 * Lets the user fill in their profile during first-run creation, or edit it later, depending on
 * the "isCreateProfile" argument. The view model drives the screen by emitting Events, and
 * subscribeToEvents turns each one into a UI action. Changing the avatar runs through a permission
 * request, the EasyImage chooser, a UCrop square crop and a delayed upload, and both pickers come
 * back through onActivityResult. Birth dates picked in the pop-up window are written into
 * viewModel.birthDate. Saving or skipping in creation mode sets a shared-preferences flag and
 * hands control to CreateProfileActivity. onCreate must inject the DAO, repository and user id
 * before onViewCreated asks the view model to load data.
 */
package rw.afrikastream.afrikastream.ui.profile.editProfile

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.preference.PreferenceManager
import android.text.format.DateUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.navigation.fragment.findNavController
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.Theme
import com.google.android.material.button.MaterialButton
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.yalantis.ucrop.UCrop
import java.io.File
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import pl.aprilapps.easyphotopicker.EasyImage
import rw.afrikastream.afrikastream.CreateProfileActivity
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.architecture.BaseMVVMFragment
import rw.afrikastream.afrikastream.architecture.BaseMVVMRouter
import rw.afrikastream.afrikastream.bisonabiso.util.InjectorUtils
import rw.afrikastream.afrikastream.bisonabiso.util.Utils
import rw.afrikastream.afrikastream.databinding.FragmentMenuEditProfileBinding
import rw.afrikastream.afrikastream.extensions.gone
import rw.afrikastream.afrikastream.extensions.toPx
import rw.afrikastream.afrikastream.extensions.visible
import rw.afrikastream.afrikastream.fragments.CommonFragmentActions
import rw.afrikastream.afrikastream.liveData.EventObserver
import rw.afrikastream.afrikastream.models.User
import rw.afrikastream.afrikastream.ui.HomeRouter
import rw.afrikastream.afrikastream.util.AppThemeUtility
import rw.afrikastream.afrikastream.views.customdatepicker.popwindow.DatePickerPopWin

class EditProfileFragment :
    BaseMVVMFragment<EditProfileViewModel, FragmentMenuEditProfileBinding, EditProfileFragment
    .Events>(), CommonFragmentActions, DatePickerDialog.OnDateSetListener,
    ConfirmEditDialogFragment.ConfirmEditDialogCallback {

    @SuppressLint("SimpleDateFormat")
    val PHONE_PATTERN = "+2[00] [000] [000] [000]"
    val SOURCE_DATE_PATTERN = "dd MMMM yyyy HH:mm"
    val MAIN_SCREEN_DATE_PATTERN = "yyyy-MM-dd"
    private var isCreateProfile = false
    // Holds the date shown by setDate's dialog. dateListener writes the picked year, month and day
    // back into it, so the dialog reopens on the last choice; until then it holds the current
    // date.
    var date = Calendar.getInstance()
    private val dateListener =
        android.app.DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->

            date.set(Calendar.YEAR, year)
            // The platform dialog reports months from 0, as Calendar.MONTH does, so monthOfYear is
            // stored without adjustment.
            date.set(Calendar.MONTH, monthOfYear)
            date.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            var dateString = DateUtils.formatDateTime(
                context,
                date.timeInMillis,
                DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR
                        or DateUtils.FORMAT_SHOW_TIME
            )
        }

    companion object {

        /**
         * The args bundle may carry the "isCreateProfile" flag read in onViewCreated. Null args
         * leave the screen in edit mode.
         */
        fun newInstance(args: Bundle? = null): EditProfileFragment {
            return EditProfileFragment().also { fragment ->
                fragment.arguments = args
            }
        }

        /**
         * Serves both as the EasyImage chooser type and as the UCrop request code, so both results
         * are told apart inside onActivityResult.
         */
        const val REQUEST_AVATAR_CODE = 2345
        /**
         * Formats the current time into the base name of the file that the cropped avatar is
         * written to in onImagesPicked.
         */
        @SuppressLint("SimpleDateFormat")
        val dateFormatForPhoto = SimpleDateFormat("HHmmSS", Locale.ENGLISH)
    }

    // The view model emits these through eventsLiveData, and subscribeToEvents maps each value to
    // one UI action.
    enum class Events {
        PHOTO,
        BACKWARD,
        BIRTH_DATE,
        AVATAR_UPDATED,
        SAVE_CONFIRMATION,
        SKIP,
        SAVED
    }

    override fun getLayoutResId(): Int = R.layout.fragment_menu_edit_profile

    override fun viewModelClass(): Class<EditProfileViewModel> =
        EditProfileViewModel::class.java

    // Used by the BACKWARD event. It needs the host activity to be an AppCompatActivity.
    override fun createFragmentRouter(): BaseMVVMRouter = HomeRouter(activity as AppCompatActivity)

    // Injects the DAO, repository and user id into the view model here, before onViewCreated calls
    // getUser or getUserInfo.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.bisoDao = InjectorUtils.provideBisoDao(requireContext())
        viewModel.bisoUserRepository = InjectorUtils.provideBisoUserRepository(requireContext())
        val user = User.get()
        // Falls back to -1 when User.get() returns null, i.e. when no user is stored.
        viewModel.myUserId = user?.id ?: -1
    }

    override fun onStart() {
        super.onStart()
    }

    override fun getTitle(): String = "Edit Profile"

    // The picker spans 80 to 10 years before the current year: with a current year Y, years Y-80
    // through Y-10 can be chosen.
    private fun setBirthDate() {
        val calendar = Calendar.getInstance()
        val maxYear = calendar.get(Calendar.YEAR) - 10
        val minYear = calendar.get(Calendar.YEAR) - 80
        val dateFormat: DateFormat =
                SimpleDateFormat("yyyy-MM-dd")

        // Preselects today in yyyy-MM-dd form. A stored birth date is converted through
        // Utils.dmyToymd instead. The !! requires birthDate to hold a non-null value before this
        // event fires.
        var default = dateFormat.format(Date())
        if (viewModel.birthDate.value!!.isNotEmpty()) {
            default = Utils.dmyToymd(viewModel.birthDate.value!!)
        }
        val datePickerPopWin = DatePickerPopWin.Builder(requireContext(),
            object : DatePickerPopWin.OnDatePickedListener {
                override fun onDatePickCompleted(
                    year: Int,
                    month: Int,
                    day: Int,
                    dateDesc: String?
                ) {
                    // Converts the picker's description back through Utils.ymdTodmy, so birthDate
                    // keeps the same form that the preselection above converts from.
                    val value = Utils.ymdTodmy(dateDesc!!)
                    viewModel.birthDate.value = value
                }
            })
            .textConfirm(context?.resources?.getString(R.string.confirm))
            .textCancel(context?.resources?.getString(R.string.cancel))
            .btnTextSize(14) // button text size
            .colorCancel(ContextCompat.getColor(requireContext(), R.color.mtn)) // color of cancel button
            .colorConfirm(ContextCompat.getColor(requireContext(), R.color.mtn)) // color of confirm button
            .maxYear(maxYear)
            .minYear(minYear) // min year in loop
            .dateChose(default)
            .showDayMonthYear(true)
            .build()
        datePickerPopWin.showPopWin(requireActivity())

    }

    @SuppressLint("CheckResult")
    private fun onChangeAvatarClick() {
        // rxPermissions is nullable; when it is null the call chain is skipped and nothing opens.
        // requestEachCombined emits one result that is granted only if both camera and storage are
        // granted, and only then does the chooser open.
        rxPermissions
            ?.requestEachCombined(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            ?.subscribe(
                {
                    if (it.granted) EasyImage.openChooserWithGallery(
                        this,
                        "",
                        REQUEST_AVATAR_CODE
                    )
                    else if (it.shouldShowRequestPermissionRationale) {
                    } else {
                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Hands every result to EasyImage first. An image picked by the chooser is forwarded to
        // UCrop, and the crop result is handled by the when block below.
        EasyImage.handleActivityResult(requestCode, resultCode, data, activity, object :
            EasyImage.Callbacks {
            override fun onImagePickerError(e: Exception, source: EasyImage.ImageSource, type: Int) {
                showToast(getString(R.string.txt_try_later))
            }

            override fun onCanceled(source: EasyImage.ImageSource, type: Int) {
            }

            override fun onImagesPicked(
                imageFiles: List<File>,
                source: EasyImage.ImageSource,
                type: Int
            ) {
                // Builds the crop destination as the app's external Pictures directory plus the
                // time stamp and ".jpg", for example ".../Pictures/1405123.jpg".
                val pathTo = "${activity?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.absolutePath}/${dateFormatForPhoto.format(
                    System.currentTimeMillis()
                    ) + ".jpg"}"
                // The type is the value passed to openChooserWithGallery, so only the avatar
                // chooser leads to a crop. Only the first picked file is used.
                when (type) {
                    REQUEST_AVATAR_CODE -> {
                        showCropAvatarFragment(Uri.fromFile(imageFiles[0]), Uri.fromFile(File(pathTo)))
                    }
                }
            }
        })
        // The crop result arrives here with REQUEST_AVATAR_CODE after EasyImage has handled the
        // chooser result above. A cancelled crop is left without a toast.
        when (requestCode) {
            REQUEST_AVATAR_CODE -> if (resultCode != Activity.RESULT_CANCELED) handleCropResult(data)
        }
    }

    // Turns a finished crop into a new avatar path and then triggers the upload.
    private fun handleCropResult(result: Intent?) {
        // A null result shows the retry toast and leaves the avatar unchanged.
        if (result == null) {
            showToast(getString(R.string.txt_try_later))
            return
        }
        var resultUri: Uri? = null
        try {
            // UCrop.getOutput reads the output URI from the result extras. A RuntimeException is
            // printed and leaves resultUri null, so the avatar stays unchanged.
            resultUri = UCrop.getOutput(result)
        } catch (e: RuntimeException) {
            e.printStackTrace()
        }
        if (resultUri != null) {
            // postValue sets the path later on the main thread, not at once. The upload is started
            // 1000 ms afterwards on the Handler of the current (main) looper, so it runs after
            // that posted value is applied.
            viewModel.userAvatar.postValue(resultUri.path)
            val handler = Handler()
            handler.postDelayed({
                viewModel.uploadAvatarRequest()
            }, 1000)

        }
    }

    // Configures a square crop with a circular dimmed overlay, capped at 512 by 512 pixels. It is
    // started for a result on this fragment, so the cropped file returns to onActivityResult. The
    // context!! calls throw if the fragment is detached.
    private fun showCropAvatarFragment(sourceUri: Uri, destinationUri: Uri) {
        val options = UCrop.Options()
        options.setDimmedLayerColor(ContextCompat.getColor(context!!, R.color.blackOpacity50))
        options.setStatusBarColor(ContextCompat.getColor(context!!, R.color.blackLight))
        options.setToolbarWidgetColor(ContextCompat.getColor(context!!, R.color.black))
        options.setActiveWidgetColor(ContextCompat.getColor(context!!, R.color.blue))
        options.setToolbarColor(ContextCompat.getColor(context!!, R.color.transparent))
        options.setCircleDimmedLayer(true)
        options.setShowCropFrame(true)
        options.setCropFrameStrokeWidth(6.toPx())
        options.setShowCropGrid(false)
        options.setToolbarTitle(getString(R.string.txt_crop_photo))
        options.setHideBottomControls(true)
        options.withAspectRatio(1f, 1f)
        options.withMaxResultSize(512, 512)
        UCrop.of(sourceUri, destinationUri)
            .withOptions(options)
            .start(context!!, this, REQUEST_AVATAR_CODE)
    }

    // Opens the platform date dialog seeded from date, and picks are delivered to dateListener.
    private fun setDate() {
        val datePicker = android.app.DatePickerDialog(
            requireContext(), R.style.DialogTheme,
            dateListener, date.get(Calendar.YEAR), date
                .get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)
        )
        datePicker.show()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing bundle or key gives false, so the screen defaults to edit mode.
        isCreateProfile = arguments?.getBoolean("isCreateProfile") ?: false
        viewModel.resourceProvider = InjectorUtils.provideResourceProvider(requireContext())
        // Creation mode hides the toolbar, shows the create and skip controls, hides the gender
        // inputs and loads data with getUserInfo. Edit mode reverses the visibility and loads with
        // getUser.
        if (isCreateProfile) {
            requireView().findViewById<ConstraintLayout>(R.id.toolbar_cl).gone()
            requireView().findViewById<MaterialButton>(R.id.create_profile_btn).visible()
            requireView().findViewById<AppCompatTextView>(R.id.skip_tv).visible()
            hideGender()
            viewModel.getUserInfo()
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.toolbar_cl).visible()
            requireView().findViewById<MaterialButton>(R.id.create_profile_btn).gone()
            requireView().findViewById<AppCompatTextView>(R.id.skip_tv).gone()
            viewModel.getUser()
        }
    }

    // Each lookup uses a safe call, so a gender view missing from the layout is skipped rather
    // than throwing.
    private fun hideGender() {
        requireView().findViewById<AppCompatTextView>(R.id.gender_tv)?.gone()
        requireView().findViewById<AppCompatTextView>(R.id.gender_error_tv)?.gone()
        requireView().findViewById<AppCompatRadioButton>(R.id.male_cb)?.gone()
        requireView().findViewById<AppCompatRadioButton>(R.id.female_cb)?.gone()
        requireView().findViewById<View>(R.id.view_gender)?.gone()
    }

    override fun subscribeToEvents() {
        // Observes with the fragment as lifecycle owner, so events only arrive while the fragment
        // is at least started.
        viewModel.eventsLiveData.observe(this, EventObserver {
            when (it) {
                Events.PHOTO -> {
                    onChangeAvatarClick()
                }
                Events.BACKWARD -> {
                    router.moveBackward()
                }
                Events.BIRTH_DATE -> {
                    setBirthDate()
                }
                Events.AVATAR_UPDATED -> {
                    showToast(getString(R.string.txt_avatar_updated))
                }
                Events.SAVE_CONFIRMATION -> {
                    showConfirmationDialog()
                }
                // Requires the host to be CreateProfileActivity; the cast throws
                // ClassCastException under any other activity.
                Events.SKIP -> {
                    setCreateProfilePreference()
                    (activity as CreateProfileActivity).launchHomeScreen()
                }
                // In creation mode, and only when hosted by CreateProfileActivity, it marks
                // creation done and opens the home screen. In every other case it navigates up one
                // destination.
                Events.SAVED -> {
                    showToast(getString(R.string.txt_data_saved))
                    if (isCreateProfile && activity is CreateProfileActivity) {
                        setCreateProfilePreference()
                        (activity as CreateProfileActivity).launchHomeScreen()
                    } else {
                        findNavController().navigateUp()
                    }
                }
                else -> {

                }
            }
        })
    }

    // Stores create_profile_done = true in the default shared preferences. The KTX edit block
    // applies the change asynchronously rather than committing it.
    private fun setCreateProfilePreference() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        prefs.edit { putBoolean("create_profile_done", true) }
    }

    // Matches the dialog theme and text colour to the app theme. OK sends the update request and
    // then dismisses; Cancel only dismisses.
    private fun showConfirmationDialog() {
        MaterialDialog.Builder(requireContext())
            .theme(if (AppThemeUtility.isDarkTheme()) Theme.DARK else Theme.LIGHT)
            .contentColor(if (AppThemeUtility.isDarkTheme()) Color.WHITE else Color.parseColor("#333333"))
            .content(getString(R.string.save_profile_info_confirmation_msg))
            .positiveText(getString(R.string.ok))
            .negativeText(getString(R.string.cancel))
            .onPositive { dialog, _ ->
                viewModel.updateInfoRequest()
                dialog.dismiss()
            }
            .onNegative { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    // Registers this fragment as the dialog's callback, so the user's choice comes back through
    // onClickConfirmEdit.
    private fun showEditConformDialog() {
        val dialog = ConfirmEditDialogFragment().newInstance(null)
        dialog.show(activity?.supportFragmentManager!!, "Menu_dialog_fragment")
        dialog.confirmEditDialogCallback(this)
    }

    // Choice 1 saves through updateUser, and choice 2 discards edits by reloading with getUser.
    // Any other id, including null, is ignored.
    override fun onClickConfirmEdit(itemId: Int?) {
        when (itemId) {
            1 -> {
                viewModel.updateUser()
            }
            2 -> {
                viewModel.getUser()
            }
        }
    }

    // This picker reports months from 0, so the month is incremented before formatting. Parts are
    // not zero-padded: year 2001, month 2 and day 5 become "2001-3-5".
    override fun onDateSet(view: DatePickerDialog?, myear: Int, mmonthOfYear: Int, mdayOfMonth: Int) {
        var year = myear
        var monthOfYear = mmonthOfYear
        var dayOfMonth = mdayOfMonth
        monthOfYear++
        viewModel.birthDate.value = "$year-$monthOfYear-$dayOfMonth"
    }

}
