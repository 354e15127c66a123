package rw.afrikastream.afrikastream.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of fragment_followers_other_profile.xml; the code reaches its views by id, not through this class.
 */
public abstract class FragmentFollowersOtherProfileBinding extends ViewDataBinding {
  protected FragmentFollowersOtherProfileBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
