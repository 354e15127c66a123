/*
 * Base binding for the category-picker layout. It holds final references to the two buttons, the
 * progress overlay and the category list, along with a bindable view model field that the
 * generated subclass reads when it evaluates expressions and handles clicks. setViewModel is
 * abstract so that the subclass can both store the model and flag it dirty.
 */
package rw.afrikastream.afrikastream.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Views of fragment_choose_category.xml and its view model variable.
 */
public abstract class FragmentChooseCategoryBinding extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.button.MaterialButton applyBtn;

  @NonNull
  public final com.google.android.material.button.MaterialButton chooseAllBtn;

  @NonNull
  public final android.widget.FrameLayout progressOverlay;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView videoCategoryRv;

  /**
   * Null until setViewModel runs; the subclass treats null as no model, binding false values and
   * skipping clicks.
   */
  @Bindable
  protected rw.afrikastream.afrikastream.ui.video_sms.chooseCategory.ChooseCategoryViewModel mViewModel;

  protected FragmentChooseCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.button.MaterialButton applyBtn, com.google.android.material.button.MaterialButton chooseAllBtn, android.widget.FrameLayout progressOverlay, androidx.recyclerview.widget.RecyclerView videoCategoryRv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.applyBtn = applyBtn;
    this.chooseAllBtn = chooseAllBtn;
    this.progressOverlay = progressOverlay;
    this.videoCategoryRv = videoCategoryRv;
  }

  public abstract void setViewModel(@Nullable rw.afrikastream.afrikastream.ui.video_sms.chooseCategory.ChooseCategoryViewModel viewModel);
}
