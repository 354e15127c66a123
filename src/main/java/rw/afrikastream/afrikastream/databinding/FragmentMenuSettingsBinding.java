/*
 * Declares the views of fragment_menu_settings.xml, which an implementing subclass hands in
 * through the constructor, plus a SettingsViewModel variable. The view fields are final and marked
 * non-null, so each is assigned exactly once, at construction. The view model sits in a protected
 * bindable field and is changed only through setViewModel, which the subclass implements.
 */
package rw.afrikastream.afrikastream.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Views of fragment_menu_settings.xml and its view model variable.
 */
public abstract class FragmentMenuSettingsBinding extends ViewDataBinding {
  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView accountTv;

  @NonNull
  public final com.google.android.material.switchmaterial.SwitchMaterial autoPlaySm;

  @NonNull
  public final com.google.android.material.switchmaterial.SwitchMaterial autoRenewalSm;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView autoRenewalTv;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView backwardIv;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView changeNumberTv;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView notificationsTv;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView parentalControlTv;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView postsTv;

  @NonNull
  public final android.widget.FrameLayout progressOverlay;

  @Bindable
  protected rw.afrikastream.afrikastream.ui.menu.settings.SettingsViewModel mViewModel;

  protected FragmentMenuSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.appcompat.widget.AppCompatTextView accountTv, com.google.android.material.switchmaterial.SwitchMaterial autoPlaySm, com.google.android.material.switchmaterial.SwitchMaterial autoRenewalSm, androidx.appcompat.widget.AppCompatTextView autoRenewalTv, androidx.appcompat.widget.AppCompatImageView backwardIv, androidx.appcompat.widget.AppCompatTextView changeNumberTv, androidx.appcompat.widget.AppCompatTextView notificationsTv, androidx.appcompat.widget.AppCompatTextView parentalControlTv, androidx.appcompat.widget.AppCompatTextView postsTv, android.widget.FrameLayout progressOverlay) {
    // The superclass keeps the component, root and local field count before the views are stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.accountTv = accountTv;
    this.autoPlaySm = autoPlaySm;
    this.autoRenewalSm = autoRenewalSm;
    this.autoRenewalTv = autoRenewalTv;
    this.backwardIv = backwardIv;
    this.changeNumberTv = changeNumberTv;
    this.notificationsTv = notificationsTv;
    this.parentalControlTv = parentalControlTv;
    this.postsTv = postsTv;
    this.progressOverlay = progressOverlay;
  }

  /**
   * The annotation allows null, so an implementation has to handle the view model being cleared.
   */
  public abstract void setViewModel(@Nullable rw.afrikastream.afrikastream.ui.menu.settings.SettingsViewModel viewModel);
}
