/*
 * Holds the views of the video SMS screen and the VideoSmsViewModel variable that the layout's
 * expressions read. The concrete subclass finds the seven views in the inflated tree and passes
 * them in. Its setViewModel stores the model and triggers a rebind.
 */
package rw.afrikastream.afrikastream.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Views of fragment_video_sms.xml and its view model variable.
 */
public abstract class FragmentVideoSmsBinding extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.tabs.TabLayout categoryTabLayout;

  @NonNull
  public final androidx.viewpager.widget.ViewPager contentViewPager;

  @NonNull
  public final net.cachapa.expandablelayout.ExpandableLayout expandableLayout;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView filterIv;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView liveTvsTv;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView menuIv;

  /**
   * Overlay whose visibility the binding sets from the model's progressVisibility value.
   */
  @NonNull
  public final android.widget.FrameLayout progressOverlay;

  @Bindable
  protected rw.afrikastream.afrikastream.ui.video_sms.VideoSmsViewModel mViewModel;

  /**
   * Parameters follow the alphabetical field order, not their slot order in the layout.
   */
  protected FragmentVideoSmsBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.tabs.TabLayout categoryTabLayout, androidx.viewpager.widget.ViewPager contentViewPager, net.cachapa.expandablelayout.ExpandableLayout expandableLayout, androidx.appcompat.widget.AppCompatImageView filterIv, androidx.appcompat.widget.AppCompatTextView liveTvsTv, androidx.appcompat.widget.AppCompatImageView menuIv, android.widget.FrameLayout progressOverlay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.categoryTabLayout = categoryTabLayout;
    this.contentViewPager = contentViewPager;
    this.expandableLayout = expandableLayout;
    this.filterIv = filterIv;
    this.liveTvsTv = liveTvsTv;
    this.menuIv = menuIv;
    this.progressOverlay = progressOverlay;
  }

  /**
   * The implementation stores the model, marks it dirty and requests a rebind, so the overlay is
   * refreshed for the new model.
   */
  public abstract void setViewModel(@Nullable rw.afrikastream.afrikastream.ui.video_sms.VideoSmsViewModel viewModel);
}
