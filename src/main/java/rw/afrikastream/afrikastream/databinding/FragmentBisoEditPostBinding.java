/*
 * Holds typed references to the four named views of the edit-post layout: the toolbar, the title
 * editor, the emoji toggle and the progress overlay. A static inflate builds the concrete binding
 * through ViewDataBinding.inflateInternal with the default binding component. The fields are final
 * and assigned once by the protected constructor.
 */
package rw.afrikastream.afrikastream.databinding;

import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import rw.afrikastream.afrikastream.R;

/**
 * Views of fragment_biso_edit_post.xml.
 */
public abstract class FragmentBisoEditPostBinding extends ViewDataBinding {
  @NonNull
  public final androidx.appcompat.widget.AppCompatImageButton emojiToggleBtn;

  @NonNull
  public final rw.afrikastream.afrikastream.views.emoji.EmojiEditText etTitle;

  @NonNull
  public final android.widget.FrameLayout progressOverlay;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  /**
   * The generated subclass passes the views already cast, in this parameter order, which follows
   * the field names alphabetically.
   */
  protected FragmentBisoEditPostBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.appcompat.widget.AppCompatImageButton emojiToggleBtn, rw.afrikastream.afrikastream.views.emoji.EmojiEditText etTitle, android.widget.FrameLayout progressOverlay, androidx.appcompat.widget.Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emojiToggleBtn = emojiToggleBtn;
    this.etTitle = etTitle;
    this.progressOverlay = progressOverlay;
    this.toolbar = toolbar;
  }

  @NonNull
  public static FragmentBisoEditPostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<FragmentBisoEditPostBinding>inflateInternal(inflater, R.layout.fragment_biso_edit_post, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
