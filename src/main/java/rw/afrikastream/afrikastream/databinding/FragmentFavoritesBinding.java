/*
 * Holds five views of fragment_favorites.xml as final, non-null fields: a ConstraintLayout, a
 * FrameLayout, a RecyclerView, a Toolbar and a TextView. The generated subclass hands them to the
 * constructor, which stores each once; the fields cannot be reassigned afterwards.
 */
package rw.afrikastream.afrikastream.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of fragment_favorites.xml.
 */
public abstract class FragmentFavoritesBinding extends ViewDataBinding {
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clEmptyFavorites;

  @NonNull
  public final android.widget.FrameLayout progressOverlay;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvFavorites;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @NonNull
  public final android.widget.TextView tvNoFavorites;

  /**
   * The five views must be passed in this exact order, since each argument is stored into the
   * field of the same position without any check.
   */
  protected FragmentFavoritesBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.constraintlayout.widget.ConstraintLayout clEmptyFavorites, android.widget.FrameLayout progressOverlay, androidx.recyclerview.widget.RecyclerView rvFavorites, androidx.appcompat.widget.Toolbar toolbar, android.widget.TextView tvNoFavorites) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clEmptyFavorites = clEmptyFavorites;
    this.progressOverlay = progressOverlay;
    this.rvFavorites = rvFavorites;
    this.toolbar = toolbar;
    this.tvNoFavorites = tvNoFavorites;
  }
}
