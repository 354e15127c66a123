/*
 * Keeps the settings switch and progress overlay in step with two LiveData of the
 * SettingsViewModel, and writes switch flips back into the model. setViewModel or a LiveData
 * change sets a bit in mDirtyFlags and asks for a rebind. executeBindings then takes and clears
 * the flags, re-reads only the dirty values, re-registers observers and pushes the values into the
 * views. Bit 3, set by invalidateAll, also installs the switch's change listener.
 */
package rw.afrikastream.afrikastream.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds activity_settings_mvvm.xml.
 */
public class ActivitySettingsMvvmBindingImpl extends ActivitySettingsMvvmBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views with an id and no binding expression: slots 3 to 3.
        sViewsWithIds = new android.util.SparseIntArray();
        // The toolbar takes slot 3, after the root (0), the switch (1) and the overlay (2).
        sViewsWithIds.put(rw.afrikastream.afrikastream.R.id.app_bar, 3);
    }
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener floatingViewSmandroidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when the user flips the switch; with no model or no LiveData, the flip is not
        // stored.
        @Override
        public void onChange() {
            // Inverse of viewModel.isFloatingViewAllowed.getValue()
            //         is viewModel.isFloatingViewAllowed.setValue((boolean) checked)
            boolean checked = floatingViewSm.isChecked();
            rw.afrikastream.afrikastream.ui.settings.SettingsViewModel viewModel = mViewModel;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsFloatingViewAllowed = viewModel.isFloatingViewAllowed();
                if (viewModelIsFloatingViewAllowed != null) {
                    // When the LiveData is observed, setValue marks bit 0 through onFieldChange,
                    // and the rebind then sets the switch to the value it already shows.
                    viewModelIsFloatingViewAllowed.setValue(((boolean) (checked)));
                }
            }
        }
    };

    /**
     * All bits set until the constructor's invalidateAll replaces them.
     */
    private long mDirtyFlags = -1L;

    public ActivitySettingsMvvmBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: root, switch, overlay and toolbar.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivitySettingsMvvmBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 local fields, the two LiveData registered in executeBindings as slots 0 and 1.
        super(bindingComponent, root, 2
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[1]
            , (android.widget.FrameLayout) bindings[2]
            );
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        this.floatingViewSm.setTag(null);
        this.progressOverlay.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned, not or-ed: bit 3 alone selects every block in executeBindings, since
                // both masks include it.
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
        // viewModel is the only variable; any other id returns false.
        if (rw.afrikastream.afrikastream.BR.viewModel == variableId) {
            setViewModel((rw.afrikastream.afrikastream.ui.settings.SettingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable rw.afrikastream.afrikastream.ui.settings.SettingsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 2 is in both value masks, so a new model refreshes the switch and the overlay.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(rw.afrikastream.afrikastream.BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId matches the slot given to updateLiveDataRegistration.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsFloatingViewAllowed((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelProgressVisibility((rw.afrikastream.afrikastream.liveData.SingleLiveEvent<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsFloatingViewAllowed(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsFloatingViewAllowed, int fieldId) {
        // LiveData changes arrive with field id 0; any other id is ignored and asks for no rebind.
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
        // Flags are taken and cleared under the lock, so a change during this pass marks the next
        // one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        rw.afrikastream.afrikastream.ui.settings.SettingsViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsFloatingViewAllowed = null;
        boolean viewModelIsFloatingViewAllowedGetValue = false;
        rw.afrikastream.afrikastream.liveData.SingleLiveEvent<java.lang.Boolean> viewModelProgressVisibility = null;
        boolean viewModelProgressVisibilityGetValue = false;

        // 0xd is bits 0, 2 and 3: for example, a new model (0x4) or a change of the LiveData (0x1)
        // both match.
        if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    // read viewModel.isFloatingViewAllowed
                    viewModelIsFloatingViewAllowed = viewModel.isFloatingViewAllowed();
                }
                // Moves the observer to the current LiveData, or drops it when there is none;
                // values only arrive while the binding has a lifecycle owner.
                updateLiveDataRegistration(0, viewModelIsFloatingViewAllowed);
                if (viewModelIsFloatingViewAllowed != null) {
                    // read viewModel.isFloatingViewAllowed.getValue()
                    viewModelIsFloatingViewAllowedGetValue = safeUnbox(viewModelIsFloatingViewAllowed.getValue());
                }
        }

        // 0xe is bits 1, 2 and 3.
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

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.floatingViewSm, viewModelIsFloatingViewAllowedGetValue);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // Hands the overlay and the unboxed flag to the app's setVisibility adapter.
            rw.afrikastream.afrikastream.adapters.DataBindingAdaptersKt.setVisibility(this.progressOverlay, viewModelProgressVisibilityGetValue);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Set only on a full rebind; the first listener slot is null, so the only reaction to
            // a flip is the write-back into the model.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.floatingViewSm, null, floatingViewSmandroidCheckedAttrChanged);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.isFloatingViewAllowed
        flag 1 (0x2L): viewModel.progressVisibility
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
