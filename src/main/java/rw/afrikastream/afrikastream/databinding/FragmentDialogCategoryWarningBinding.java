/*
 * Exposes the two MaterialButtons of fragment_dialog_category_warning.xml as final, non-null
 * fields that the generated subclass fills once in its constructor.
 */
package rw.afrikastream.afrikastream.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of fragment_dialog_category_warning.xml.
 */
public abstract class FragmentDialogCategoryWarningBinding extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.button.MaterialButton warningChooseBtn;

  @NonNull
  public final com.google.android.material.button.MaterialButton warningLaterBtn;

  /**
   * Arguments arrive as the choose button and then the later button; the subclass must pass them
   * in that order.
   */
  protected FragmentDialogCategoryWarningBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.button.MaterialButton warningChooseBtn, com.google.android.material.button.MaterialButton warningLaterBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.warningChooseBtn = warningChooseBtn;
    this.warningLaterBtn = warningLaterBtn;
  }
}
