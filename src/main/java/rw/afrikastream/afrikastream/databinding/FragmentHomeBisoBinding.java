package rw.afrikastream.afrikastream.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of fragment_home_biso.xml; the code reaches its views by id, not through this class.
 */
public abstract class FragmentHomeBisoBinding extends ViewDataBinding {
  protected FragmentHomeBisoBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
