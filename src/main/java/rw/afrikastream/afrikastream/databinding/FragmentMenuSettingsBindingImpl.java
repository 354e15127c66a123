/*
 * Connects the settings screen's views to a SettingsViewModel, which arrives through setVariable
 * or setViewModel. Three LiveData values from the model are observed in local slots 0 to 2:
 * auto-renewal, auto-play and progress visibility. Each change sets one bit in mDirtyFlags, and
 * executeBindings later reads those bits, re-reads only the affected values and pushes them into
 * the two switches and the progress overlay. Eight click listeners all route into
 * _internalCallbackOnClick, which calls the matching model method. The auto-play switch also
 * writes back: its checked state is copied into the model's LiveData, and that change then comes
 * round again as a rebind.
 */
package rw.afrikastream.afrikastream.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds fragment_menu_settings.xml.
 */
public class FragmentMenuSettingsBindingImpl extends FragmentMenuSettingsBinding implements rw.afrikastream.afrikastream.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The table stays empty because each of the ten views set up in executeBindings carries a
        // binding expression, so mapBindings finds them without an id-to-slot entry.
        sViewsWithIds = new android.util.SparseIntArray();
    }
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener autoPlaySmandroidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when the auto-play switch's checked state changes; executeBindings registers it. If
        // the model or its LiveData is null, the new state is dropped and the switch keeps
        // whatever the user set.
        @Override
        public void onChange() {
            // Inverse of viewModel.enableAutoPlay.getValue()
            //         is viewModel.enableAutoPlay.setValue((boolean) checked)
            boolean checked = autoPlaySm.isChecked();
            // The field is copied into a local so the null check and the call below use the same
            // model even if setViewModel runs in between.
            rw.afrikastream.afrikastream.ui.menu.settings.SettingsViewModel viewModel = mViewModel;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelEnableAutoPlay = viewModel.getEnableAutoPlay();
                if (viewModelEnableAutoPlay != null) {
                    // This write fires onChangeViewModelEnableAutoPlay on slot 1, which sets bit
                    // 0x2. The next pass then sets the switch to the value it already shows, and
                    // CompoundButtonBindingAdapter.setChecked skips an unchanged value, which ends
                    // the loop.
                    viewModelEnableAutoPlay.setValue(((boolean) (checked)));
                }
            }
        }
    };

    /**
     * Starts with every bit set, so hasPendingBindings is true at once; the constructor's
     * invalidateAll then narrows this to 0x10. Bit meanings are listed in the flag mapping at the
     * end of the class.
     */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the root's view tree into an array of 11 slots. Slot 0 is the root
     * LinearLayout, and slots 1 to 10 hold the views handed to the superclass.
     */
    public FragmentMenuSettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentMenuSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observed local fields and matches the LiveData slots 0 to 2 used
        // by updateLiveDataRegistration. The views follow the superclass's parameter order, not
        // slot order: accountTv comes from slot 2 and backwardIv from slot 1.
        super(bindingComponent, root, 3
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[9]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (android.widget.FrameLayout) bindings[10]
            );
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        // Mapping is finished, so the tags the layout used to mark these views are cleared.
        this.accountTv.setTag(null);
        this.autoPlaySm.setTag(null);
        this.autoRenewalSm.setTag(null);
        this.autoRenewalTv.setTag(null);
        this.backwardIv.setTag(null);
        this.changeNumberTv.setTag(null);
        this.notificationsTv.setTag(null);
        this.parentalControlTv.setTag(null);
        this.postsTv.setTag(null);
        this.progressOverlay.setTag(null);
        // Tagging the root with this binding lets DataBindingUtil.getBinding find the binding
        // again from the view.
        setRootTag(root);
        // listeners
        mCallback1 = new rw.afrikastream.afrikastream.generated.callback.OnClickListener(this, 1);
        mCallback2 = new rw.afrikastream.afrikastream.generated.callback.OnClickListener(this, 2);
        mCallback3 = new rw.afrikastream.afrikastream.generated.callback.OnClickListener(this, 3);
        mCallback4 = new rw.afrikastream.afrikastream.generated.callback.OnClickListener(this, 4);
        mCallback5 = new rw.afrikastream.afrikastream.generated.callback.OnClickListener(this, 5);
        mCallback6 = new rw.afrikastream.afrikastream.generated.callback.OnClickListener(this, 6);
        mCallback7 = new rw.afrikastream.afrikastream.generated.callback.OnClickListener(this, 7);
        mCallback8 = new rw.afrikastream.afrikastream.generated.callback.OnClickListener(this, 8);
        // Schedules the first full bind; until it runs, no view shows model values and no click
        // listener is attached.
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
        if (rw.afrikastream.afrikastream.BR.viewModel == variableId) {
            setViewModel((rw.afrikastream.afrikastream.ui.menu.settings.SettingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x8 is part of all three property masks, so replacing the model, even with null, makes
     * the next pass fetch each LiveData again. That moves the observers from the old model's
     * LiveData to the new one's; with null, all three values fall back to false.
     */
    public void setViewModel(@Nullable rw.afrikastream.afrikastream.ui.menu.settings.SettingsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(rw.afrikastream.afrikastream.BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelEnableAutoRenewal((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelEnableAutoPlay((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelProgressVisibility((rw.afrikastream.afrikastream.liveData.SingleLiveEvent<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelEnableAutoRenewal(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelEnableAutoRenewal, int fieldId) {
        // Only fieldId 0, the whole-value change a LiveData reports, marks bit 0x1; any other id
        // is ignored and no rebind follows.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEnableAutoPlay(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelEnableAutoPlay, int fieldId) {
        // Same rule as auto-renewal, marking bit 0x2 for the auto-play value.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelProgressVisibility(rw.afrikastream.afrikastream.liveData.SingleLiveEvent<java.lang.Boolean> ViewModelProgressVisibility, int fieldId) {
        // Same rule again, marking bit 0x4; the SingleLiveEvent is observed through the same slot
        // mechanism as the two MutableLiveData values.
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
        // The bits are read and cleared under the lock, so a change that arrives during this pass
        // sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        rw.afrikastream.afrikastream.ui.menu.settings.SettingsViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelEnableAutoRenewal = null;
        // These false defaults are what the views receive when the model or its LiveData is null.
        boolean viewModelEnableAutoRenewalGetValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelEnableAutoPlay = null;
        boolean viewModelEnableAutoPlayGetValue = false;
        rw.afrikastream.afrikastream.liveData.SingleLiveEvent<java.lang.Boolean> viewModelProgressVisibility = null;
        boolean viewModelProgressVisibilityGetValue = false;

        if ((dirtyFlags & 0x19L) != 0) {
                if (viewModel != null) {
                    // read viewModel.enableAutoRenewal
                    viewModelEnableAutoRenewal = viewModel.getEnableAutoRenewal();
                }
                // Registering a null LiveData drops the observer on slot 0, so a model that has
                // been removed no longer drives the switch.
                updateLiveDataRegistration(0, viewModelEnableAutoRenewal);
                if (viewModelEnableAutoRenewal != null) {
                    // read viewModel.enableAutoRenewal.getValue()
                    viewModelEnableAutoRenewalGetValue = safeUnbox(viewModelEnableAutoRenewal.getValue());
                }
        }

        if ((dirtyFlags & 0x1aL) != 0) {
                if (viewModel != null) {
                    // read viewModel.enableAutoPlay
                    viewModelEnableAutoPlay = viewModel.getEnableAutoPlay();
                }
                updateLiveDataRegistration(1, viewModelEnableAutoPlay);
                if (viewModelEnableAutoPlay != null) {
                    // read viewModel.enableAutoPlay.getValue()
                    viewModelEnableAutoPlayGetValue = safeUnbox(viewModelEnableAutoPlay.getValue());
                }
        }

        if ((dirtyFlags & 0x1cL) != 0) {
                if (viewModel != null) {
                    // read viewModel.progressVisibility
                    viewModelProgressVisibility = viewModel.getProgressVisibility();
                }
                updateLiveDataRegistration(2, viewModelProgressVisibility);
                if (viewModelProgressVisibility != null) {
                    // read viewModel.progressVisibility.getValue()
                    viewModelProgressVisibilityGetValue = safeUnbox(viewModelProgressVisibility.getValue());
                }
        }
        // batch finished
        if ((dirtyFlags & 0x19L) != 0) {

            // Views are written only after all reads are done, using the same masks that chose
            // which values to read.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.autoRenewalSm, viewModelEnableAutoRenewalGetValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.autoPlaySm, viewModelEnableAutoPlayGetValue);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // Hands the boolean to the app's setVisibility adapter for the overlay frame.
            rw.afrikastream.afrikastream.adapters.DataBindingAdaptersKt.setVisibility(this.progressOverlay, viewModelProgressVisibilityGetValue);
        }
        // Only the full bind 0x10 attaches listeners; they never change, so swapping the model
        // alone does not redo this step.
        if ((dirtyFlags & 0x10L) != 0) {

            this.backwardIv.setOnClickListener(mCallback1);
            this.accountTv.setOnClickListener(mCallback2);
            this.notificationsTv.setOnClickListener(mCallback3);
            this.parentalControlTv.setOnClickListener(mCallback4);
            this.postsTv.setOnClickListener(mCallback5);
            this.changeNumberTv.setOnClickListener(mCallback6);
            this.autoRenewalTv.setOnClickListener(mCallback7);
            this.autoRenewalSm.setOnClickListener(mCallback8);
            // Installs no app OnCheckedChangeListener (the null) and the inverse listener that
            // writes auto-play back to the model.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.autoPlaySm, null, autoPlaySmandroidCheckedAttrChanged);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View view) {
        // Maps the source id held by each callback to one model method; ids 1 to 8 are covered and
        // any other id does nothing. A null model turns every click into a no-op.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // viewModel
                rw.afrikastream.afrikastream.ui.menu.settings.SettingsViewModel viewModel = mViewModel;

                if (viewModel != null) {

                    viewModel.onBackClick();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModel
                rw.afrikastream.afrikastream.ui.menu.settings.SettingsViewModel viewModel = mViewModel;

                if (viewModel != null) {

                    viewModel.onAccountClick();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // viewModel
                rw.afrikastream.afrikastream.ui.menu.settings.SettingsViewModel viewModel = mViewModel;

                if (viewModel != null) {

                    viewModel.onNotificationsClick();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // viewModel
                rw.afrikastream.afrikastream.ui.menu.settings.SettingsViewModel viewModel = mViewModel;

                if (viewModel != null) {

                    viewModel.onParentalControlClick();
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // viewModel
                rw.afrikastream.afrikastream.ui.menu.settings.SettingsViewModel viewModel = mViewModel;

                if (viewModel != null) {

                    viewModel.onPostsClick();
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                // viewModel
                rw.afrikastream.afrikastream.ui.menu.settings.SettingsViewModel viewModel = mViewModel;

                if (viewModel != null) {

                    viewModel.onChangeNumberClick();
                }
                break;
            }
            case 7: {
                // localize variables for thread safety
                // viewModel
                rw.afrikastream.afrikastream.ui.menu.settings.SettingsViewModel viewModel = mViewModel;

                if (viewModel != null) {

                    viewModel.onAutoRenewalClick();
                }
                break;
            }
            // Id 8 comes from the auto-renewal switch itself and calls the same method as id 7,
            // which comes from its text label.
            case 8: {
                // localize variables for thread safety
                // viewModel
                rw.afrikastream.afrikastream.ui.menu.settings.SettingsViewModel viewModel = mViewModel;

                if (viewModel != null) {

                    viewModel.onAutoRenewalClick();
                }
                break;
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.enableAutoRenewal
        flag 1 (0x2L): viewModel.enableAutoPlay
        flag 2 (0x4L): viewModel.progressVisibility
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
