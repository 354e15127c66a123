/*
 * Binds a menu screen's layout to a MenuViewModel and sends clicks on the menu entries back to
 * that view model. The constructor resolves every view into a 56-slot array and creates one click
 * callback per clickable view. A single mDirtyFlags bit mask, updated under the object's lock,
 * records what has changed: one bit for each of the eight LiveData fields, one for the view model
 * and one for a full invalidation. executeBindings takes and clears that mask, re-reads only the
 * LiveData whose bits are set, registers observers on them and pushes their values into text
 * views, the avatar image, the progress overlay and the auto-renewal switch. The switch also
 * writes back: its inverse listener stores the checked state into the view model's
 * enableAutoRenewal LiveData.
 */
package rw.afrikastream.afrikastream.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import rw.afrikastream.afrikastream.R;

/**
 * Binding for the menu layout; it also acts as the listener behind its own click callbacks, so
 * every wrapped click comes back to _internalCallbackOnClick with a numeric source id.
 */
public class FragmentMenuBindingImpl extends FragmentMenuBinding implements rw.afrikastream.afrikastream.generated.callback.OnClickListener.Listener {

    /**
     * Null because the layout pulls in no included layouts for mapBindings to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view resource ids to binding-array slots for views found by id rather than by binding
     * tag.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The 25 entries fill slots 31 to 55, which together with the tagged slots 0 to 30 give
        // the 56 slots requested in the public constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(rw.afrikastream.afrikastream.R.id.open_profile_tv, 31);
        sViewsWithIds.put(rw.afrikastream.afrikastream.R.id.update_plane_cv, 32);
        sViewsWithIds.put(rw.afrikastream.afrikastream.R.id.plan_name_tv, 33);
        sViewsWithIds.put(rw.afrikastream.afrikastream.R.id.time_left_text, 34);
        sViewsWithIds.put(rw.afrikastream.afrikastream.R.id.expires_on_text, 35);
        sViewsWithIds.put(rw.afrikastream.afrikastream.R.id.no_active_subscription_text, 36);
        sViewsWithIds.put(rw.afrikastream.afrikastream.R.id.button_layout, 37);
        sViewsWithIds.put(rw.afrikastream.afrikastream.R.id.share_app_divider, 38);
        sViewsWithIds.put(rw.afrikastream.afrikastream.R.id.contact_us_layout, 39);
        sViewsWithIds.put(rw.afrikastream.afrikastream.R.id.contact_us_iv, 40);
        sViewsWithIds.put(rw.afrikastream.afrikastream.R.id.contact_us_divider, 41);
        sViewsWithIds.put(rw.afrikastream.afrikastream.R.id.change_number_divider, 42);
        sViewsWithIds.put(rw.afrikastream.afrikastream.R.id.settings_divider, 43);
        sViewsWithIds.put(rw.afrikastream.afrikastream.R.id.change_mode_divider, 44);
        sViewsWithIds.put(rw.afrikastream.afrikastream.R.id.auto_renewal_divider, 45);
        sViewsWithIds.put(rw.afrikastream.afrikastream.R.id.sign_out_divider, 46);
        sViewsWithIds.put(rw.afrikastream.afrikastream.R.id.tnn_wallet_divider, 47);
        sViewsWithIds.put(rw.afrikastream.afrikastream.R.id.tnn_wifi_divider, 48);
        sViewsWithIds.put(rw.afrikastream.afrikastream.R.id.report_problem_divider, 49);
        sViewsWithIds.put(rw.afrikastream.afrikastream.R.id.change_pin_divider, 50);
        sViewsWithIds.put(rw.afrikastream.afrikastream.R.id.check_balance_divider, 51);
        sViewsWithIds.put(rw.afrikastream.afrikastream.R.id.notifications_divider, 52);
        sViewsWithIds.put(rw.afrikastream.afrikastream.R.id.contacts_divider, 53);
        sViewsWithIds.put(rw.afrikastream.afrikastream.R.id.deactivate_service_divider, 54);
        sViewsWithIds.put(rw.afrikastream.afrikastream.R.id.help_divider, 55);
    }
    /**
     * Each callback field is final and created once in the constructor, and each wraps this
     * binding with a fixed source id; none of them depends on the current view model, so replacing
     * the view model needs no new listeners.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback27;
    @Nullable
    private final android.view.View.OnClickListener mCallback39;
    @Nullable
    private final android.view.View.OnClickListener mCallback30;
    @Nullable
    private final android.view.View.OnClickListener mCallback28;
    @Nullable
    private final android.view.View.OnClickListener mCallback32;
    @Nullable
    private final android.view.View.OnClickListener mCallback31;
    @Nullable
    private final android.view.View.OnClickListener mCallback25;
    @Nullable
    private final android.view.View.OnClickListener mCallback37;
    @Nullable
    private final android.view.View.OnClickListener mCallback40;
    @Nullable
    private final android.view.View.OnClickListener mCallback38;
    @Nullable
    private final android.view.View.OnClickListener mCallback26;
    @Nullable
    private final android.view.View.OnClickListener mCallback41;
    @Nullable
    private final android.view.View.OnClickListener mCallback23;
    @Nullable
    private final android.view.View.OnClickListener mCallback35;
    @Nullable
    private final android.view.View.OnClickListener mCallback36;
    @Nullable
    private final android.view.View.OnClickListener mCallback24;
    @Nullable
    private final android.view.View.OnClickListener mCallback21;
    @Nullable
    private final android.view.View.OnClickListener mCallback33;
    @Nullable
    private final android.view.View.OnClickListener mCallback29;
    @Nullable
    private final android.view.View.OnClickListener mCallback20;
    @Nullable
    private final android.view.View.OnClickListener mCallback34;
    @Nullable
    private final android.view.View.OnClickListener mCallback22;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener autoRenewalSmandroidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when the switch's checked state changes and copies the new state into
        // viewModel.enableAutoRenewal, which is the write half of the two-way binding on
        // autoRenewalSm.
        @Override
        public void onChange() {
            // Inverse of viewModel.enableAutoRenewal.getValue()
            //         is viewModel.enableAutoRenewal.setValue((boolean) checked)
            boolean checked = autoRenewalSm.isChecked();
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            rw.afrikastream.afrikastream.ui.menu.MenuViewModel viewModel = mViewModel;
            // viewModel.enableAutoRenewal != null
            boolean viewModelEnableAutoRenewalJavaLangObjectNull = false;
            // viewModel.enableAutoRenewal
            androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelEnableAutoRenewal = null;

            // Without a view model, or with a null enableAutoRenewal, the user's toggle is dropped
            // and the LiveData keeps its old value.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelEnableAutoRenewal = viewModel.getEnableAutoRenewal();

                viewModelEnableAutoRenewalJavaLangObjectNull = (viewModelEnableAutoRenewal) != (null);
                if (viewModelEnableAutoRenewalJavaLangObjectNull) {

                    // setValue notifies the observer registered in executeBindings, so bit 0x1 is
                    // set and a rebind follows; CompoundButtonBindingAdapter.setChecked then sees
                    // the switch already holds that value, so the write does not loop back here.
                    viewModelEnableAutoRenewal.setValue(((boolean) (checked)));
                }
            }
        }
    };

    /**
     * Starts with every bit set, but the constructor's call to invalidateAll replaces this with
     * 0x200 before any binding pass reads it.
     */
    private long mDirtyFlags = -1L;

    /**
     * Asks mapBindings for 56 slots, one per index 0 to 55 used in the private constructor, filled
     * from view tags and from sViewsWithIds.
     */
    public FragmentMenuBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 56, sIncludes, sViewsWithIds));
    }
    /**
     * Hands the resolved views to the superclass by slot, then clears their tags, creates the
     * callbacks and schedules the first binding pass.
     */
    private FragmentMenuBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 8 passed to the superclass matches the eight observed LiveData fields, local field
        // ids 0 to 7, that onFieldChange and updateLiveDataRegistration use.
        super(bindingComponent, root, 8
            , (android.view.View) bindings[45], (com.google.android.material.switchmaterial.SwitchMaterial) bindings[19]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[18], (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7], (com.google.android.material.button.MaterialButton) bindings[6]
            , (com.google.android.material.button.MaterialButton) bindings[11], (androidx.constraintlayout.widget.ConstraintLayout) bindings[37]
            , (android.view.View) bindings[44], (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (android.view.View) bindings[42], (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (android.view.View) bindings[50], (androidx.appcompat.widget.AppCompatTextView) bindings[24]
            , (android.view.View) bindings[51], (androidx.appcompat.widget.AppCompatTextView) bindings[25]
            , (android.view.View) bindings[41], (androidx.appcompat.widget.AppCompatImageView) bindings[40]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[39], (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (android.view.View) bindings[53], (androidx.appcompat.widget.AppCompatTextView) bindings[27]
            , (android.widget.LinearLayout) bindings[0], (android.view.View) bindings[54]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[28], (androidx.appcompat.widget.AppCompatTextView) bindings[35]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10], (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (android.view.View) bindings[55], (androidx.appcompat.widget.AppCompatTextView) bindings[29]
            , (android.widget.ImageView) bindings[8], (androidx.appcompat.widget.AppCompatTextView) bindings[36]
            , (android.view.View) bindings[52], (androidx.appcompat.widget.AppCompatTextView) bindings[26]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[31], (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[33], (rw.afrikastream.afrikastream.views.ProgressLoadingOverlay) bindings[30]
            , (android.view.View) bindings[49], (androidx.appcompat.widget.AppCompatTextView) bindings[23]
            , (android.view.View) bindings[43], (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (android.view.View) bindings[38], (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (android.view.View) bindings[46], (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[34], (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (android.view.View) bindings[47], (androidx.appcompat.widget.AppCompatTextView) bindings[21]
            , (android.view.View) bindings[48], (androidx.appcompat.widget.AppCompatTextView) bindings[22]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1], (androidx.cardview.widget.CardView) bindings[32]
            , (com.google.android.material.button.MaterialButton) bindings[12], (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            );
        // The tags were only needed by mapBindings to locate views, so they are cleared once the
        // views sit in their fields.
        this.autoRenewalSm.setTag(null);
        this.autoRenewalTv.setTag(null);
        this.avatar.setTag(null);
        this.basicPlanInnerContainer.setTag(null);
        this.btnEditProfile.setTag(null);
        this.btnRefresh.setTag(null);
        this.changeModeTv.setTag(null);
        this.changeNumberTv.setTag(null);
        this.changePinTv.setTag(null);
        this.checkBalanceTv.setTag(null);
        this.contactUsTv.setTag(null);
        this.contactsTv.setTag(null);
        this.containerLl.setTag(null);
        this.deactivateServiceTv.setTag(null);
        this.expiresOnValueTv.setTag(null);
        this.fullNameTv.setTag(null);
        this.helpTv.setTag(null);
        this.ivRefresh.setTag(null);
        this.notificationsTv.setTag(null);
        this.phoneNoTv.setTag(null);
        this.progressOverlay.setTag(null);
        this.reportProblemTv.setTag(null);
        this.settingsTv.setTag(null);
        this.shareAppTv.setTag(null);
        this.signOutTv.setTag(null);
        this.timeLeftValueTv.setTag(null);
        this.tnnWalletTv.setTag(null);
        this.tnnWifiTv.setTag(null);
        this.toolbarCl.setTag(null);
        this.upgradePlan.setTag(null);
        this.userNameTv.setTag(null);
        // Tags the root view so the binding can later be found from it.
        setRootTag(root);
        // listeners
        mCallback27 = new rw.afrikastream.afrikastream.generated.callback.OnClickListener(this, 8);
        // Each callback's source id equals its field number minus 19, for example mCallback39 gets
        // 39 - 19 = 20, and that id picks the matching case in _internalCallbackOnClick.
        mCallback39 = new rw.afrikastream.afrikastream.generated.callback.OnClickListener(this, 20);
        mCallback30 = new rw.afrikastream.afrikastream.generated.callback.OnClickListener(this, 11);
        mCallback28 = new rw.afrikastream.afrikastream.generated.callback.OnClickListener(this, 9);
        mCallback32 = new rw.afrikastream.afrikastream.generated.callback.OnClickListener(this, 13);
        mCallback31 = new rw.afrikastream.afrikastream.generated.callback.OnClickListener(this, 12);
        mCallback25 = new rw.afrikastream.afrikastream.generated.callback.OnClickListener(this, 6);
        mCallback37 = new rw.afrikastream.afrikastream.generated.callback.OnClickListener(this, 18);
        mCallback40 = new rw.afrikastream.afrikastream.generated.callback.OnClickListener(this, 21);
        mCallback38 = new rw.afrikastream.afrikastream.generated.callback.OnClickListener(this, 19);
        mCallback26 = new rw.afrikastream.afrikastream.generated.callback.OnClickListener(this, 7);
        mCallback41 = new rw.afrikastream.afrikastream.generated.callback.OnClickListener(this, 22);
        mCallback23 = new rw.afrikastream.afrikastream.generated.callback.OnClickListener(this, 4);
        mCallback35 = new rw.afrikastream.afrikastream.generated.callback.OnClickListener(this, 16);
        mCallback36 = new rw.afrikastream.afrikastream.generated.callback.OnClickListener(this, 17);
        mCallback24 = new rw.afrikastream.afrikastream.generated.callback.OnClickListener(this, 5);
        mCallback21 = new rw.afrikastream.afrikastream.generated.callback.OnClickListener(this, 2);
        mCallback33 = new rw.afrikastream.afrikastream.generated.callback.OnClickListener(this, 14);
        mCallback29 = new rw.afrikastream.afrikastream.generated.callback.OnClickListener(this, 10);
        mCallback20 = new rw.afrikastream.afrikastream.generated.callback.OnClickListener(this, 1);
        mCallback34 = new rw.afrikastream.afrikastream.generated.callback.OnClickListener(this, 15);
        mCallback22 = new rw.afrikastream.afrikastream.generated.callback.OnClickListener(this, 3);
        // Must come after all callbacks exist, because the pass it schedules attaches these
        // callback fields to the views.
        invalidateAll();
    }

    /**
     * Marks the whole layout for rebinding and schedules a pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x200 is set, yet it is enough: every per-field mask from 0x301 to
                // 0x380 includes 0x200, so a full pass re-reads all eight LiveData fields, and the
                // 0x200-only block attaches the listeners.
                mDirtyFlags = 0x200L;
        }
        // Rebinding is requested after the lock is released, so the binding pass never starts
        // while this method holds the lock.
        requestRebind();
    }

    /**
     * Reports true while any dirty bit is still waiting for executeBindings to clear it.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 1, the view model, is recognised; any other id leaves the binding unchanged
     * and returns false so the caller knows the variable was not applied.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            // The cast throws ClassCastException if an object of another type is passed under id
            // 1.
            setViewModel((rw.afrikastream.afrikastream.ui.menu.MenuViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the new view model (null is allowed) and sets bit 0x100, which every per-field mask
     * includes, so the next pass re-reads all eight LiveData fields and moves their observers to
     * the new instances.
     */
    @Override
    public void setViewModel(@Nullable rw.afrikastream.afrikastream.ui.menu.MenuViewModel ViewModel) {
        mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        // Notifies property id 1, the same id setVariable accepts for the view model.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Called when an observed LiveData emits; localFieldId is the slot passed to
     * updateLiveDataRegistration in executeBindings, and a true return means a rebind is needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0 to 7 map one-to-one onto dirty bits 0x1 to 0x80; any other slot falls through to
        // false and schedules nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelEnableAutoRenewal((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelProgressVisibility((rw.afrikastream.afrikastream.liveData.SingleLiveEvent<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelUserName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelUserAvatar((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelBalanceExpiryDate((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelPhoneNo((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeViewModelUserBalanceMessage((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeViewModelPersonName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Reacts only when fieldId is 0, which is the whole-value change a LiveData reports, and sets
     * bit 0x1 so the next pass refreshes the auto-renewal switch.
     */
    private boolean onChangeViewModelEnableAutoRenewal(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelEnableAutoRenewal, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x2 so the next pass re-reads progressVisibility and updates the progress overlay.
     */
    private boolean onChangeViewModelProgressVisibility(rw.afrikastream.afrikastream.liveData.SingleLiveEvent<java.lang.Boolean> ViewModelProgressVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x4, which the next pass uses to refresh userNameTv.
     */
    private boolean onChangeViewModelUserName(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelUserName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x8 so the next pass reloads the avatar image.
     */
    private boolean onChangeViewModelUserAvatar(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelUserAvatar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x10 for the expiry date text.
     */
    private boolean onChangeViewModelBalanceExpiryDate(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelBalanceExpiryDate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x20 for the phone number text.
     */
    private boolean onChangeViewModelPhoneNo(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPhoneNo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x40 for the balance message shown in timeLeftValueTv.
     */
    private boolean onChangeViewModelUserBalanceMessage(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelUserBalanceMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x80 for the full name text.
     */
    private boolean onChangeViewModelPersonName(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPersonName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Applies pending changes in two phases: first it reads each dirty LiveData and updates its
     * observer registration, then it writes the values read into the views.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking the mask and zeroing it in one locked step means a change that arrives during the
        // pass sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what reaches the views when the view model or a LiveData is null:
        // null text and image values, and false for the switch and the overlay.
        java.lang.String viewModelUserNameGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPhoneNo = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelUserName = null;
        // Read once into a local so the whole pass works on the same view model even if
        // setViewModel runs meanwhile.
        rw.afrikastream.afrikastream.ui.menu.MenuViewModel viewModel = mViewModel;
        boolean viewModelProgressVisibilityGetValue = false;
        java.lang.String viewModelPersonNameGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelBalanceExpiryDate = null;
        boolean viewModelEnableAutoRenewalGetValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelUserAvatar = null;
        rw.afrikastream.afrikastream.liveData.SingleLiveEvent<java.lang.Boolean> viewModelProgressVisibility = null;
        java.lang.String viewModelBalanceExpiryDateGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelEnableAutoRenewal = null;
        java.lang.String viewModelPhoneNoGetValue = null;
        java.lang.String viewModelUserAvatarGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPersonName = null;
        java.lang.String viewModelUserBalanceMessageGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelUserBalanceMessage = null;

        // 0x3ff covers all ten flags, bits 0 to 9, so the read phase is skipped only when nothing
        // is dirty.
        if ((dirtyFlags & 0x3ffL) != 0) {


            // 0x301 is bit 0 (enableAutoRenewal) plus bit 8 (view model) plus bit 9 (full
            // invalidation); each block below follows the same pattern with its own low bit.
            if ((dirtyFlags & 0x301L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.enableAutoRenewal
                        viewModelEnableAutoRenewal = viewModel.getEnableAutoRenewal();
                    }
                    // Runs even when the LiveData is null; registering null in slot 0 drops the
                    // observer on the previous instance, so an old view model stops driving this
                    // binding.
                    updateLiveDataRegistration(0, viewModelEnableAutoRenewal);


                    if (viewModelEnableAutoRenewal != null) {
                        // read viewModel.enableAutoRenewal.getValue()
                        viewModelEnableAutoRenewalGetValue = safeUnbox(viewModelEnableAutoRenewal.getValue());
                    }
            }
            // 0x302 pairs the progressVisibility bit 0x2 with the view model and full-invalidation
            // bits.
            if ((dirtyFlags & 0x302L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.progressVisibility
                        viewModelProgressVisibility = viewModel.getProgressVisibility();
                    }
                    // Slot 1 is a SingleLiveEvent rather than a MutableLiveData, but it is
                    // observed the same way here.
                    updateLiveDataRegistration(1, viewModelProgressVisibility);


                    if (viewModelProgressVisibility != null) {
                        // read viewModel.progressVisibility.getValue()
                        viewModelProgressVisibilityGetValue = safeUnbox(viewModelProgressVisibility.getValue());
                    }
            }
            // 0x304 = userName bit 0x4 plus 0x300; a null userName leaves
            // viewModelUserNameGetValue null.
            if ((dirtyFlags & 0x304L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.userName
                        viewModelUserName = viewModel.getUserName();
                    }
                    updateLiveDataRegistration(2, viewModelUserName);


                    if (viewModelUserName != null) {
                        // read viewModel.userName.getValue()
                        viewModelUserNameGetValue = viewModelUserName.getValue();
                    }
            }
            // 0x308 = userAvatar bit 0x8 plus 0x300.
            if ((dirtyFlags & 0x308L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.userAvatar
                        viewModelUserAvatar = viewModel.getUserAvatar();
                    }
                    updateLiveDataRegistration(3, viewModelUserAvatar);


                    if (viewModelUserAvatar != null) {
                        // read viewModel.userAvatar.getValue()
                        viewModelUserAvatarGetValue = viewModelUserAvatar.getValue();
                    }
            }
            // 0x310 = balanceExpiryDate bit 0x10 plus 0x300.
            if ((dirtyFlags & 0x310L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.balanceExpiryDate
                        viewModelBalanceExpiryDate = viewModel.getBalanceExpiryDate();
                    }
                    updateLiveDataRegistration(4, viewModelBalanceExpiryDate);


                    if (viewModelBalanceExpiryDate != null) {
                        // read viewModel.balanceExpiryDate.getValue()
                        viewModelBalanceExpiryDateGetValue = viewModelBalanceExpiryDate.getValue();
                    }
            }
            // 0x320 = phoneNo bit 0x20 plus 0x300.
            if ((dirtyFlags & 0x320L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.phoneNo
                        viewModelPhoneNo = viewModel.getPhoneNo();
                    }
                    updateLiveDataRegistration(5, viewModelPhoneNo);


                    if (viewModelPhoneNo != null) {
                        // read viewModel.phoneNo.getValue()
                        viewModelPhoneNoGetValue = viewModelPhoneNo.getValue();
                    }
            }
            // 0x340 = userBalanceMessage bit 0x40 plus 0x300.
            if ((dirtyFlags & 0x340L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.userBalanceMessage
                        viewModelUserBalanceMessage = viewModel.getUserBalanceMessage();
                    }
                    updateLiveDataRegistration(6, viewModelUserBalanceMessage);


                    if (viewModelUserBalanceMessage != null) {
                        // read viewModel.userBalanceMessage.getValue()
                        viewModelUserBalanceMessageGetValue = viewModelUserBalanceMessage.getValue();
                    }
            }
            // 0x380 = personName bit 0x80 plus 0x300, the last of the eight observed slots.
            if ((dirtyFlags & 0x380L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.personName
                        viewModelPersonName = viewModel.getPersonName();
                    }
                    updateLiveDataRegistration(7, viewModelPersonName);


                    if (viewModelPersonName != null) {
                        // read viewModel.personName.getValue()
                        viewModelPersonNameGetValue = viewModelPersonName.getValue();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x301L) != 0) {

            // The same mask as the read block, so the switch is written only on passes where its
            // value was re-read.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.autoRenewalSm, viewModelEnableAutoRenewalGetValue);
        }
        // Bit 0x200 is set only by invalidateAll, so listeners are attached on the first pass and
        // after full invalidations, not on every change or when the view model is swapped.
        if ((dirtyFlags & 0x200L) != 0) {

            // Passes null as the plain change listener and the inverse listener as the attribute
            // listener, so switch toggles reach viewModel.enableAutoRenewal.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.autoRenewalSm, null, autoRenewalSmandroidCheckedAttrChanged);
            // Tapping the auto-renewal label calls onAutoRenewalClick through id 12, which is a
            // separate path from toggling the switch, which writes LiveData.
            this.autoRenewalTv.setOnClickListener(mCallback31);
            this.basicPlanInnerContainer.setOnClickListener(mCallback22);
            this.btnEditProfile.setOnClickListener(mCallback21);
            // btnRefresh (id 5), ivRefresh (id 4) and checkBalanceTv (id 18) all end in
            // onCheckBalanceClick, so the three views trigger the same action.
            this.btnRefresh.setOnClickListener(mCallback24);
            this.changeModeTv.setOnClickListener(mCallback30);
            this.changeNumberTv.setOnClickListener(mCallback28);
            this.changePinTv.setOnClickListener(mCallback36);
            this.checkBalanceTv.setOnClickListener(mCallback37);
            this.contactUsTv.setOnClickListener(mCallback27);
            this.contactsTv.setOnClickListener(mCallback39);
            this.deactivateServiceTv.setOnClickListener(mCallback40);
            this.helpTv.setOnClickListener(mCallback41);
            this.ivRefresh.setOnClickListener(mCallback23);
            this.notificationsTv.setOnClickListener(mCallback38);
            this.reportProblemTv.setOnClickListener(mCallback35);
            this.settingsTv.setOnClickListener(mCallback29);
            this.shareAppTv.setOnClickListener(mCallback26);
            this.signOutTv.setOnClickListener(mCallback32);
            this.tnnWalletTv.setOnClickListener(mCallback33);
            this.tnnWifiTv.setOnClickListener(mCallback34);
            // The whole toolbar container is clickable and opens the profile through id 1.
            this.toolbarCl.setOnClickListener(mCallback20);
            this.upgradePlan.setOnClickListener(mCallback25);
        }
        if ((dirtyFlags & 0x308L) != 0) {

            // Loads the avatar string into the image view through the project's setGlideImage
            // adapter, passing the photo_white_placeholder drawable; a null avatar value is passed
            // through unchanged.
            rw.afrikastream.afrikastream.adapters.DataBindingAdaptersKt.setGlideImage(this.avatar, viewModelUserAvatarGetValue, null, getDrawableFromResource(this.avatar, R.drawable.photo_white_placeholder), null, true, null, null);
        }
        if ((dirtyFlags & 0x310L) != 0) {

            // Each text block runs under its field's mask, for example an expiry-date change with
            // bit 0x10 set updates only expiresOnValueTv.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.expiresOnValueTv, viewModelBalanceExpiryDateGetValue);
        }
        if ((dirtyFlags & 0x380L) != 0) {

            // Full name comes from personName under mask 0x380, while userNameTv below uses the
            // separate userName field.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fullNameTv, viewModelPersonNameGetValue);
        }
        if ((dirtyFlags & 0x320L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.phoneNoTv, viewModelPhoneNoGetValue);
        }
        if ((dirtyFlags & 0x302L) != 0) {

            // Shows or hides the loading overlay from the boolean through the project's
            // setVisibility adapter.
            rw.afrikastream.afrikastream.adapters.DataBindingAdaptersKt.setVisibility(this.progressOverlay, viewModelProgressVisibilityGetValue);
        }
        if ((dirtyFlags & 0x340L) != 0) {

            // The balance message text goes into timeLeftValueTv.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeLeftValueTv, viewModelUserBalanceMessageGetValue);
        }
        if ((dirtyFlags & 0x304L) != 0) {

            // Last write of the pass, for userNameTv under mask 0x304.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userNameTv, viewModelUserNameGetValue);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View view) {
        // Each case reads mViewModel into its own local and checks it for null, so a click that
        // arrives while no view model is set does nothing.
        switch(sourceId) {
            // Id 8 comes from contactUsTv.
            case 8: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull1 = false;
                // viewModel
                rw.afrikastream.afrikastream.ui.menu.MenuViewModel viewModel1 = mViewModel;

                viewModelJavaLangObjectNull1 = (viewModel1) != (null);
                if (viewModelJavaLangObjectNull1) {

                    viewModel1.onContactUsClick();
                }
                break;
            }
            // Id 20 comes from contactsTv.
            case 20: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull7 = false;
                // viewModel
                rw.afrikastream.afrikastream.ui.menu.MenuViewModel viewModel7 = mViewModel;

                viewModelJavaLangObjectNull7 = (viewModel7) != (null);
                if (viewModelJavaLangObjectNull7) {

                    viewModel7.onContactsClick();
                }
                break;
            }
            // Id 11 comes from changeModeTv.
            case 11: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull8 = false;
                // viewModel
                rw.afrikastream.afrikastream.ui.menu.MenuViewModel viewModel8 = mViewModel;

                viewModelJavaLangObjectNull8 = (viewModel8) != (null);
                if (viewModelJavaLangObjectNull8) {

                    viewModel8.onChangeModeClick();
                }
                break;
            }
            // Id 9 comes from changeNumberTv.
            case 9: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull4 = false;
                // viewModel
                rw.afrikastream.afrikastream.ui.menu.MenuViewModel viewModel4 = mViewModel;

                viewModelJavaLangObjectNull4 = (viewModel4) != (null);
                if (viewModelJavaLangObjectNull4) {

                    viewModel4.onChangeNumberClick();
                }
                break;
            }
            // Id 13 comes from signOutTv.
            case 13: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull2 = false;
                // viewModel
                rw.afrikastream.afrikastream.ui.menu.MenuViewModel viewModel2 = mViewModel;

                viewModelJavaLangObjectNull2 = (viewModel2) != (null);
                if (viewModelJavaLangObjectNull2) {

                    viewModel2.onSignOutClick();
                }
                break;
            }
            // Id 12 comes from autoRenewalTv, the label beside the switch.
            case 12: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull3 = false;
                // viewModel
                rw.afrikastream.afrikastream.ui.menu.MenuViewModel viewModel3 = mViewModel;

                viewModelJavaLangObjectNull3 = (viewModel3) != (null);
                if (viewModelJavaLangObjectNull3) {

                    viewModel3.onAutoRenewalClick();
                }
                break;
            }
            // Id 6 comes from upgradePlan and calls onUpdatePlanClick.
            case 6: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull6 = false;
                // viewModel
                rw.afrikastream.afrikastream.ui.menu.MenuViewModel viewModel6 = mViewModel;

                viewModelJavaLangObjectNull6 = (viewModel6) != (null);
                if (viewModelJavaLangObjectNull6) {

                    viewModel6.onUpdatePlanClick();
                }
                break;
            }
            // Id 18 comes from checkBalanceTv.
            case 18: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull5 = false;
                // viewModel
                rw.afrikastream.afrikastream.ui.menu.MenuViewModel viewModel5 = mViewModel;

                viewModelJavaLangObjectNull5 = (viewModel5) != (null);
                if (viewModelJavaLangObjectNull5) {

                    viewModel5.onCheckBalanceClick();
                }
                break;
            }
            // Id 21 comes from deactivateServiceTv.
            case 21: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull10 = false;
                // viewModel
                rw.afrikastream.afrikastream.ui.menu.MenuViewModel viewModel10 = mViewModel;

                viewModelJavaLangObjectNull10 = (viewModel10) != (null);
                if (viewModelJavaLangObjectNull10) {

                    viewModel10.onDeactivateServiceClick();
                }
                break;
            }
            // Id 19 comes from notificationsTv.
            case 19: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull9 = false;
                // viewModel
                rw.afrikastream.afrikastream.ui.menu.MenuViewModel viewModel9 = mViewModel;

                viewModelJavaLangObjectNull9 = (viewModel9) != (null);
                if (viewModelJavaLangObjectNull9) {

                    viewModel9.onNotificationsClick();
                }
                break;
            }
            // Id 7 comes from shareAppTv.
            case 7: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull11 = false;
                // viewModel
                rw.afrikastream.afrikastream.ui.menu.MenuViewModel viewModel11 = mViewModel;

                viewModelJavaLangObjectNull11 = (viewModel11) != (null);
                if (viewModelJavaLangObjectNull11) {

                    viewModel11.onShareAppClick();
                }
                break;
            }
            // Id 22 comes from helpTv, the highest source id.
            case 22: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull12 = false;
                // viewModel
                rw.afrikastream.afrikastream.ui.menu.MenuViewModel viewModel12 = mViewModel;

                viewModelJavaLangObjectNull12 = (viewModel12) != (null);
                if (viewModelJavaLangObjectNull12) {

                    viewModel12.onHelpClick();
                }
                break;
            }
            // Id 4 comes from ivRefresh and shares its action with ids 5 and 18.
            case 4: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull13 = false;
                // viewModel
                rw.afrikastream.afrikastream.ui.menu.MenuViewModel viewModel13 = mViewModel;

                viewModelJavaLangObjectNull13 = (viewModel13) != (null);
                if (viewModelJavaLangObjectNull13) {

                    viewModel13.onCheckBalanceClick();
                }
                break;
            }
            // Id 16 comes from reportProblemTv.
            case 16: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull14 = false;
                // viewModel
                rw.afrikastream.afrikastream.ui.menu.MenuViewModel viewModel14 = mViewModel;

                viewModelJavaLangObjectNull14 = (viewModel14) != (null);
                if (viewModelJavaLangObjectNull14) {

                    viewModel14.onReportProblem();
                }
                break;
            }
            // Id 17 comes from changePinTv.
            case 17: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull15 = false;
                // viewModel
                rw.afrikastream.afrikastream.ui.menu.MenuViewModel viewModel15 = mViewModel;

                viewModelJavaLangObjectNull15 = (viewModel15) != (null);
                if (viewModelJavaLangObjectNull15) {

                    viewModel15.onChangePIN();
                }
                break;
            }
            // Id 5 comes from btnRefresh.
            case 5: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull16 = false;
                // viewModel
                rw.afrikastream.afrikastream.ui.menu.MenuViewModel viewModel16 = mViewModel;

                viewModelJavaLangObjectNull16 = (viewModel16) != (null);
                if (viewModelJavaLangObjectNull16) {

                    viewModel16.onCheckBalanceClick();
                }
                break;
            }
            // Id 2 comes from btnEditProfile.
            case 2: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull17 = false;
                // viewModel
                rw.afrikastream.afrikastream.ui.menu.MenuViewModel viewModel17 = mViewModel;

                viewModelJavaLangObjectNull17 = (viewModel17) != (null);
                if (viewModelJavaLangObjectNull17) {

                    viewModel17.onEditProfileClick();
                }
                break;
            }
            // Id 14 comes from tnnWalletTv.
            case 14: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull18 = false;
                // viewModel
                rw.afrikastream.afrikastream.ui.menu.MenuViewModel viewModel18 = mViewModel;

                viewModelJavaLangObjectNull18 = (viewModel18) != (null);
                if (viewModelJavaLangObjectNull18) {

                    viewModel18.onTNNWallet();
                }
                break;
            }
            // Id 10 comes from settingsTv.
            case 10: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull19 = false;
                // viewModel
                rw.afrikastream.afrikastream.ui.menu.MenuViewModel viewModel19 = mViewModel;

                viewModelJavaLangObjectNull19 = (viewModel19) != (null);
                if (viewModelJavaLangObjectNull19) {

                    viewModel19.onSettingsClick();
                }
                break;
            }
            // Id 1 comes from the toolbar container toolbarCl.
            case 1: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull20 = false;
                // viewModel
                rw.afrikastream.afrikastream.ui.menu.MenuViewModel viewModel20 = mViewModel;

                viewModelJavaLangObjectNull20 = (viewModel20) != (null);
                if (viewModelJavaLangObjectNull20) {

                    viewModel20.onOpenProfileClick();
                }
                break;
            }
            // Id 15 comes from tnnWifiTv.
            case 15: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull21 = false;
                // viewModel
                rw.afrikastream.afrikastream.ui.menu.MenuViewModel viewModel21 = mViewModel;

                viewModelJavaLangObjectNull21 = (viewModel21) != (null);
                if (viewModelJavaLangObjectNull21) {

                    viewModel21.onTNNWiFi();
                }
                break;
            }
            // Id 3 comes from basicPlanInnerContainer and calls onShowPlansClick; an id with no
            // matching case is ignored.
            case 3: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull22 = false;
                // viewModel
                rw.afrikastream.afrikastream.ui.menu.MenuViewModel viewModel22 = mViewModel;

                viewModelJavaLangObjectNull22 = (viewModel22) != (null);
                if (viewModelJavaLangObjectNull22) {

                    viewModel22.onShowPlansClick();
                }
                break;
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.enableAutoRenewal
        flag 1 (0x2L): viewModel.progressVisibility
        flag 2 (0x4L): viewModel.userName
        flag 3 (0x8L): viewModel.userAvatar
        flag 4 (0x10L): viewModel.balanceExpiryDate
        flag 5 (0x20L): viewModel.phoneNo
        flag 6 (0x40L): viewModel.userBalanceMessage
        flag 7 (0x80L): viewModel.personName
        flag 8 (0x100L): viewModel
        flag 9 (0x200L): null
    flag mapping end*/
}
