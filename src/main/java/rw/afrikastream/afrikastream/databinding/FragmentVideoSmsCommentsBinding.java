/*
 * Exposes the nine views of the video SMS comments screen as final fields and provides a static
 * inflate method. inflate builds the tree from R.layout.fragment_video_sms_comments and returns
 * the matching binding, whose constructor receives each view already located. The layout declares
 * no variables, so callers work with the views directly and set their state themselves.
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
 * Views of fragment_video_sms_comments.xml.
 */
public abstract class FragmentVideoSmsCommentsBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView commentsList;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView emojiToggleBtn;

  /**
   * Text input of the app's own EmojiEditText type.
   */
  @NonNull
  public final rw.afrikastream.afrikastream.views.emoji.EmojiEditText etComment;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView ivPostComment;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView menuIv;

  /**
   * The binding sets nothing on this overlay, so any showing or hiding is done by the caller.
   */
  @NonNull
  public final android.widget.FrameLayout progressOverlay;

  @NonNull
  public final com.google.android.material.textfield.TextInputLayout tilEdit;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  /**
   * The binding never changes this view's visibility.
   */
  @NonNull
  public final android.widget.TextView tvNoComments;

  /**
   * Views arrive in alphabetical field order (commentsList first, tvNoComments last), not in
   * layout order; the subclass casts each slot before calling this.
   */
  protected FragmentVideoSmsCommentsBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.recyclerview.widget.RecyclerView commentsList, androidx.appcompat.widget.AppCompatImageView emojiToggleBtn, rw.afrikastream.afrikastream.views.emoji.EmojiEditText etComment, androidx.appcompat.widget.AppCompatImageView ivPostComment, androidx.appcompat.widget.AppCompatImageView menuIv, android.widget.FrameLayout progressOverlay, com.google.android.material.textfield.TextInputLayout tilEdit, androidx.appcompat.widget.Toolbar toolbar, android.widget.TextView tvNoComments) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commentsList = commentsList;
    this.emojiToggleBtn = emojiToggleBtn;
    this.etComment = etComment;
    this.ivPostComment = ivPostComment;
    this.menuIv = menuIv;
    this.progressOverlay = progressOverlay;
    this.tilEdit = tilEdit;
    this.toolbar = toolbar;
    this.tvNoComments = tvNoComments;
  }

  @NonNull
  public static FragmentVideoSmsCommentsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent; root and attachToRoot behave as in
    // LayoutInflater.inflate, and root may be null.
    return ViewDataBinding.<FragmentVideoSmsCommentsBinding>inflateInternal(inflater, R.layout.fragment_video_sms_comments, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
