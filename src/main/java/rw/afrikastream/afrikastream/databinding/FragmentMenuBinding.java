/*
 * Declares a public final reference to each id'd view of the menu layout, together with a
 * protected bindable view model field. A subclass maps the view tree and hands every view to the
 * one constructor, which copies each argument into the field of the same name. Callers then read
 * views straight from the fields. The model is supplied through the abstract setViewModel, whose
 * body belongs to the subclass.
 */
package rw.afrikastream.afrikastream.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Views of fragment_menu.xml that have an id, and its view model variable; FragmentMenuBindingImpl fills them.
 */
public abstract class FragmentMenuBinding extends ViewDataBinding {
  @NonNull
  public final android.view.View autoRenewalDivider;

  /**
   * Typed as SwitchMaterial, so its checked state is read and set through the CompoundButton API
   * without a cast.
   */
  @NonNull
  public final com.google.android.material.switchmaterial.SwitchMaterial autoRenewalSm;

  /**
   * Text views in this class use the AppCompat type, so the AppCompat styling calls are available
   * directly.
   */
  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView autoRenewalTv;

  /**
   * An image view, typed AppCompatImageView.
   */
  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView avatar;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout basicPlanInnerContainer;

  /**
   * Typed MaterialButton, so Material button calls such as icon and stroke settings need no cast.
   */
  @NonNull
  public final com.google.android.material.button.MaterialButton btnEditProfile;

  /**
   * A button, kept apart from ivRefresh, which is a plain ImageView in its own field.
   */
  @NonNull
  public final com.google.android.material.button.MaterialButton btnRefresh;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout buttonLayout;

  /**
   * Fields typed android.view.View, like this one, offer only the base View methods.
   */
  @NonNull
  public final android.view.View changeModeDivider;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView changeModeTv;

  @NonNull
  public final android.view.View changeNumberDivider;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView changeNumberTv;

  @NonNull
  public final android.view.View changePinDivider;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView changePinTv;

  @NonNull
  public final android.view.View checkBalanceDivider;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView checkBalanceTv;

  @NonNull
  public final android.view.View contactUsDivider;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView contactUsIv;

  /**
   * A ConstraintLayout, so its children can be reached through it as a ViewGroup.
   */
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout contactUsLayout;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView contactUsTv;

  @NonNull
  public final android.view.View contactsDivider;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView contactsTv;

  /**
   * The LinearLayout that the containerLl name refers to in this layout.
   */
  @NonNull
  public final android.widget.LinearLayout containerLl;

  @NonNull
  public final android.view.View deactivateServiceDivider;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView deactivateServiceTv;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView expiresOnText;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView expiresOnValueTv;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView fullNameTv;

  @NonNull
  public final android.view.View helpDivider;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView helpTv;

  /**
   * A plain android.widget.ImageView, unlike the AppCompat image views elsewhere in this class.
   */
  @NonNull
  public final android.widget.ImageView ivRefresh;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView noActiveSubscriptionText;

  @NonNull
  public final android.view.View notificationsDivider;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView notificationsTv;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView openProfileTv;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView phoneNoTv;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView planNameTv;

  /**
   * Typed as the project's ProgressLoadingOverlay class, so that class's own methods can be called
   * without casting.
   */
  @NonNull
  public final rw.afrikastream.afrikastream.views.ProgressLoadingOverlay progressOverlay;

  @NonNull
  public final android.view.View reportProblemDivider;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView reportProblemTv;

  @NonNull
  public final android.view.View settingsDivider;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView settingsTv;

  @NonNull
  public final android.view.View shareAppDivider;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView shareAppTv;

  @NonNull
  public final android.view.View signOutDivider;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView signOutTv;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView timeLeftText;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView timeLeftValueTv;

  @NonNull
  public final android.view.View tnnWalletDivider;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tnnWalletTv;

  @NonNull
  public final android.view.View tnnWifiDivider;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tnnWifiTv;

  /**
   * A ConstraintLayout, typed as such.
   */
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout toolbarCl;

  /**
   * Typed as CardView, so card properties such as elevation or corner radius can be set directly.
   */
  @NonNull
  public final androidx.cardview.widget.CardView updatePlaneCv;

  /**
   * A MaterialButton, like btnEditProfile and btnRefresh.
   */
  @NonNull
  public final com.google.android.material.button.MaterialButton upgradePlan;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView userNameTv;

  @Bindable
  protected rw.afrikastream.afrikastream.ui.menu.MenuViewModel mViewModel;

  /**
   * Arguments are positional and several share a type, so a subclass that swaps two of them still
   * compiles but fills the wrong fields. For example, passing changeNumberTv's view first would
   * store it in changeModeTv.
   */
  protected FragmentMenuBinding(Object _bindingComponent, View _root, int _localFieldCount, android.view.View autoRenewalDivider, com.google.android.material.switchmaterial.SwitchMaterial autoRenewalSm, androidx.appcompat.widget.AppCompatTextView autoRenewalTv, androidx.appcompat.widget.AppCompatImageView avatar, androidx.constraintlayout.widget.ConstraintLayout basicPlanInnerContainer, com.google.android.material.button.MaterialButton btnEditProfile, com.google.android.material.button.MaterialButton btnRefresh, androidx.constraintlayout.widget.ConstraintLayout buttonLayout, android.view.View changeModeDivider, androidx.appcompat.widget.AppCompatTextView changeModeTv, android.view.View changeNumberDivider, androidx.appcompat.widget.AppCompatTextView changeNumberTv, android.view.View changePinDivider, androidx.appcompat.widget.AppCompatTextView changePinTv, android.view.View checkBalanceDivider, androidx.appcompat.widget.AppCompatTextView checkBalanceTv, android.view.View contactUsDivider, androidx.appcompat.widget.AppCompatImageView contactUsIv, androidx.constraintlayout.widget.ConstraintLayout contactUsLayout, androidx.appcompat.widget.AppCompatTextView contactUsTv, android.view.View contactsDivider, androidx.appcompat.widget.AppCompatTextView contactsTv, android.widget.LinearLayout containerLl, android.view.View deactivateServiceDivider, androidx.appcompat.widget.AppCompatTextView deactivateServiceTv, androidx.appcompat.widget.AppCompatTextView expiresOnText, androidx.appcompat.widget.AppCompatTextView expiresOnValueTv, androidx.appcompat.widget.AppCompatTextView fullNameTv, android.view.View helpDivider, androidx.appcompat.widget.AppCompatTextView helpTv, android.widget.ImageView ivRefresh, androidx.appcompat.widget.AppCompatTextView noActiveSubscriptionText, android.view.View notificationsDivider, androidx.appcompat.widget.AppCompatTextView notificationsTv, androidx.appcompat.widget.AppCompatTextView openProfileTv, androidx.appcompat.widget.AppCompatTextView phoneNoTv, androidx.appcompat.widget.AppCompatTextView planNameTv, rw.afrikastream.afrikastream.views.ProgressLoadingOverlay progressOverlay, android.view.View reportProblemDivider, androidx.appcompat.widget.AppCompatTextView reportProblemTv, android.view.View settingsDivider, androidx.appcompat.widget.AppCompatTextView settingsTv, android.view.View shareAppDivider, androidx.appcompat.widget.AppCompatTextView shareAppTv, android.view.View signOutDivider, androidx.appcompat.widget.AppCompatTextView signOutTv, androidx.appcompat.widget.AppCompatTextView timeLeftText, androidx.appcompat.widget.AppCompatTextView timeLeftValueTv, android.view.View tnnWalletDivider, androidx.appcompat.widget.AppCompatTextView tnnWalletTv, android.view.View tnnWifiDivider, androidx.appcompat.widget.AppCompatTextView tnnWifiTv, androidx.constraintlayout.widget.ConstraintLayout toolbarCl, androidx.cardview.widget.CardView updatePlaneCv, com.google.android.material.button.MaterialButton upgradePlan, androidx.appcompat.widget.AppCompatTextView userNameTv) {
    // _localFieldCount tells the base class how many observed values to reserve listener slots
    // for. The number comes from the subclass.
    super(_bindingComponent, _root, _localFieldCount);
    this.autoRenewalDivider = autoRenewalDivider;
    this.autoRenewalSm = autoRenewalSm;
    this.autoRenewalTv = autoRenewalTv;
    this.avatar = avatar;
    this.basicPlanInnerContainer = basicPlanInnerContainer;
    this.btnEditProfile = btnEditProfile;
    this.btnRefresh = btnRefresh;
    this.buttonLayout = buttonLayout;
    this.changeModeDivider = changeModeDivider;
    this.changeModeTv = changeModeTv;
    this.changeNumberDivider = changeNumberDivider;
    this.changeNumberTv = changeNumberTv;
    this.changePinDivider = changePinDivider;
    this.changePinTv = changePinTv;
    this.checkBalanceDivider = checkBalanceDivider;
    this.checkBalanceTv = checkBalanceTv;
    this.contactUsDivider = contactUsDivider;
    this.contactUsIv = contactUsIv;
    this.contactUsLayout = contactUsLayout;
    this.contactUsTv = contactUsTv;
    this.contactsDivider = contactsDivider;
    this.contactsTv = contactsTv;
    this.containerLl = containerLl;
    this.deactivateServiceDivider = deactivateServiceDivider;
    this.deactivateServiceTv = deactivateServiceTv;
    this.expiresOnText = expiresOnText;
    this.expiresOnValueTv = expiresOnValueTv;
    this.fullNameTv = fullNameTv;
    this.helpDivider = helpDivider;
    this.helpTv = helpTv;
    this.ivRefresh = ivRefresh;
    this.noActiveSubscriptionText = noActiveSubscriptionText;
    this.notificationsDivider = notificationsDivider;
    this.notificationsTv = notificationsTv;
    this.openProfileTv = openProfileTv;
    this.phoneNoTv = phoneNoTv;
    this.planNameTv = planNameTv;
    this.progressOverlay = progressOverlay;
    this.reportProblemDivider = reportProblemDivider;
    this.reportProblemTv = reportProblemTv;
    this.settingsDivider = settingsDivider;
    this.settingsTv = settingsTv;
    this.shareAppDivider = shareAppDivider;
    this.shareAppTv = shareAppTv;
    this.signOutDivider = signOutDivider;
    this.signOutTv = signOutTv;
    this.timeLeftText = timeLeftText;
    this.timeLeftValueTv = timeLeftValueTv;
    this.tnnWalletDivider = tnnWalletDivider;
    this.tnnWalletTv = tnnWalletTv;
    this.tnnWifiDivider = tnnWifiDivider;
    this.tnnWifiTv = tnnWifiTv;
    this.toolbarCl = toolbarCl;
    this.updatePlaneCv = updatePlaneCv;
    this.upgradePlan = upgradePlan;
    this.userNameTv = userNameTv;
  }

  /**
   * Abstract: the subclass stores the model, records the change and schedules a rebind. Null is
   * accepted.
   */
  public abstract void setViewModel(@Nullable rw.afrikastream.afrikastream.ui.menu.MenuViewModel viewModel);
}
