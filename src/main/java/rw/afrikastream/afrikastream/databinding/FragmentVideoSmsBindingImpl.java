/*
 * Binds the video SMS layout to a VideoSmsViewModel. Three clickable views forward taps to the
 * model, and a progress overlay follows the model's progressVisibility LiveData. mDirtyFlags keeps
 * three bits: 0x1 for a LiveData value change, 0x2 for a new model and 0x4 for a full
 * invalidation. executeBindings takes and clears these bits, re-registers the LiveData observer,
 * updates the overlay, and attaches the click listeners only on a full invalidation.
 */
package rw.afrikastream.afrikastream.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds fragment_video_sms.xml.
 */
public class FragmentVideoSmsBindingImpl extends FragmentVideoSmsBinding implements rw.afrikastream.afrikastream.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views with an id and no binding expression: slots 5 to 7.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(rw.afrikastream.afrikastream.R.id.expandable_layout, 5);
        sViewsWithIds.put(rw.afrikastream.afrikastream.R.id.category_tab_layout, 6);
        sViewsWithIds.put(rw.afrikastream.afrikastream.R.id.content_view_pager, 7);
    }
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    /**
     * All bits are set until the constructor's invalidateAll replaces the value with 0x4.
     */
    private long mDirtyFlags = -1L;

    public FragmentVideoSmsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root at 0, views 1 to 4 found by their binding tags, and the id-only
        // views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentVideoSmsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, so slot 0 is available for the progressVisibility LiveData registered
        // in executeBindings.
        super(bindingComponent, root, 1
            , (com.google.android.material.tabs.TabLayout) bindings[6]
            , (androidx.viewpager.widget.ViewPager) bindings[7]
            , (net.cachapa.expandablelayout.ExpandableLayout) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.widget.FrameLayout) bindings[4]
            );
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        // The binding tags that located these four views are cleared once the views are captured.
        this.filterIv.setTag(null);
        this.liveTvsTv.setTag(null);
        this.menuIv.setTag(null);
        this.progressOverlay.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new rw.afrikastream.afrikastream.generated.callback.OnClickListener(this, 1);
        mCallback2 = new rw.afrikastream.afrikastream.generated.callback.OnClickListener(this, 2);
        mCallback3 = new rw.afrikastream.afrikastream.generated.callback.OnClickListener(this, 3);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone passes both the 0x7 test for the overlay and the 0x4 test for the
                // listeners.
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
        // and any other id returns false.
        if (rw.afrikastream.afrikastream.BR.viewModel == variableId) {
            setViewModel((rw.afrikastream.afrikastream.ui.video_sms.VideoSmsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable rw.afrikastream.afrikastream.ui.video_sms.VideoSmsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 makes executeBindings fetch progressVisibility again from the new model and
            // move the observer to it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(rw.afrikastream.afrikastream.BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelProgressVisibility((rw.afrikastream.afrikastream.liveData.SingleLiveEvent<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelProgressVisibility(rw.afrikastream.afrikastream.liveData.SingleLiveEvent<java.lang.Boolean> ViewModelProgressVisibility, int fieldId) {
        // fieldId 0 means the LiveData value changed. Setting 0x1 and returning true lets the base
        // class schedule a rebind.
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
            // Copying and clearing under the lock means a change arriving mid-pass sets fresh bits
            // for the next pass instead of being lost.
            mDirtyFlags = 0;
        }
        rw.afrikastream.afrikastream.ui.video_sms.VideoSmsViewModel viewModel = mViewModel;
        rw.afrikastream.afrikastream.liveData.SingleLiveEvent<java.lang.Boolean> viewModelProgressVisibility = null;
        boolean viewModelProgressVisibilityGetValue = false;

        // Any of the three bits triggers a re-read, whether from a value change, a new model or a
        // full invalidation.
        if ((dirtyFlags & 0x7L) != 0) {
                if (viewModel != null) {
                    // read viewModel.progressVisibility
                    viewModelProgressVisibility = viewModel.getProgressVisibility();
                }
                // Points observer slot 0 at the current LiveData; passing null, when there is no
                // model, unregisters the old one.
                updateLiveDataRegistration(0, viewModelProgressVisibility);
                // safeUnbox turns a null Boolean into false. A missing model, missing LiveData or
                // unset value therefore all pass false to setVisibility.
                if (viewModelProgressVisibility != null) {
                    // read viewModel.progressVisibility.getValue()
                    viewModelProgressVisibilityGetValue = safeUnbox(viewModelProgressVisibility.getValue());
                }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

            rw.afrikastream.afrikastream.adapters.DataBindingAdaptersKt.setVisibility(this.progressOverlay, viewModelProgressVisibilityGetValue);
        }
        // Listeners are attached only on 0x4. A new model alone does not need them reattached,
        // because each click reads mViewModel at that moment.
        if ((dirtyFlags & 0x4L) != 0) {

            this.menuIv.setOnClickListener(mCallback1);
            this.liveTvsTv.setOnClickListener(mCallback2);
            this.filterIv.setOnClickListener(mCallback3);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View view) {
        // Each case copies mViewModel into a local and skips the call if it is null, so a click
        // before setViewModel is ignored.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // viewModel
                rw.afrikastream.afrikastream.ui.video_sms.VideoSmsViewModel viewModel = mViewModel;

                if (viewModel != null) {

                    viewModel.onMenuClick();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModel
                rw.afrikastream.afrikastream.ui.video_sms.VideoSmsViewModel viewModel = mViewModel;

                if (viewModel != null) {

                    viewModel.onLiveTvsClick();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // viewModel
                rw.afrikastream.afrikastream.ui.video_sms.VideoSmsViewModel viewModel = mViewModel;

                if (viewModel != null) {

                    viewModel.onFilterClick();
                }
                break;
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.progressVisibility
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
