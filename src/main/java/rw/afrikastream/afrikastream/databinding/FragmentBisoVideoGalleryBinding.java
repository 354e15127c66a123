/*
 * Exposes the video gallery layout's toolbar and RecyclerView as final typed fields. The layout is
 * inflated through ViewDataBinding.inflateInternal with the default binding component, which
 * returns the concrete binding.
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
 * Views of fragment_biso_video_gallery.xml.
 */
public abstract class FragmentBisoVideoGalleryBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvGallery;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  /**
   * The generated subclass passes the RecyclerView before the Toolbar, matching this parameter
   * order.
   */
  protected FragmentBisoVideoGalleryBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.recyclerview.widget.RecyclerView rvGallery, androidx.appcompat.widget.Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvGallery = rvGallery;
    this.toolbar = toolbar;
  }

  @NonNull
  public static FragmentBisoVideoGalleryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<FragmentBisoVideoGalleryBinding>inflateInternal(inflater, R.layout.fragment_biso_video_gallery, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
