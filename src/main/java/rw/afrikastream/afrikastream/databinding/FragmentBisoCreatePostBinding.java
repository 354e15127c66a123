/*
 * Declares typed references to the create-post layout's six named views, among them the caption
 * and title editors, the rounded player and its volume button, and adds a static inflate entry
 * point. The fields are final and set once by the protected constructor from views the generated
 * subclass has already cast. inflate hands the layout id and the default binding component to
 * ViewDataBinding.inflateInternal, which builds the concrete binding.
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
 * Views of fragment_biso_create_post.xml.
 */
public abstract class FragmentBisoCreatePostBinding extends ViewDataBinding {
  @NonNull
  public final androidx.appcompat.widget.AppCompatImageButton emojiToggleBtn;

  @NonNull
  public final com.google.android.material.textfield.TextInputEditText etCaption;

  @NonNull
  public final rw.afrikastream.afrikastream.views.emoji.EmojiEditText etTitle;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageButton exoVolumeUp;

  @NonNull
  public final rw.afrikastream.afrikastream.bisonabiso.widget.RoundedPlayerView player;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  /**
   * Parameters follow the field names alphabetically, not the layout's slot numbers, so the
   * subclass must pass its casts in this order.
   */
  protected FragmentBisoCreatePostBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.appcompat.widget.AppCompatImageButton emojiToggleBtn, com.google.android.material.textfield.TextInputEditText etCaption, rw.afrikastream.afrikastream.views.emoji.EmojiEditText etTitle, androidx.appcompat.widget.AppCompatImageButton exoVolumeUp, rw.afrikastream.afrikastream.bisonabiso.widget.RoundedPlayerView player, androidx.appcompat.widget.Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emojiToggleBtn = emojiToggleBtn;
    this.etCaption = etCaption;
    this.etTitle = etTitle;
    this.exoVolumeUp = exoVolumeUp;
    this.player = player;
    this.toolbar = toolbar;
  }

  @NonNull
  public static FragmentBisoCreatePostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<FragmentBisoCreatePostBinding>inflateInternal(inflater, R.layout.fragment_biso_create_post, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
