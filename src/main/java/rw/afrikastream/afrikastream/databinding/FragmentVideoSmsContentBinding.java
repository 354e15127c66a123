/*
 * Holds the five views of the video SMS content tab and the ContentViewModel variable its layout
 * binds. The concrete subclass passes the views in after locating them. It also implements
 * setViewModel to store the model and schedule a rebind.
 */
package rw.afrikastream.afrikastream.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Views of fragment_video_sms_content.xml and its view model variable.
 */
public abstract class FragmentVideoSmsContentBinding extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.button.MaterialButton chooseCategoryBtn;

  @NonNull
  public final rw.afrikastream.afrikastream.bisonabiso.widget.CustomContainer playerContainer;

  /**
   * The one view the layout drives: its visibility follows the model's progressVisibility.
   */
  @NonNull
  public final android.widget.FrameLayout progressOverlay;

  @NonNull
  public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView tvsList;

  /**
   * Null until setViewModel runs, and while it is null the progress overlay is bound with false.
   */
  @Bindable
  protected rw.afrikastream.afrikastream.ui.video_sms.contentTab.ContentViewModel mViewModel;

  protected FragmentVideoSmsContentBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.button.MaterialButton chooseCategoryBtn, rw.afrikastream.afrikastream.bisonabiso.widget.CustomContainer playerContainer, android.widget.FrameLayout progressOverlay, androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout, androidx.recyclerview.widget.RecyclerView tvsList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chooseCategoryBtn = chooseCategoryBtn;
    this.playerContainer = playerContainer;
    this.progressOverlay = progressOverlay;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvsList = tvsList;
  }

  /**
   * Null is accepted. On the next rebind, the observer leaves the old model's LiveData.
   */
  public abstract void setViewModel(@Nullable rw.afrikastream.afrikastream.ui.video_sms.contentTab.ContentViewModel viewModel);
}
