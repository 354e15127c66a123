/*
 * Holds the three views of the notifications layout as public final fields: an empty-state
 * ConstraintLayout, the RecyclerView and a Toolbar. The concrete binding is built through inflate.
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
 * Views of fragment_notifications.xml.
 */
public abstract class FragmentNotificationsBinding extends ViewDataBinding {
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clEmptyFeed;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvNotifications;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  /**
   * The subclass passes its observed-slot count, which is 0 for this layout, and the three views
   * in this parameter order.
   */
  protected FragmentNotificationsBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.constraintlayout.widget.ConstraintLayout clEmptyFeed, androidx.recyclerview.widget.RecyclerView rvNotifications, androidx.appcompat.widget.Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clEmptyFeed = clEmptyFeed;
    this.rvNotifications = rvNotifications;
    this.toolbar = toolbar;
  }

  @NonNull
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates R.layout.fragment_notifications with the default binding component. When
    // attachToRoot is false, root only supplies layout parameters and the returned view is not
    // added to it.
    return ViewDataBinding.<FragmentNotificationsBinding>inflateInternal(inflater, R.layout.fragment_notifications, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
