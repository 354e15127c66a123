/*
 * Binds the content tab layout to a ContentViewModel through one live expression: the progress
 * overlay's visibility from the model's progressVisibility LiveData. onFieldChange sets dirty bit
 * 0x1 (value changed), setViewModel sets 0x2 (new model) and invalidateAll sets 0x4 (full
 * invalidation). executeBindings takes and clears these bits, re-registers the observer on the
 * LiveData the current model returns, and passes the unboxed value to
 * DataBindingAdaptersKt.setVisibility. There are no click listeners, so every dirty bit leads to
 * the same single update.
 */
package rw.afrikastream.afrikastream.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds fragment_video_sms_content.xml.
 */
public class FragmentVideoSmsContentBindingImpl extends FragmentVideoSmsContentBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views with an id and no binding expression: slots 2 to 5.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(rw.afrikastream.afrikastream.R.id.swipe_refresh_layout, 2);
        sViewsWithIds.put(rw.afrikastream.afrikastream.R.id.player_container, 3);
        sViewsWithIds.put(rw.afrikastream.afrikastream.R.id.tvs_list, 4);
        sViewsWithIds.put(rw.afrikastream.afrikastream.R.id.choose_category_btn, 5);
    }

    /**
     * Every bit is set until the constructor's invalidateAll replaces the value with 0x4.
     */
    private long mDirtyFlags = -1L;

    public FragmentVideoSmsContentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root FrameLayout at 0, progressOverlay at 1 found by its binding tag, and
        // the four id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentVideoSmsContentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field reserves observer slot 0 for progressVisibility.
        super(bindingComponent, root, 1
            , (com.google.android.material.button.MaterialButton) bindings[5]
            , (rw.afrikastream.afrikastream.bisonabiso.widget.CustomContainer) bindings[3]
            , (android.widget.FrameLayout) bindings[1]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            );
        ((android.widget.FrameLayout) bindings[0]).setTag(null);
        // The overlay's binding tag is cleared once the view is captured; it is the only child
        // that carries one.
        this.progressOverlay.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 passes the 0x7 test in executeBindings, so a full invalidation re-reads the
                // model and updates the overlay.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.viewModel is accepted. A non-null object of another type makes the cast throw,
        // and other ids return false.
        if (rw.afrikastream.afrikastream.BR.viewModel == variableId) {
            setViewModel((rw.afrikastream.afrikastream.ui.video_sms.contentTab.ContentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable rw.afrikastream.afrikastream.ui.video_sms.contentTab.ContentViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // ORs in 0x2 without clearing other bits, so pending changes merge into one pass.
            mDirtyFlags |= 0x2L;
        }
        // Listeners on this binding hear about BR.viewModel before the rebind is requested.
        notifyPropertyChanged(rw.afrikastream.afrikastream.BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only registered field; any other slot id returns false and causes
                // no rebind.
                return onChangeViewModelProgressVisibility((rw.afrikastream.afrikastream.liveData.SingleLiveEvent<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelProgressVisibility(rw.afrikastream.afrikastream.liveData.SingleLiveEvent<java.lang.Boolean> ViewModelProgressVisibility, int fieldId) {
        // Only fieldId 0, the LiveData value itself, counts. Returning true lets the base class
        // request the rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copy-and-clear under the lock: a change posted during binding sets a new bit for a
            // later pass instead of being lost.
            mDirtyFlags = 0;
        }
        rw.afrikastream.afrikastream.ui.video_sms.contentTab.ContentViewModel viewModel = mViewModel;
        rw.afrikastream.afrikastream.liveData.SingleLiveEvent<java.lang.Boolean> viewModelProgressVisibility = null;
        boolean viewModelProgressVisibilityGetValue = false;

        // Example: after setViewModel(m), dirtyFlags is 0x2, and 0x2 & 0x7 is 2.
        // progressVisibility is then fetched from m and observed. If m is null, the LiveData stays
        // null and false is bound.
        if ((dirtyFlags & 0x7L) != 0) {
                if (viewModel != null) {
                    // read viewModel.progressVisibility
                    viewModelProgressVisibility = viewModel.getProgressVisibility();
                }
                // Re-registering slot 0 with the new LiveData, or with null, moves the observer
                // off the previous model's LiveData.
                updateLiveDataRegistration(0, viewModelProgressVisibility);
                // safeUnbox maps a null Boolean to false, so an unset LiveData value binds false.
                if (viewModelProgressVisibility != null) {
                    // read viewModel.progressVisibility.getValue()
                    viewModelProgressVisibilityGetValue = safeUnbox(viewModelProgressVisibility.getValue());
                }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

            // Uses the same 0x7 test, so the overlay always receives the value read in this pass.
            rw.afrikastream.afrikastream.adapters.DataBindingAdaptersKt.setVisibility(this.progressOverlay, viewModelProgressVisibilityGetValue);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.progressVisibility
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
