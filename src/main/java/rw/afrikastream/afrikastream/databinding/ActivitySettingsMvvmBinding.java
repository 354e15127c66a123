/*
 * Holds the settings screen's toolbar, floating-view switch and progress overlay, found once at
 * inflation, plus the SettingsViewModel variable that the subclass reads to fill the switch and
 * the overlay.
 */
package rw.afrikastream.afrikastream.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Views of activity_settings_mvvm.xml and its view model variable.
 */
public abstract class ActivitySettingsMvvmBinding extends ViewDataBinding {
  @NonNull
  public final androidx.appcompat.widget.Toolbar appBar;

  @NonNull
  public final com.google.android.material.switchmaterial.SwitchMaterial floatingViewSm;

  @NonNull
  public final android.widget.FrameLayout progressOverlay;

  @Bindable
  protected rw.afrikastream.afrikastream.ui.settings.SettingsViewModel mViewModel;

  /**
   * _localFieldCount is how many observables the subclass watches.
   */
  protected ActivitySettingsMvvmBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.appcompat.widget.Toolbar appBar, com.google.android.material.switchmaterial.SwitchMaterial floatingViewSm, android.widget.FrameLayout progressOverlay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.floatingViewSm = floatingViewSm;
    this.progressOverlay = progressOverlay;
  }

  /**
   * Null is accepted; the switch and the overlay then both get false.
   */
  public abstract void setViewModel(@Nullable rw.afrikastream.afrikastream.ui.settings.SettingsViewModel viewModel);
}
