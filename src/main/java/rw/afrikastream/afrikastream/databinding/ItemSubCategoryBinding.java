/*
 * Holds the two bound views of item_sub_category.xml, the divider and the text, and the state
 * variable that ItemSubCategoryBindingImpl binds them from.
 */
package rw.afrikastream.afrikastream.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Views of item_sub_category.xml and its item state variable.
 */
public abstract class ItemSubCategoryBinding extends ViewDataBinding {
  @NonNull
  public final android.view.View subCategoryDivider;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView subCategoryTv;

  @Bindable
  protected rw.afrikastream.afrikastream.ui.video_sms.subCategoryAdapter.SubCategoryItemState mState;

  protected ItemSubCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount, android.view.View subCategoryDivider, androidx.appcompat.widget.AppCompatTextView subCategoryTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.subCategoryDivider = subCategoryDivider;
    this.subCategoryTv = subCategoryTv;
  }

  /**
   * ItemSubCategoryBindingImpl implements this by storing the state and scheduling a rebind.
   */
  public abstract void setState(@Nullable rw.afrikastream.afrikastream.ui.video_sms.subCategoryAdapter.SubCategoryItemState state);
}
