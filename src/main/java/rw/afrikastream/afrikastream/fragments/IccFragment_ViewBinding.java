/*
 * Binds IccFragment's loading spinner and category list from a view tree, using the
 * com.afrikastream.mtnci id for the spinner and this package's id for the list. unbind clears both
 * fields and the target, so a second unbind throws IllegalStateException.
 */
package rw.afrikastream.afrikastream.fragments;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.afrikastream.mtnci.R;

public class IccFragment_ViewBinding implements Unbinder {
  private IccFragment target;

  @UiThread
  public IccFragment_ViewBinding(IccFragment target, View source) {
    this.target = target;

    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", ProgressBar.class);
    target.mCategoriesListing = Utils.findRequiredViewAsType(source, rw.afrikastream.afrikastream.R.id.categories_listing, "field 'mCategoriesListing'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IccFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoading = null;
    target.mCategoriesListing = null;
  }
}
