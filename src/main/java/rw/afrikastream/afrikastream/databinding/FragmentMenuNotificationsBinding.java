/*
 * Exposes the twelve switches, the back button and the progress overlay of the notification
 * settings layout as public final fields, plus the bindable view model. The constructor stores
 * each view positionally, in field-name order. The subclass's casts from its mapped bindings array
 * must follow that same order.
 */
package rw.afrikastream.afrikastream.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Views of fragment_menu_notifications.xml and its view model variable.
 */
public abstract class FragmentMenuNotificationsBinding extends ViewDataBinding {
  /**
   * Public final switch, typed SwitchMaterial. FragmentMenuNotificationsBindingImpl writes its
   * checked state from the model and attaches its click listener.
   */
  @NonNull
  public final com.google.android.material.switchmaterial.SwitchMaterial actionsSm;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView backwardIv;

  @NonNull
  public final com.google.android.material.switchmaterial.SwitchMaterial commentSm;

  @NonNull
  public final com.google.android.material.switchmaterial.SwitchMaterial directMessageSm;

  @NonNull
  public final com.google.android.material.switchmaterial.SwitchMaterial followSm;

  @NonNull
  public final com.google.android.material.switchmaterial.SwitchMaterial likeSm;

  @NonNull
  public final com.google.android.material.switchmaterial.SwitchMaterial mentionCommentSm;

  @NonNull
  public final com.google.android.material.switchmaterial.SwitchMaterial mentionVideoSm;

  @NonNull
  public final com.google.android.material.switchmaterial.SwitchMaterial newFollowersSm;

  @NonNull
  public final com.google.android.material.switchmaterial.SwitchMaterial newMoviesSm;

  @NonNull
  public final com.google.android.material.switchmaterial.SwitchMaterial newsSm;

  @NonNull
  public final com.google.android.material.switchmaterial.SwitchMaterial postSm;

  /**
   * A plain FrameLayout. FragmentMenuNotificationsBindingImpl passes it to the setVisibility
   * adapter driven by progressVisibility.
   */
  @NonNull
  public final android.widget.FrameLayout progressOverlay;

  @NonNull
  public final com.google.android.material.switchmaterial.SwitchMaterial pushNotificationSm;

  /**
   * Read by FragmentMenuNotificationsBindingImpl both while binding values and at click time. When
   * it is null, clicks do nothing and every switch is written as unchecked.
   */
  @Bindable
  protected rw.afrikastream.afrikastream.ui.menu.notifications.NotificationSettingsViewModel mViewModel;

  /**
   * Twelve of the fourteen view arguments share the SwitchMaterial type. A subclass that passes
   * two of them in swapped order still compiles but binds each switch to the wrong field.
   */
  protected FragmentMenuNotificationsBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.switchmaterial.SwitchMaterial actionsSm, androidx.appcompat.widget.AppCompatImageView backwardIv, com.google.android.material.switchmaterial.SwitchMaterial commentSm, com.google.android.material.switchmaterial.SwitchMaterial directMessageSm, com.google.android.material.switchmaterial.SwitchMaterial followSm, com.google.android.material.switchmaterial.SwitchMaterial likeSm, com.google.android.material.switchmaterial.SwitchMaterial mentionCommentSm, com.google.android.material.switchmaterial.SwitchMaterial mentionVideoSm, com.google.android.material.switchmaterial.SwitchMaterial newFollowersSm, com.google.android.material.switchmaterial.SwitchMaterial newMoviesSm, com.google.android.material.switchmaterial.SwitchMaterial newsSm, com.google.android.material.switchmaterial.SwitchMaterial postSm, android.widget.FrameLayout progressOverlay, com.google.android.material.switchmaterial.SwitchMaterial pushNotificationSm) {
    // _localFieldCount is the number of observed values; FragmentMenuNotificationsBindingImpl
    // passes 13.
    super(_bindingComponent, _root, _localFieldCount);
    this.actionsSm = actionsSm;
    this.backwardIv = backwardIv;
    this.commentSm = commentSm;
    this.directMessageSm = directMessageSm;
    this.followSm = followSm;
    this.likeSm = likeSm;
    this.mentionCommentSm = mentionCommentSm;
    this.mentionVideoSm = mentionVideoSm;
    this.newFollowersSm = newFollowersSm;
    this.newMoviesSm = newMoviesSm;
    this.newsSm = newsSm;
    this.postSm = postSm;
    this.progressOverlay = progressOverlay;
    this.pushNotificationSm = pushNotificationSm;
  }

  /**
   * Abstract; FragmentMenuNotificationsBindingImpl stores the model, sets its flag and requests a
   * rebind.
   */
  public abstract void setViewModel(@Nullable rw.afrikastream.afrikastream.ui.menu.notifications.NotificationSettingsViewModel viewModel);
}
