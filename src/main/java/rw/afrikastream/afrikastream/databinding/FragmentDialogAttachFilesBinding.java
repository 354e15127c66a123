package rw.afrikastream.afrikastream.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of fragment_dialog_attach_files.xml; only the mapper names this layout so far.
 */
public abstract class FragmentDialogAttachFilesBinding extends ViewDataBinding {
  protected FragmentDialogAttachFilesBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
