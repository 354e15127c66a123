package rw.afrikastream.afrikastream.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout_floating_video_service.xml; only the mapper names this layout so far.
 */
public abstract class LayoutFloatingVideoServiceBinding extends ViewDataBinding {
  protected LayoutFloatingVideoServiceBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
