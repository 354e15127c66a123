/*
 * Exposes the nineteen views of the other-profile layout as public final fields. They run from the
 * app bar and toolbar, through the avatar, name, location, bio, follow button and counters, to the
 * player container, empty-state layout and overlays. The concrete binding supplies each view
 * through the constructor, and inflate builds one from the layout. No variable or observed value
 * is declared, so any content must be set on these fields directly.
 */
package rw.afrikastream.afrikastream.databinding;

import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import rw.afrikastream.afrikastream.R;

/**
 * Views of fragment_other_profile.xml.
 */
public abstract class FragmentOtherProfileBinding extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.appbar.AppBarLayout appBar;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView avatar;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView avatarFull;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView bioTv;

  @NonNull
  public final com.google.android.material.button.MaterialButton btnFollow;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clCounters;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clEmptyFeed;

  @NonNull
  public final androidx.coordinatorlayout.widget.CoordinatorLayout coordinator;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView followersTitleTv;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView followersValueTv;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView followingValueTv;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView locationTv;

  /**
   * Declared as a bare View, so only View methods apply without a cast.
   */
  @NonNull
  public final android.view.View overlayTransparent;

  /**
   * Typed as the app's own CustomContainer, so the layout must use that class at this id or the
   * cast in the concrete binding fails.
   */
  @NonNull
  public final rw.afrikastream.afrikastream.bisonabiso.widget.CustomContainer playerContainer;

  /**
   * A plain TextView, unlike the other counter values, so AppCompat-specific methods are not
   * available through this field.
   */
  @NonNull
  public final android.widget.TextView postsValueTv;

  @NonNull
  public final android.widget.FrameLayout progressOverlay;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @NonNull
  public final android.widget.TextView toolbarTitle;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView userNameTv;

  /**
   * The concrete binding must pass the views in exactly this order. Several neighbouring
   * parameters share a type, such as the AppCompatTextView counters, so a swap still compiles but
   * wires the wrong view. _localFieldCount is the number of observed slots, which is 0 for this
   * layout.
   */
  protected FragmentOtherProfileBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.appbar.AppBarLayout appBar, androidx.appcompat.widget.AppCompatImageView avatar, androidx.appcompat.widget.AppCompatImageView avatarFull, androidx.appcompat.widget.AppCompatTextView bioTv, com.google.android.material.button.MaterialButton btnFollow, androidx.constraintlayout.widget.ConstraintLayout clCounters, androidx.constraintlayout.widget.ConstraintLayout clEmptyFeed, androidx.coordinatorlayout.widget.CoordinatorLayout coordinator, androidx.appcompat.widget.AppCompatTextView followersTitleTv, androidx.appcompat.widget.AppCompatTextView followersValueTv, androidx.appcompat.widget.AppCompatTextView followingValueTv, androidx.appcompat.widget.AppCompatTextView locationTv, android.view.View overlayTransparent, rw.afrikastream.afrikastream.bisonabiso.widget.CustomContainer playerContainer, android.widget.TextView postsValueTv, android.widget.FrameLayout progressOverlay, androidx.appcompat.widget.Toolbar toolbar, android.widget.TextView toolbarTitle, androidx.appcompat.widget.AppCompatTextView userNameTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.avatar = avatar;
    this.avatarFull = avatarFull;
    this.bioTv = bioTv;
    this.btnFollow = btnFollow;
    this.clCounters = clCounters;
    this.clEmptyFeed = clEmptyFeed;
    this.coordinator = coordinator;
    this.followersTitleTv = followersTitleTv;
    this.followersValueTv = followersValueTv;
    this.followingValueTv = followingValueTv;
    this.locationTv = locationTv;
    this.overlayTransparent = overlayTransparent;
    this.playerContainer = playerContainer;
    this.postsValueTv = postsValueTv;
    this.progressOverlay = progressOverlay;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.userNameTv = userNameTv;
  }

  @NonNull
  public static FragmentOtherProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates R.layout.fragment_other_profile with whatever component
    // DataBindingUtil.getDefaultComponent returns at call time. With attachToRoot false, root only
    // supplies layout parameters and the view is not added to it.
    return ViewDataBinding.<FragmentOtherProfileBinding>inflateInternal(inflater, R.layout.fragment_other_profile, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
