package rw.afrikastream.afrikastream.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of activity_create_profile.xml; the code reaches its views by id, not through this class.
 */
public abstract class ActivityCreateProfileBinding extends ViewDataBinding {
  protected ActivityCreateProfileBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
