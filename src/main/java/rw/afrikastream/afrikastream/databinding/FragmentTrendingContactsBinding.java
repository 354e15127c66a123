package rw.afrikastream.afrikastream.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of fragment_trending_contacts.xml; only the mapper names this layout so far.
 */
public abstract class FragmentTrendingContactsBinding extends ViewDataBinding {
  protected FragmentTrendingContactsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
