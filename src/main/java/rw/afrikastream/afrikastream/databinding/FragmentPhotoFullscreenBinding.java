package rw.afrikastream.afrikastream.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of fragment_photo_fullscreen.xml; only the mapper names this layout so far.
 */
public abstract class FragmentPhotoFullscreenBinding extends ViewDataBinding {
  protected FragmentPhotoFullscreenBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
