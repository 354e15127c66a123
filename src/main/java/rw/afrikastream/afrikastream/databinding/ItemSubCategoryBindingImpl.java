/*
 * Binds one sub-category row from a SubCategoryItemState: categoryName sets the text,
 * isSubCategorySelected sets the text view's selected state, and isLastDivider drives the
 * divider's visibility. A click on the text calls onItemClick. setState and the three LiveData
 * observers each set one bit of mDirtyFlags. executeBindings then rereads only the groups whose
 * bits are set, registering each LiveData it reads so that later changes reach onFieldChange.
 */
package rw.afrikastream.afrikastream.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds item_sub_category.xml.
 */
public class ItemSubCategoryBindingImpl extends ItemSubCategoryBinding implements rw.afrikastream.afrikastream.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
    }
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    /**
     * Starts with all bits set; invalidateAll then narrows it to 0x10, the bit that every group in
     * executeBindings tests.
     */
    private long mDirtyFlags = -1L;

    public ItemSubCategoryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: index 0 is the root LinearLayout, 1 the text view and 2 the divider,
        // matching the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemSubCategoryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 passed up is the number of LiveData slots watched, indexes 0 to 2 as used in
        // onFieldChange.
        super(bindingComponent, root, 3
            , (android.view.View) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        this.subCategoryDivider.setTag(null);
        this.subCategoryTv.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new rw.afrikastream.afrikastream.generated.callback.OnClickListener(this, 1);
        // Runs after mCallback1 is created, because the first pass attaches that listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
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
        if (rw.afrikastream.afrikastream.BR.state == variableId) {
            // The cast throws ClassCastException when the value given for BR.state is not a
            // SubCategoryItemState; null passes through.
            setState((rw.afrikastream.afrikastream.ui.video_sms.subCategoryAdapter.SubCategoryItemState) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setState(@Nullable rw.afrikastream.afrikastream.ui.video_sms.subCategoryAdapter.SubCategoryItemState State) {
        this.mState = State;
        synchronized(this) {
            // Bit 0x8 is inside all three masks of executeBindings, so a new state rereads every
            // LiveData, even when the same object is set again.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(rw.afrikastream.afrikastream.BR.state);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 for the name, 1 for
        // selected, 2 for the divider. Each handler marks only its own bit and returns true to
        // report the change.
        switch (localFieldId) {
            case 0 :
                return onChangeStateCategoryName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeStateIsSubCategorySelected((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeStateIsLastDivider((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStateCategoryName(androidx.lifecycle.MutableLiveData<java.lang.String> StateCategoryName, int fieldId) {
        // Only field id 0 marks the bit; any other id returns false and nothing is marked.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStateIsSubCategorySelected(androidx.lifecycle.MutableLiveData<java.lang.Boolean> StateIsSubCategorySelected, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStateIsLastDivider(androidx.lifecycle.MutableLiveData<java.lang.Boolean> StateIsLastDivider, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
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
        // mState is read once, so every group in this pass uses the same state object.
        rw.afrikastream.afrikastream.ui.video_sms.subCategoryAdapter.SubCategoryItemState state = mState;
        androidx.lifecycle.MutableLiveData<java.lang.String> stateCategoryName = null;
        java.lang.String stateCategoryNameGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> stateIsSubCategorySelected = null;
        boolean stateIsSubCategorySelectedGetValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> stateIsLastDivider = null;
        boolean stateIsLastDividerGetValue = false;

        // Mask 0x19 is 0x10 | 0x8 | 0x1, so the name group runs on a full rebind, a new state or a
        // name change. A change of isLastDivider alone sets 0x4, and 0x4 & 0x19 is 0, so the text
        // is left untouched.
        if ((dirtyFlags & 0x19L) != 0) {
                if (state != null) {
                    // read state.categoryName
                    stateCategoryName = state.getCategoryName();
                }
                // Registering null when the state or its categoryName is null drops the earlier
                // observer in slot 0, so an old state's LiveData stops marking this row.
                updateLiveDataRegistration(0, stateCategoryName);
                if (stateCategoryName != null) {
                    // read state.categoryName.getValue()
                    stateCategoryNameGetValue = stateCategoryName.getValue();
                }
        }

        if ((dirtyFlags & 0x1aL) != 0) {
                if (state != null) {
                    // read state.isSubCategorySelected
                    stateIsSubCategorySelected = state.isSubCategorySelected();
                }
                // A null LiveData or a null value becomes false through safeUnbox, so the text is
                // shown unselected.
                updateLiveDataRegistration(1, stateIsSubCategorySelected);
                if (stateIsSubCategorySelected != null) {
                    // read state.isSubCategorySelected.getValue()
                    stateIsSubCategorySelectedGetValue = safeUnbox(stateIsSubCategorySelected.getValue());
                }
        }

        if ((dirtyFlags & 0x1cL) != 0) {
                if (state != null) {
                    // read state.isLastDivider
                    stateIsLastDivider = state.isLastDivider();
                }
                updateLiveDataRegistration(2, stateIsLastDivider);
                if (stateIsLastDivider != null) {
                    // read state.isLastDivider.getValue()
                    stateIsLastDividerGetValue = safeUnbox(stateIsLastDivider.getValue());
                }
        }
        // batch finished
        if ((dirtyFlags & 0x19L) != 0) {

            // With no state or no name, the text is set to null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subCategoryTv, stateCategoryNameGetValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            this.subCategoryTv.setSelected(stateIsSubCategorySelectedGetValue);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // How visibility follows the boolean is decided by
            // DataBindingAdaptersKt.setVisibility; absent values pass false.
            rw.afrikastream.afrikastream.adapters.DataBindingAdaptersKt.setVisibility(this.subCategoryDivider, stateIsLastDividerGetValue);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // Only bit 0x10 selects this, so the listener is set on the pass after invalidateAll,
            // not on each state change.
            this.subCategoryTv.setOnClickListener(mCallback1);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View view) {
        // Source id 1 is the id given to mCallback1 in the constructor; no other id is handled.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // state
                rw.afrikastream.afrikastream.ui.video_sms.subCategoryAdapter.SubCategoryItemState state = mState;

                // A click while no state is set does nothing.
                if (state != null) {

                    state.onItemClick();
                }
                break;
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): state.categoryName
        flag 1 (0x2L): state.isSubCategorySelected
        flag 2 (0x4L): state.isLastDivider
        flag 3 (0x8L): state
        flag 4 (0x10L): null
    flag mapping end*/
}
