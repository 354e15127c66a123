package rw.afrikastream.afrikastream.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of fragment_dialog_chat_avatar.xml; the code reaches its views by id, not through this class.
 */
public abstract class FragmentDialogChatAvatarBinding extends ViewDataBinding {
  protected FragmentDialogChatAvatarBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
