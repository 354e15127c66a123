/*
 * Connects the category-picker layout to its ChooseCategoryViewModel. Setting the model, or a
 * change in either of its two observed LiveData values, sets a bit in mDirtyFlags and requests a
 * rebind. executeBindings then re-reads only the values whose own bit, or the model's or
 * full-invalidate bit, is set, re-registers the LiveData observers, and pushes the results onto
 * the apply button's enabled state and the progress overlay. The two buttons get their callbacks
 * once, on the full-invalidate pass, and through _internalCallbackOnClick those callbacks forward
 * each click to whatever model is current at that moment.
 */
package rw.afrikastream.afrikastream.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds fragment_choose_category.xml.
 */
public class FragmentChooseCategoryBindingImpl extends FragmentChooseCategoryBinding implements rw.afrikastream.afrikastream.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views with an id and no binding expression: slots 4 to 4.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(rw.afrikastream.afrikastream.R.id.video_category_rv, 4);
    }
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    /**
     * Bits, per the flag mapping at the end: 0x1 apply-enabled value changed, 0x2 progress value
     * changed, 0x4 new view model, 0x8 full invalidate.
     */
    private long mDirtyFlags = -1L;

    public FragmentChooseCategoryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot 0 is the root; slots 1 to 3 are the two buttons and the overlay, which carry
        // binding expressions; slot 4 is the id-only category list.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentChooseCategoryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observed slots: 0 for isApplyEnable and 1 for progressVisibility, the
        // ids used by updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 2
            , (com.google.android.material.button.MaterialButton) bindings[2]
            , (com.google.android.material.button.MaterialButton) bindings[1]
            , (android.widget.FrameLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            );
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        this.applyBtn.setTag(null);
        this.chooseAllBtn.setTag(null);
        this.progressOverlay.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new rw.afrikastream.afrikastream.generated.callback.OnClickListener(this, 1);
        // The callbacks must exist before invalidateAll, since its 0x8 bit is the only case in
        // which executeBindings attaches them.
        mCallback2 = new rw.afrikastream.afrikastream.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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
        // Any other id returns false and changes nothing; a value of the wrong type throws
        // ClassCastException on the cast.
        if (rw.afrikastream.afrikastream.BR.viewModel == variableId) {
            setViewModel((rw.afrikastream.afrikastream.ui.video_sms.chooseCategory.ChooseCategoryViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable rw.afrikastream.afrikastream.ui.video_sms.chooseCategory.ChooseCategoryViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 is in both masks, 0xd and 0xe, so a new model refreshes both the button and the
            // overlay and moves both observers to its LiveData objects.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(rw.afrikastream.afrikastream.BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning true makes the base class schedule a rebind; unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsApplyEnable((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelProgressVisibility((rw.afrikastream.afrikastream.liveData.SingleLiveEvent<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsApplyEnable(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsApplyEnable, int fieldId) {
        // Only fieldId 0, the whole-value change that a LiveData update reports, marks 0x1; other
        // ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelProgressVisibility(rw.afrikastream.afrikastream.liveData.SingleLiveEvent<java.lang.Boolean> ViewModelProgressVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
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
            mDirtyFlags = 0;
        }
        rw.afrikastream.afrikastream.ui.video_sms.chooseCategory.ChooseCategoryViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsApplyEnable = null;
        boolean viewModelIsApplyEnableGetValue = false;
        rw.afrikastream.afrikastream.liveData.SingleLiveEvent<java.lang.Boolean> viewModelProgressVisibility = null;
        boolean viewModelProgressVisibilityGetValue = false;

        // 0xd is 0x1|0x4|0x8. A setViewModel call leaves 0x4, and 0x4 & 0xd = 0x4, so this block
        // runs; a progress change alone, 0x2, gives 0x2 & 0xd = 0 and skips it.
        if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    // read viewModel.isApplyEnable
                    viewModelIsApplyEnable = viewModel.isApplyEnable();
                }
                // Swaps the slot 0 observer to the current LiveData; a null model passes null,
                // which drops the observer.
                updateLiveDataRegistration(0, viewModelIsApplyEnable);
                // safeUnbox maps a null value to false, so the button stays disabled until the
                // LiveData holds true.
                if (viewModelIsApplyEnable != null) {
                    // read viewModel.isApplyEnable.getValue()
                    viewModelIsApplyEnableGetValue = safeUnbox(viewModelIsApplyEnable.getValue());
                }
        }

        // 0xe is 0x2|0x4|0x8, the same rule applied to the progress value.
        if ((dirtyFlags & 0xeL) != 0) {
                if (viewModel != null) {
                    // read viewModel.progressVisibility
                    viewModelProgressVisibility = viewModel.getProgressVisibility();
                }
                updateLiveDataRegistration(1, viewModelProgressVisibility);
                if (viewModelProgressVisibility != null) {
                    // read viewModel.progressVisibility.getValue()
                    viewModelProgressVisibilityGetValue = safeUnbox(viewModelProgressVisibility.getValue());
                }
        }
        // batch finished
        if ((dirtyFlags & 0xdL) != 0) {

            this.applyBtn.setEnabled(viewModelIsApplyEnableGetValue);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            rw.afrikastream.afrikastream.adapters.DataBindingAdaptersKt.setVisibility(this.progressOverlay, viewModelProgressVisibilityGetValue);
        }
        // Attached only on a full invalidate, because each callback reads mViewModel when clicked
        // and so needs no rebinding when the model changes.
        if ((dirtyFlags & 0x8L) != 0) {

            this.chooseAllBtn.setOnClickListener(mCallback1);
            this.applyBtn.setOnClickListener(mCallback2);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View view) {
        // sourceId is the id each callback got in the constructor: 1 for chooseAllBtn and 2 for
        // applyBtn; other ids do nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // viewModel
                rw.afrikastream.afrikastream.ui.video_sms.chooseCategory.ChooseCategoryViewModel viewModel = mViewModel;

                // A click that arrives before any model is set is dropped.
                if (viewModel != null) {

                    viewModel.onChooseAllClick();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModel
                rw.afrikastream.afrikastream.ui.video_sms.chooseCategory.ChooseCategoryViewModel viewModel = mViewModel;

                if (viewModel != null) {

                    viewModel.onApplyClick();
                }
                break;
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.isApplyEnable
        flag 1 (0x2L): viewModel.progressVisibility
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
