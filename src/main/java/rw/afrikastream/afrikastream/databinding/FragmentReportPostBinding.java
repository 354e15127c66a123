/*
 * Declares the view handles for the report-post layout and a static inflate entry point. The
 * concrete subclass locates the views in the inflated tree and passes them to the constructor,
 * which stores them in final fields that are never reassigned.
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
 * Views of fragment_report_post.xml.
 */
public abstract class FragmentReportPostBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView reportsList;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @NonNull
  public final android.widget.TextView tvNoReportTypes;

  /**
   * Views arrive already cast by the subclass, in the order of the fields above.
   */
  protected FragmentReportPostBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.recyclerview.widget.RecyclerView reportsList, androidx.appcompat.widget.Toolbar toolbar, android.widget.TextView tvNoReportTypes) {
    super(_bindingComponent, _root, _localFieldCount);
    this.reportsList = reportsList;
    this.toolbar = toolbar;
    this.tvNoReportTypes = tvNoReportTypes;
  }

  @NonNull
  public static FragmentReportPostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates R.layout.fragment_report_post with the default DataBindingComponent; root and
    // attachToRoot behave as in LayoutInflater.inflate.
    return ViewDataBinding.<FragmentReportPostBinding>inflateInternal(inflater, R.layout.fragment_report_post, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
