package rw.afrikastream.afrikastream.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of biso_item_repost_video.xml; the code reaches its views by id, not through this class.
 */
public abstract class BisoItemRepostVideoBinding extends ViewDataBinding {
  protected BisoItemRepostVideoBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
