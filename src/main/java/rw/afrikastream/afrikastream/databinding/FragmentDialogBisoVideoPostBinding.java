package rw.afrikastream.afrikastream.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of fragment_dialog_biso_video_post.xml; only the mapper names this layout so far.
 */
public abstract class FragmentDialogBisoVideoPostBinding extends ViewDataBinding {
  protected FragmentDialogBisoVideoPostBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
