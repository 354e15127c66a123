package rw.afrikastream.afrikastream.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout_floating_view_media_controller.xml; only the mapper names this layout so far.
 */
public abstract class LayoutFloatingViewMediaControllerBinding extends ViewDataBinding {
  protected LayoutFloatingViewMediaControllerBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
