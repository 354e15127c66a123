/*
 * Keeps the edit-profile screen's views in step with an EditProfileViewModel. The view model's
 * LiveData values are pushed into the name fields, gender check boxes, error labels, avatar image,
 * progress overlay and the save label's colour, and text typed into the two name fields is written
 * back into the view model. Each observed LiveData has a slot number from 0 to 14, and its change
 * handler sets one bit in mDirtyFlags; bit 0x8000 marks a new view model and 0x10000 a full
 * refresh. A requested rebind runs executeBindings, which takes and clears those bits under the
 * object lock, re-reads only the values whose bits are set and updates the matching views. Clicks
 * from eight views reach _internalCallbackOnClick with a source id and are passed on to view-model
 * handlers, which are skipped while no view model is set.
 */
package rw.afrikastream.afrikastream.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.afrikastream.mtnci.R;

/**
 * Implements the Listener interface so that one dispatch method receives every click; each view's
 * listener carries a small source id from 1 to 8, and that id selects the action in
 * _internalCallbackOnClick.
 */
public class FragmentMenuEditProfileBindingImpl extends FragmentMenuEditProfileBinding implements rw.afrikastream.afrikastream.generated.callback.OnClickListener.Listener {

    /**
     * Null because the layout has no included layouts that mapBindings would need to bind
     * separately.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps resource ids to slots 15 to 22 of the bindings array so mapBindings can find these
     * views by id; nothing in executeBindings writes to any of them.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_cl, 15);
        sViewsWithIds.put(rw.afrikastream.afrikastream.R.id.toolbar_inner, 16);
        sViewsWithIds.put(rw.afrikastream.afrikastream.R.id.edit_iv, 17);
        sViewsWithIds.put(rw.afrikastream.afrikastream.R.id.content_cl, 18);
        sViewsWithIds.put(R.id.gender_tv, 19);
        sViewsWithIds.put(R.id.view_gender, 20);
        sViewsWithIds.put(rw.afrikastream.afrikastream.R.id.full_name_tl, 21);
        sViewsWithIds.put(rw.afrikastream.afrikastream.R.id.user_name_tl, 22);
    }
    // listeners
    @Nullable
    private final View.OnClickListener mCallback59;
    /**
     * Click listeners are built once in the constructor and attached only on a full-refresh pass
     * (bit 0x10000). The numbers in the field names are not the source ids: mCallback55 carries id
     * 1, and so on up to mCallback62 with id 8.
     */
    @Nullable
    private final View.OnClickListener mCallback55;
    @Nullable
    private final View.OnClickListener mCallback62;
    @Nullable
    private final View.OnClickListener mCallback56;
    @Nullable
    private final View.OnClickListener mCallback57;
    @Nullable
    private final View.OnClickListener mCallback60;
    @Nullable
    private final View.OnClickListener mCallback58;
    @Nullable
    private final View.OnClickListener mCallback61;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener fullNameEtandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Called through the text watcher that executeBindings attaches to fullNameEt each time
        // its text changes, and copies the current text into viewModel.fullName. That setValue
        // fires slot 11, which marks bit 0x800, and the next pass writes the same text back into
        // fullNameEt. The library's setText adapter leaves a field alone when its text is
        // unchanged, so the round trip ends there.
        @Override
        public void onChange() {
            // Inverse of viewModel.fullName.getValue()
            //         is viewModel.fullName.setValue(text)
            java.lang.String text = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(fullNameEt);
            // viewModel
            rw.afrikastream.afrikastream.ui.profile.editProfile.EditProfileViewModel viewModel = mViewModel;

            // With no view model yet, or a null fullName LiveData, the typed text is dropped and
            // nothing is kept for later.
            boolean viewModelNotNull = (viewModel) != (null);
            if (viewModelNotNull) {
                // viewModel.fullName
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelFullName = viewModel.getFullName();

                boolean viewModelFullNameNotNull = (viewModelFullName) != (null);
                if (viewModelFullNameNotNull) {
                    // LiveData.setValue must run on the main thread; that holds here because text
                    // watcher callbacks run on it.
                    viewModelFullName.setValue(text);
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener userNameEtandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Same write-back as for the full name, but for userNameEt into viewModel.userName; the
        // resulting change comes back through slot 4 as bit 0x10.
        @Override
        public void onChange() {
            // Inverse of viewModel.userName.getValue()
            //         is viewModel.userName.setValue(text)
            java.lang.String text = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(userNameEt);
            // viewModel
            rw.afrikastream.afrikastream.ui.profile.editProfile.EditProfileViewModel viewModel = mViewModel;

            // Text typed before a view model is set, or while getUserName returns null, is not
            // stored anywhere.
            boolean viewModelNotNull = (viewModel) != (null);
            if (viewModelNotNull) {
                // viewModel.userName
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelUserName = viewModel.getUserName();

                boolean viewModelUserNameNotNull = (viewModelUserName) != (null);
                if (viewModelUserNameNotNull) {
                    // This triggers a rebind that sets userNameEt to the text it already holds.
                    viewModelUserName.setValue(text);
                }
            }
        }
    };

    /**
     * mapBindings walks the inflated view tree and fills an array of 23 views. Indices 0 to 14 are
     * found from the binding tags in the layout, and 15 to 22 come from the ids in sViewsWithIds.
     */
    public FragmentMenuEditProfileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private FragmentMenuEditProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 15 is the number of observable slots this binding can register, matching localFieldId 0
        // to 14 in onFieldChange. Each cast takes a view by array index, for example backwardIv
        // from bindings[1] and the progress overlay from bindings[13]. An index that points at a
        // view of another type throws ClassCastException here.
        super(bindingComponent, root, 15
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (android.widget.LinearLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (com.google.android.material.button.MaterialButton) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (com.google.android.material.textfield.TextInputEditText) bindings[9]
            , (com.google.android.material.textfield.TextInputLayout) bindings[21]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[19]
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (rw.afrikastream.afrikastream.views.ProgressLoadingOverlay) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (android.view.View) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (com.google.android.material.textfield.TextInputEditText) bindings[11]
            , (com.google.android.material.textfield.TextInputLayout) bindings[22]
            , (android.view.View) bindings[20]
            );
        // Clears the tags that mapBindings used to find views 0 to 14, so the layout's binding
        // markers do not stay on the views.
        this.backwardIv.setTag(null);
        this.changeAvatarTv.setTag(null);
        this.containerLl.setTag(null);
        this.createProfileBtn.setTag(null);
        this.femaleCb.setTag(null);
        this.fullNameErrorTv.setTag(null);
        this.fullNameEt.setTag(null);
        this.genderErrorTv.setTag(null);
        this.maleCb.setTag(null);
        this.profileIv.setTag(null);
        this.progressOverlay.setTag(null);
        this.saveTv.setTag(null);
        this.skipTv.setTag(null);
        this.userNameErrorTv.setTag(null);
        this.userNameEt.setTag(null);
        // Links the root view to this binding so the binding can later be looked up from the view.
        setRootTag(root);
        // listeners
        mCallback59 = new rw.afrikastream.afrikastream.generated.callback.OnClickListener(this, 5);
        // Each wrapper forwards its click to _internalCallbackOnClick with the id given here;
        // these ids must match the cases in that switch, or the click does nothing.
        mCallback55 = new rw.afrikastream.afrikastream.generated.callback.OnClickListener(this, 1);
        mCallback62 = new rw.afrikastream.afrikastream.generated.callback.OnClickListener(this, 8);
        mCallback56 = new rw.afrikastream.afrikastream.generated.callback.OnClickListener(this, 2);
        mCallback57 = new rw.afrikastream.afrikastream.generated.callback.OnClickListener(this, 3);
        mCallback60 = new rw.afrikastream.afrikastream.generated.callback.OnClickListener(this, 6);
        mCallback58 = new rw.afrikastream.afrikastream.generated.callback.OnClickListener(this, 4);
        mCallback61 = new rw.afrikastream.afrikastream.generated.callback.OnClickListener(this, 7);
        // Schedules the first full pass; without it no listener, text watcher or value would be
        // applied until some LiveData changed.
        invalidateAll();
    }

    /**
     * Replaces the flags instead of ORing into them. Bit 0x10000 alone is enough, because every
     * guard over stored bits in executeBindings includes it, so all values are re-read and the
     * one-time listener setup runs again. The constructor's call here also overwrites the all-ones
     * starting value of mDirtyFlags.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10000L;
        }
        requestRebind();
    }

    /**
     * Any set bit counts as pending, including the all-ones starting value of mDirtyFlags before
     * the constructor's invalidateAll runs. The layout has no included bindings, so only this
     * object's flags are checked.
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
     * Variable id 1 is viewModel. Any other id returns false so the caller can tell the variable
     * does not belong to this layout; an object of the wrong type passed for id 1 throws
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setViewModel((rw.afrikastream.afrikastream.ui.profile.editProfile.EditProfileViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the reference before setting bit 0x8000, so the next pass reads from the new model.
     * That bit is in every value guard, so all values are re-read, including the unobserved focus
     * listener, and the LiveData slots are registered against the new model. Passing null leaves
     * the views at the defaults in executeBindings: null text, unchecked boxes, a hidden-state
     * flag of false for the overlay and a silver save label.
     */
    @Override
    public void setViewModel(@Nullable rw.afrikastream.afrikastream.ui.profile.editProfile.EditProfileViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8000L;
        }
        // Notifies anything observing this binding as an Observable that property 1, the view
        // model, changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot number passed to updateLiveDataRegistration in executeBindings, and
     * each handler sets the single dirty bit 1 << slot. For example, slot 11 (fullName) sets 0x800
     * and slot 14 (isUserNameEnable) sets 0x4000. An unknown slot returns false, so no rebind is
     * requested.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsFullNameEnable((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelGenderError((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelIsBioEnable((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelProgressVisibility((rw.afrikastream.afrikastream.liveData.SingleLiveEvent<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeViewModelUserName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelIsBirthDateEnable((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeViewModelUserAvatar((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeViewModelIsMaleEnable((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 8 :
                return onChangeViewModelIsHometownEnable((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 9 :
                return onChangeViewModelUserNameError((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 10 :
                return onChangeViewModelFullNameError((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 11 :
                return onChangeViewModelFullName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 12 :
                return onChangeViewModelIsFemaleEnable((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 13 :
                return onChangeViewModelIsPhoneNumberEnable((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 14 :
                return onChangeViewModelIsUserNameEnable((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Acts only when fieldId is 0; any other id returns false and marks nothing. Returning true
     * asks the base class to schedule executeBindings, which then re-reads isFullNameEnable and
     * the whole chain that depends on it.
     */
    private boolean onChangeViewModelIsFullNameEnable(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsFullNameEnable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1: sets bit 0x2, which the genderError guard (0x18002) tests.
     */
    private boolean onChangeViewModelGenderError(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelGenderError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsBioEnable(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsBioEnable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3 holds a SingleLiveEvent rather than a MutableLiveData, but it is handled the same
     * way: bit 0x8, tested by the progress guard 0x18008.
     */
    private boolean onChangeViewModelProgressVisibility(rw.afrikastream.afrikastream.liveData.SingleLiveEvent<java.lang.Boolean> ViewModelProgressVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelUserName(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelUserName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsBirthDateEnable(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsBirthDateEnable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelUserAvatar(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelUserAvatar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsMaleEnable(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsMaleEnable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 8 is registered only when the chain reaches the hometown link, so changes arrive here
     * only after that link has been read at least once.
     */
    private boolean onChangeViewModelIsHometownEnable(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsHometownEnable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelUserNameError(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelUserNameError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFullNameError(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelFullNameError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFullName(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelFullName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsFemaleEnable(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsFemaleEnable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsPhoneNumberEnable(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsPhoneNumberEnable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 14 is the highest slot; its bit 0x4000 sits just below the view-model bit 0x8000.
     */
    private boolean onChangeViewModelIsUserNameEnable(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsUserNameEnable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bits 0x1 to 0x4000 are the observed slots, 0x8000 is the view model and 0x10000 a full
     * refresh. Bits from 0x20000 upward are never stored in mDirtyFlags. They are added only to
     * the local copy during this pass to record which branch of the save-enable chain was taken,
     * and a "true" bit gates reading the next LiveData in the chain.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so a change that arrives while views are
        // being updated sets a fresh bit and leads to another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults are used when the view model or a LiveData is null: false for booleans, null
        // for strings and 0 for the colour. safeUnbox also turns a null Boolean into false.
        boolean viewModelIsFullNameEnableGetValue = false;
        java.lang.String viewModelGenderErrorGetValue = null;
        boolean viewModelProgressVisibilityGetValue = false;
        java.lang.String viewModelUserNameGetValue = null;
        java.lang.String viewModelUserAvatarGetValue = null;
        boolean viewModelIsMaleEnableGetValue = false;
        android.view.View.OnFocusChangeListener viewModelOnEditTextFocusChangeListener = null;
        java.lang.String viewModelUserNameErrorGetValue = null;
        java.lang.String viewModelFullNameErrorGetValue = null;
        java.lang.String viewModelFullNameGetValue = null;
        boolean viewModelIsFemaleEnableGetValue = false;
        java.lang.Boolean viewModelIsUserNameEnableGetValue = null;
        boolean userNameEnabled = false;
        java.lang.Boolean viewModelIsPhoneNumberEnableGetValue = null;
        boolean phoneNumberEnabled = false;
        java.lang.Boolean viewModelIsHometownEnableGetValue = null;
        boolean hometownEnabled = false;
        java.lang.Boolean viewModelIsBioEnableGetValue = null;
        boolean bioEnabled = false;
        java.lang.Boolean viewModelIsBirthDateEnableGetValue = null;
        int saveTvTextColor = 0;
        // Read once so that the whole pass works against one view model, even if setViewModel
        // replaces it in the middle.
        rw.afrikastream.afrikastream.ui.profile.editProfile.EditProfileViewModel viewModel = mViewModel;

        // Skips every read when no stored bit is set.
        if ((dirtyFlags & 0x1ffffL) != 0) {


            // 0x1e125 combines the bits of the six enable slots (0x1, 0x4, 0x20, 0x100, 0x2000,
            // 0x4000) with the view-model and full-refresh bits. A change to any one of them
            // recomputes the whole chain, because each link decides whether the next link is read
            // at all.
            if ((dirtyFlags & 0x1e125L) != 0) {
                    androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsFullNameEnable = null;

                    if (viewModel != null) {
                        // read viewModel.isFullNameEnable
                        viewModelIsFullNameEnable = viewModel.isFullNameEnable();
                    }
                    // Registers slot 0 on this LiveData, which sends its later changes into
                    // onFieldChange; a null here leaves slot 0 with nothing to observe.
                    updateLiveDataRegistration(0, viewModelIsFullNameEnable);


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isFullNameEnable.getValue())
                    viewModelIsFullNameEnableGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsFullNameEnable != null ? viewModelIsFullNameEnable.getValue() : null);
                // Records the branch: 0x10000000 when the full name is enabled, so that
                // isUserNameEnable is read below, and 0x8000000 otherwise.
                if((dirtyFlags & 0x1e125L) != 0) {
                    if(viewModelIsFullNameEnableGetValue) {
                            dirtyFlags |= 0x10000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000L;
                    }
                }
            }
            // Each value block below has the same shape: a guard on 0x18000 plus the value's own
            // slot bit, then fetch the LiveData, register the slot and read the value. For
            // example, 0x18002 re-reads genderError when slot 1 fires, when the view model changes
            // or on a full refresh.
            if ((dirtyFlags & 0x18002L) != 0) {
                    androidx.lifecycle.LiveData<java.lang.String> viewModelGenderError = null;

                    if (viewModel != null) {
                        // read viewModel.genderError
                        viewModelGenderError = viewModel.getGenderError();
                    }
                    updateLiveDataRegistration(1, viewModelGenderError);


                    if (viewModelGenderError != null) {
                        // read viewModel.genderError.getValue()
                        viewModelGenderErrorGetValue = viewModelGenderError.getValue();
                    }
            }
            // A null or missing progress value unboxes to false before it reaches the overlay's
            // visibility adapter.
            if ((dirtyFlags & 0x18008L) != 0) {
                    androidx.lifecycle.LiveData<java.lang.Boolean> viewModelProgressVisibility = null;

                    if (viewModel != null) {
                        // read viewModel.progressVisibility
                        viewModelProgressVisibility = viewModel.getProgressVisibility();
                    }
                    updateLiveDataRegistration(3, viewModelProgressVisibility);


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.progressVisibility.getValue())
                    viewModelProgressVisibilityGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelProgressVisibility != null ? viewModelProgressVisibility.getValue() : null);
            }
            if ((dirtyFlags & 0x18010L) != 0) {
                    androidx.lifecycle.LiveData<java.lang.String> viewModelUserName = null;

                    if (viewModel != null) {
                        // read viewModel.userName
                        viewModelUserName = viewModel.getUserName();
                    }
                    updateLiveDataRegistration(4, viewModelUserName);


                    if (viewModelUserName != null) {
                        // read viewModel.userName.getValue()
                        viewModelUserNameGetValue = viewModelUserName.getValue();
                    }
            }
            // Registers slot 6 so that a new avatar value reloads profileIv; a null LiveData
            // leaves the avatar value null.
            if ((dirtyFlags & 0x18040L) != 0) {
                    androidx.lifecycle.LiveData<java.lang.String> viewModelUserAvatar = null;

                    if (viewModel != null) {
                        // read viewModel.userAvatar
                        viewModelUserAvatar = viewModel.getUserAvatar();
                    }
                    updateLiveDataRegistration(6, viewModelUserAvatar);


                    if (viewModelUserAvatar != null) {
                        // read viewModel.userAvatar.getValue()
                        viewModelUserAvatarGetValue = viewModelUserAvatar.getValue();
                    }
            }
            if ((dirtyFlags & 0x18080L) != 0) {
                    androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsMaleEnable = null;

                    if (viewModel != null) {
                        // read viewModel.isMaleEnable
                        viewModelIsMaleEnable = viewModel.isMaleEnable();
                    }
                    updateLiveDataRegistration(7, viewModelIsMaleEnable);


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isMaleEnable.getValue())
                    viewModelIsMaleEnableGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsMaleEnable != null ? viewModelIsMaleEnable.getValue() : null);
            }
            // The focus listener comes from a plain getter, not from LiveData, so it has no slot
            // and is re-read only when the view model changes or on a full refresh.
            if ((dirtyFlags & 0x18000L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.onEditTextFocusChangeListener
                        viewModelOnEditTextFocusChangeListener = viewModel.getOnEditTextFocusChangeListener();
                    }
            }
            // Slot 9 is re-read on its own bit; its text later drives both the label and the
            // visibility adapter.
            if ((dirtyFlags & 0x18200L) != 0) {
                    androidx.lifecycle.LiveData<java.lang.String> viewModelUserNameError = null;

                    if (viewModel != null) {
                        // read viewModel.userNameError
                        viewModelUserNameError = viewModel.getUserNameError();
                    }
                    updateLiveDataRegistration(9, viewModelUserNameError);


                    if (viewModelUserNameError != null) {
                        // read viewModel.userNameError.getValue()
                        viewModelUserNameErrorGetValue = viewModelUserNameError.getValue();
                    }
            }
            if ((dirtyFlags & 0x18400L) != 0) {
                    androidx.lifecycle.LiveData<java.lang.String> viewModelFullNameError = null;

                    if (viewModel != null) {
                        // read viewModel.fullNameError
                        viewModelFullNameError = viewModel.getFullNameError();
                    }
                    updateLiveDataRegistration(10, viewModelFullNameError);


                    if (viewModelFullNameError != null) {
                        // read viewModel.fullNameError.getValue()
                        viewModelFullNameErrorGetValue = viewModelFullNameError.getValue();
                    }
            }
            if ((dirtyFlags & 0x18800L) != 0) {
                    androidx.lifecycle.LiveData<java.lang.String> viewModelFullName = null;

                    if (viewModel != null) {
                        // read viewModel.fullName
                        viewModelFullName = viewModel.getFullName();
                    }
                    updateLiveDataRegistration(11, viewModelFullName);


                    if (viewModelFullName != null) {
                        // read viewModel.fullName.getValue()
                        viewModelFullNameGetValue = viewModelFullName.getValue();
                    }
            }
            // Slot 12 maps to bit 0x1000; together with the two shared bits this gives the guard
            // 0x19000.
            if ((dirtyFlags & 0x19000L) != 0) {
                    androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsFemaleEnable = null;

                    if (viewModel != null) {
                        // read viewModel.isFemaleEnable
                        viewModelIsFemaleEnable = viewModel.isFemaleEnable();
                    }
                    updateLiveDataRegistration(12, viewModelIsFemaleEnable);


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isFemaleEnable.getValue())
                    viewModelIsFemaleEnableGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsFemaleEnable != null ? viewModelIsFemaleEnable.getValue() : null);
            }
        }
        // Reached only when isFullNameEnable was true. Otherwise isUserNameEnable is neither read
        // nor registered in this pass, and the chain is already false.
        if ((dirtyFlags & 0x10000000L) != 0) {
                androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsUserNameEnable = null;

                if (viewModel != null) {
                    // read viewModel.isUserNameEnable
                    viewModelIsUserNameEnable = viewModel.isUserNameEnable();
                }
                updateLiveDataRegistration(14, viewModelIsUserNameEnable);


                if (viewModelIsUserNameEnable != null) {
                    // read viewModel.isUserNameEnable.getValue()
                    viewModelIsUserNameEnableGetValue = viewModelIsUserNameEnable.getValue();
                }
        }
        // userNameEnabled is isFullNameEnable AND isUserNameEnable, with null read as false. Its
        // result sets 0x1000000, which gates the phone-number read, or 0x800000.
        if ((dirtyFlags & 0x1e125L) != 0) {

                // read viewModel.isFullNameEnable ? viewModel.isUserNameEnable.getValue() : false
                userNameEnabled = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsFullNameEnableGetValue ? viewModelIsUserNameEnableGetValue : java.lang.Boolean.FALSE);
            if((dirtyFlags & 0x1e125L) != 0) {
                if(userNameEnabled) {
                        dirtyFlags |= 0x1000000L;
                }
                else {
                        dirtyFlags |= 0x800000L;
                }
            }
        }
        // Reads isPhoneNumberEnable and registers slot 13 only when the first two links were true.
        if ((dirtyFlags & 0x1000000L) != 0) {
                androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsPhoneNumberEnable = null;

                if (viewModel != null) {
                    // read viewModel.isPhoneNumberEnable
                    viewModelIsPhoneNumberEnable = viewModel.isPhoneNumberEnable();
                }
                updateLiveDataRegistration(13, viewModelIsPhoneNumberEnable);


                if (viewModelIsPhoneNumberEnable != null) {
                    // read viewModel.isPhoneNumberEnable.getValue()
                    viewModelIsPhoneNumberEnableGetValue = viewModelIsPhoneNumberEnable.getValue();
                }
        }
        // phoneNumberEnabled extends the chain by one link; true sets 0x100000, which gates the
        // hometown read, and false sets 0x80000.
        if ((dirtyFlags & 0x1e125L) != 0) {

                // read userNameEnabled ? viewModel.isPhoneNumberEnable.getValue() : false
                phoneNumberEnabled = androidx.databinding.ViewDataBinding.safeUnbox(userNameEnabled ? viewModelIsPhoneNumberEnableGetValue : java.lang.Boolean.FALSE);
            if((dirtyFlags & 0x1e125L) != 0) {
                if(phoneNumberEnabled) {
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x80000L;
                }
            }
        }
        // Slot 8 is registered here only when the three earlier links held.
        if ((dirtyFlags & 0x100000L) != 0) {
                androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsHometownEnable = null;

                if (viewModel != null) {
                    // read viewModel.isHometownEnable
                    viewModelIsHometownEnable = viewModel.isHometownEnable();
                }
                updateLiveDataRegistration(8, viewModelIsHometownEnable);


                if (viewModelIsHometownEnable != null) {
                    // read viewModel.isHometownEnable.getValue()
                    viewModelIsHometownEnableGetValue = viewModelIsHometownEnable.getValue();
                }
        }
        // hometownEnabled adds the fourth link; true sets 0x40000, which gates the bio read.
        if ((dirtyFlags & 0x1e125L) != 0) {

                // read phoneNumberEnabled ? viewModel.isHometownEnable.getValue() : false
                hometownEnabled = androidx.databinding.ViewDataBinding.safeUnbox(phoneNumberEnabled ? viewModelIsHometownEnableGetValue : java.lang.Boolean.FALSE);
            if((dirtyFlags & 0x1e125L) != 0) {
                if(hometownEnabled) {
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }
            }
        }
        // Slot 2 for isBioEnable is registered only when the four earlier links held.
        if ((dirtyFlags & 0x40000L) != 0) {
                androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsBioEnable = null;

                if (viewModel != null) {
                    // read viewModel.isBioEnable
                    viewModelIsBioEnable = viewModel.isBioEnable();
                }
                updateLiveDataRegistration(2, viewModelIsBioEnable);


                if (viewModelIsBioEnable != null) {
                    // read viewModel.isBioEnable.getValue()
                    viewModelIsBioEnableGetValue = viewModelIsBioEnable.getValue();
                }
        }
        // bioEnabled adds the fifth link; true sets 0x4000000, which gates the birth-date read.
        if ((dirtyFlags & 0x1e125L) != 0) {

                // read hometownEnabled ? viewModel.isBioEnable.getValue() : false
                bioEnabled = androidx.databinding.ViewDataBinding.safeUnbox(hometownEnabled ? viewModelIsBioEnableGetValue : java.lang.Boolean.FALSE);
            if((dirtyFlags & 0x1e125L) != 0) {
                if(bioEnabled) {
                        dirtyFlags |= 0x4000000L;
                }
                else {
                        dirtyFlags |= 0x2000000L;
                }
            }
        }
        // Last link: isBirthDateEnable is read and slot 5 registered only when every earlier link
        // was true.
        if ((dirtyFlags & 0x4000000L) != 0) {
                androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsBirthDateEnable = null;

                if (viewModel != null) {
                    // read viewModel.isBirthDateEnable
                    viewModelIsBirthDateEnable = viewModel.isBirthDateEnable();
                }
                updateLiveDataRegistration(5, viewModelIsBirthDateEnable);


                if (viewModelIsBirthDateEnable != null) {
                    // read viewModel.isBirthDateEnable.getValue()
                    viewModelIsBirthDateEnableGetValue = viewModelIsBirthDateEnable.getValue();
                }
        }
        // The save label is light orange only when all six enable values are true, and silver
        // otherwise. For example, with full name true, user name true and phone number null,
        // phoneNumberEnabled becomes false. Hometown, bio and birth date are then never read,
        // allFieldsEnabled is false and the label turns silver.
        if ((dirtyFlags & 0x1e125L) != 0) {

                // read bioEnabled ? viewModel.isBirthDateEnable.getValue() : false
                boolean allFieldsEnabled = androidx.databinding.ViewDataBinding.safeUnbox(bioEnabled ? viewModelIsBirthDateEnableGetValue : java.lang.Boolean.FALSE);
            if((dirtyFlags & 0x1e125L) != 0) {
                if(allFieldsEnabled) {
                        dirtyFlags |= 0x400000L;
                }
                else {
                        dirtyFlags |= 0x200000L;
                }
            }


                // read allFieldsEnabled ? @color/lightOrange : @color/silver
                saveTvTextColor = androidx.databinding.ViewDataBinding.getColorFromResource(saveTv, allFieldsEnabled ? rw.afrikastream.afrikastream.R.color.lightOrange : rw.afrikastream.afrikastream.R.color.silver);
        }
        // Runs only on a full refresh, that is the constructor's first pass or a later
        // invalidateAll, and not on setViewModel. Attaching the listeners once is enough because
        // they read mViewModel at the moment of the click.
        if ((dirtyFlags & 0x10000L) != 0) {

            this.backwardIv.setOnClickListener(mCallback55);
            this.changeAvatarTv.setOnClickListener(mCallback59);
            this.createProfileBtn.setOnClickListener(mCallback62);
            this.femaleCb.setOnClickListener(mCallback61);
            // Only the inverse listener is supplied, as the text-changed hook, so every edit in
            // fullNameEt flows into viewModel.fullName; the before, on and after hooks are left
            // null.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.fullNameEt, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, fullNameEtandroidTextAttrChanged);
            this.maleCb.setOnClickListener(mCallback60);
            this.profileIv.setOnClickListener(mCallback58);
            this.saveTv.setOnClickListener(mCallback56);
            this.skipTv.setOnClickListener(mCallback57);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.userNameEt, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, userNameEtandroidTextAttrChanged);
        }
        // Female box state follows isFemaleEnable, with null shown as unchecked.
        if ((dirtyFlags & 0x19000L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.femaleCb, viewModelIsFemaleEnableGetValue);
        }
        // The same error string feeds both the label text and the project's visibility adapter, so
        // the two are always updated together.
        if ((dirtyFlags & 0x18400L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fullNameErrorTv, viewModelFullNameErrorGetValue);
            rw.afrikastream.afrikastream.adapters.DataBindingAdaptersKt.setVisibilityIfNotEmpty(this.fullNameErrorTv, viewModelFullNameErrorGetValue);
        }
        // Also reached after each typed change, through slot 11, and then writes back the text the
        // field already holds.
        if ((dirtyFlags & 0x18800L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fullNameEt, viewModelFullNameGetValue);
        }
        // One listener object from the view model is shared by both name fields.
        if ((dirtyFlags & 0x18000L) != 0) {

            rw.afrikastream.afrikastream.adapters.DataBindingAdaptersKt.setOnFocusListener(this.fullNameEt, viewModelOnEditTextFocusChangeListener);
            rw.afrikastream.afrikastream.adapters.DataBindingAdaptersKt.setOnFocusListener(this.userNameEt, viewModelOnEditTextFocusChangeListener);
        }
        // Only the text is bound here; unlike the two name error labels, no visibility adapter is
        // applied to genderErrorTv.
        if ((dirtyFlags & 0x18002L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.genderErrorTv, viewModelGenderErrorGetValue);
        }
        if ((dirtyFlags & 0x18080L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.maleCb, viewModelIsMaleEnableGetValue);
        }
        if ((dirtyFlags & 0x18040L) != 0) {

            // Loads the avatar value into profileIv through the project's image adapter, with
            // photo_white_placeholder as the placeholder drawable.
            rw.afrikastream.afrikastream.adapters.DataBindingAdaptersKt.setGlideImage(this.profileIv, viewModelUserAvatarGetValue, null, androidx.databinding.ViewDataBinding.getDrawableFromResource(this.profileIv, rw.afrikastream.afrikastream.R.drawable.photo_white_placeholder), null, true, null, null);
        }
        // The overlay receives false whenever the view model or its progress value is null.
        if ((dirtyFlags & 0x18008L) != 0) {

            rw.afrikastream.afrikastream.adapters.DataBindingAdaptersKt.setVisibility(this.progressOverlay, viewModelProgressVisibilityGetValue);
        }
        // Applies the colour computed at the end of the chain; it shares the chain's guard, so any
        // enable change recolours the label.
        if ((dirtyFlags & 0x1e125L) != 0) {

            this.saveTv.setTextColor(saveTvTextColor);
        }
        if ((dirtyFlags & 0x18200L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userNameErrorTv, viewModelUserNameErrorGetValue);
            rw.afrikastream.afrikastream.adapters.DataBindingAdaptersKt.setVisibilityIfNotEmpty(this.userNameErrorTv, viewModelUserNameErrorGetValue);
        }
        // Written whenever slot 4 fires, including after the user's own typing.
        if ((dirtyFlags & 0x18010L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userNameEt, viewModelUserNameGetValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View view) {
        // Source ids 2 and 8 (saveTv and createProfileBtn) both call onSaveClick, and ids 4 and 5
        // (profileIv and changeAvatarTv) both call onPhotoClick. Every case reads mViewModel at
        // click time and ignores the click while it is null; an id with no case does nothing.
        switch(sourceId) {
            case 5: {
                // viewModel
                rw.afrikastream.afrikastream.ui.profile.editProfile.EditProfileViewModel viewModel = mViewModel;

                boolean viewModelNotNull = (viewModel) != (null);
                if (viewModelNotNull) {
                    viewModel.onPhotoClick();
                }
                break;
            }
            // Id 1 comes from backwardIv.
            case 1: {
                // viewModel
                rw.afrikastream.afrikastream.ui.profile.editProfile.EditProfileViewModel viewModel = mViewModel;

                boolean viewModelNotNull = (viewModel) != (null);
                if (viewModelNotNull) {
                    viewModel.onBacwardClick();
                }
                break;
            }
            case 8: {
                // viewModel
                rw.afrikastream.afrikastream.ui.profile.editProfile.EditProfileViewModel viewModel = mViewModel;

                boolean viewModelNotNull = (viewModel) != (null);
                if (viewModelNotNull) {
                    viewModel.onSaveClick();
                }
                break;
            }
            case 2: {
                // viewModel
                rw.afrikastream.afrikastream.ui.profile.editProfile.EditProfileViewModel viewModel = mViewModel;

                boolean viewModelNotNull = (viewModel) != (null);
                if (viewModelNotNull) {
                    viewModel.onSaveClick();
                }
                break;
            }
            // Id 3 comes from skipTv.
            case 3: {
                // viewModel
                rw.afrikastream.afrikastream.ui.profile.editProfile.EditProfileViewModel viewModel = mViewModel;

                boolean viewModelNotNull = (viewModel) != (null);
                if (viewModelNotNull) {
                    viewModel.onSkipClick();
                }
                break;
            }
            // Id 6 comes from maleCb; the box's checked state is then set by isMaleEnable on the
            // next pass, not by the click itself.
            case 6: {
                // viewModel
                rw.afrikastream.afrikastream.ui.profile.editProfile.EditProfileViewModel viewModel = mViewModel;

                boolean viewModelNotNull = (viewModel) != (null);
                if (viewModelNotNull) {
                    viewModel.onMaleGenderClick();
                }
                break;
            }
            case 4: {
                // viewModel
                rw.afrikastream.afrikastream.ui.profile.editProfile.EditProfileViewModel viewModel = mViewModel;

                boolean viewModelNotNull = (viewModel) != (null);
                if (viewModelNotNull) {
                    viewModel.onPhotoClick();
                }
                break;
            }
            // Id 7 comes from femaleCb; as with the male box, its checked state follows
            // isFemaleEnable after the view model handles the click.
            case 7: {
                // viewModel
                rw.afrikastream.afrikastream.ui.profile.editProfile.EditProfileViewModel viewModel = mViewModel;

                boolean viewModelNotNull = (viewModel) != (null);
                if (viewModelNotNull) {
                    viewModel.onFemaleGenderClick();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
