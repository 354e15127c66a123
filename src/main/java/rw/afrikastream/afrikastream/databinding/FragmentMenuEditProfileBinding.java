/*
 * Holds a public final reference to each id'd view of the profile editing layout, plus the
 * protected bindable view model field. The subclass maps the view tree and passes every view into
 * the single constructor positionally, in the same alphabetical order as the fields. The
 * constructor stores the views without checking them. Supplying the model is left to the abstract
 * setViewModel.
 */
package rw.afrikastream.afrikastream.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Views of fragment_menu_edit_profile.xml that have an id, and its view model variable; FragmentMenuEditProfileBindingImpl fills them.
 */
public abstract class FragmentMenuEditProfileBinding extends ViewDataBinding {
  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView backwardIv;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView changeAvatarTv;

  @NonNull
  public final android.widget.LinearLayout containerLl;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout contentCl;

  @NonNull
  public final com.google.android.material.button.MaterialButton createProfileBtn;

  /**
   * Declared as AppCompatTextView, so only text view methods are available on it.
   */
  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView editIv;

  /**
   * An AppCompatRadioButton. Its checked state comes from the CompoundButton API.
   */
  @NonNull
  public final androidx.appcompat.widget.AppCompatRadioButton femaleCb;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView fullNameErrorTv;

  /**
   * A TextInputEditText. Its text is read through getText(), which returns an Editable.
   */
  @NonNull
  public final com.google.android.material.textfield.TextInputEditText fullNameEt;

  /**
   * The TextInputLayout; the Material text field helpers such as hint and error are called on this
   * object.
   */
  @NonNull
  public final com.google.android.material.textfield.TextInputLayout fullNameTl;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView genderErrorTv;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView genderTv;

  @NonNull
  public final androidx.appcompat.widget.AppCompatRadioButton maleCb;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView profileIv;

  /**
   * The project's ProgressLoadingOverlay type, so its own methods need no cast.
   */
  @NonNull
  public final rw.afrikastream.afrikastream.views.ProgressLoadingOverlay progressOverlay;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView saveTv;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView skipTv;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout toolbarCl;

  /**
   * A plain View, offering only the base View methods.
   */
  @NonNull
  public final android.view.View toolbarInner;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView userNameErrorTv;

  @NonNull
  public final com.google.android.material.textfield.TextInputEditText userNameEt;

  @NonNull
  public final com.google.android.material.textfield.TextInputLayout userNameTl;

  /**
   * A plain View, like toolbarInner.
   */
  @NonNull
  public final android.view.View viewGender;

  @Bindable
  protected rw.afrikastream.afrikastream.ui.profile.editProfile.EditProfileViewModel mViewModel;

  /**
   * Each argument is stored in the field of the same name. Two TextInputEditText parameters sit
   * side by side in type, so swapping fullNameEt and userNameEt compiles but crosses the fields.
   */
  protected FragmentMenuEditProfileBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.appcompat.widget.AppCompatImageView backwardIv, androidx.appcompat.widget.AppCompatTextView changeAvatarTv, android.widget.LinearLayout containerLl, androidx.constraintlayout.widget.ConstraintLayout contentCl, com.google.android.material.button.MaterialButton createProfileBtn, androidx.appcompat.widget.AppCompatTextView editIv, androidx.appcompat.widget.AppCompatRadioButton femaleCb, androidx.appcompat.widget.AppCompatTextView fullNameErrorTv, com.google.android.material.textfield.TextInputEditText fullNameEt, com.google.android.material.textfield.TextInputLayout fullNameTl, androidx.appcompat.widget.AppCompatTextView genderErrorTv, androidx.appcompat.widget.AppCompatTextView genderTv, androidx.appcompat.widget.AppCompatRadioButton maleCb, androidx.appcompat.widget.AppCompatImageView profileIv, rw.afrikastream.afrikastream.views.ProgressLoadingOverlay progressOverlay, androidx.appcompat.widget.AppCompatTextView saveTv, androidx.appcompat.widget.AppCompatTextView skipTv, androidx.constraintlayout.widget.ConstraintLayout toolbarCl, android.view.View toolbarInner, androidx.appcompat.widget.AppCompatTextView userNameErrorTv, com.google.android.material.textfield.TextInputEditText userNameEt, com.google.android.material.textfield.TextInputLayout userNameTl, android.view.View viewGender) {
    // _localFieldCount sizes the base class's table of observed values. The subclass decides it.
    super(_bindingComponent, _root, _localFieldCount);
    this.backwardIv = backwardIv;
    this.changeAvatarTv = changeAvatarTv;
    this.containerLl = containerLl;
    this.contentCl = contentCl;
    this.createProfileBtn = createProfileBtn;
    this.editIv = editIv;
    this.femaleCb = femaleCb;
    this.fullNameErrorTv = fullNameErrorTv;
    this.fullNameEt = fullNameEt;
    this.fullNameTl = fullNameTl;
    this.genderErrorTv = genderErrorTv;
    this.genderTv = genderTv;
    this.maleCb = maleCb;
    this.profileIv = profileIv;
    this.progressOverlay = progressOverlay;
    this.saveTv = saveTv;
    this.skipTv = skipTv;
    this.toolbarCl = toolbarCl;
    this.toolbarInner = toolbarInner;
    this.userNameErrorTv = userNameErrorTv;
    this.userNameEt = userNameEt;
    this.userNameTl = userNameTl;
    this.viewGender = viewGender;
  }

  /**
   * Abstract so the subclass can record the change and request a rebind. A null model is accepted.
   */
  public abstract void setViewModel(@Nullable rw.afrikastream.afrikastream.ui.profile.editProfile.EditProfileViewModel viewModel);
}
