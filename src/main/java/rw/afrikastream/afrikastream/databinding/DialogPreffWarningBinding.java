package rw.afrikastream.afrikastream.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of dialog_preff_warning.xml; only the mapper names this layout so far.
 */
public abstract class DialogPreffWarningBinding extends ViewDataBinding {
  protected DialogPreffWarningBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
