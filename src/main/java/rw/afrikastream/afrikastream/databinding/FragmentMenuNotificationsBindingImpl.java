/*
 * Keeps the notification settings screen in step with its view model in both directions. Thirteen
 * LiveData values, twelve switch states and one overlay visibility, each own a slot and a dirty
 * bit; onFieldChange sets a bit when its value emits, and setViewModel and invalidateAll set
 * shared bits. executeBindings takes the bits, re-registers and reads only the values whose mask
 * matches, then writes them to the views. In the other direction, thirteen numbered click
 * listeners route taps on the back button and the switches through _internalCallbackOnClick to the
 * matching view model method.
 */
package rw.afrikastream.afrikastream.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds fragment_menu_notifications.xml.
 */
public class FragmentMenuNotificationsBindingImpl extends FragmentMenuNotificationsBinding implements rw.afrikastream.afrikastream.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No entries, because every view it maps is reached through a binding expression or
        // listener rather than by id.
        sViewsWithIds = new android.util.SparseIntArray();
    }
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    /**
     * One listener per clickable view, numbered 1 to 13. The number given to each is the sourceId
     * that _internalCallbackOnClick switches on, so mCallbackN pairs with case N.
     */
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
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    @Nullable
    private final android.view.View.OnClickListener mCallback10;
    @Nullable
    private final android.view.View.OnClickListener mCallback11;
    @Nullable
    private final android.view.View.OnClickListener mCallback12;
    @Nullable
    private final android.view.View.OnClickListener mCallback13;

    /**
     * Bits 0 to 12 mark the thirteen observed LiveData values. Bit 13 (0x2000) marks a new view
     * model and bit 14 (0x4000) a full rebind. The mapping at the end of the class lists them.
     * Starting at -1 keeps the binding pending until the constructor's invalidateAll narrows the
     * bits.
     */
    private long mDirtyFlags = -1L;

    public FragmentMenuNotificationsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 slots: the root LinearLayout at 0 and the fourteen bound views at 1 to 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentMenuNotificationsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 13 reserves observed-value slots 0 to 12, the ids used by updateLiveDataRegistration and
        // onFieldChange. The casts follow the base constructor's field order, so actionsSm comes
        // from slot 7 and pushNotificationSm from slot 2.
        super(bindingComponent, root, 13
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[11]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[5]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[10]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[8]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[13]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[12]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[6]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[4]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[3]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[9]
            , (android.widget.FrameLayout) bindings[14]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[2]
            );
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        // Each bound view's tag is cleared once mapping has found the views, which leaves the tag
        // free for other use.
        this.actionsSm.setTag(null);
        this.backwardIv.setTag(null);
        this.commentSm.setTag(null);
        this.directMessageSm.setTag(null);
        this.followSm.setTag(null);
        this.likeSm.setTag(null);
        this.mentionCommentSm.setTag(null);
        this.mentionVideoSm.setTag(null);
        this.newFollowersSm.setTag(null);
        this.newMoviesSm.setTag(null);
        this.newsSm.setTag(null);
        this.postSm.setTag(null);
        this.progressOverlay.setTag(null);
        this.pushNotificationSm.setTag(null);
        // Links the root view to this binding, so the binding can be found again from that view.
        setRootTag(root);
        // listeners
        mCallback1 = new rw.afrikastream.afrikastream.generated.callback.OnClickListener(this, 1);
        // All listeners are assigned before invalidateAll, so the rebind that attaches them never
        // finds one of these final fields unset.
        mCallback2 = new rw.afrikastream.afrikastream.generated.callback.OnClickListener(this, 2);
        mCallback3 = new rw.afrikastream.afrikastream.generated.callback.OnClickListener(this, 3);
        mCallback4 = new rw.afrikastream.afrikastream.generated.callback.OnClickListener(this, 4);
        mCallback5 = new rw.afrikastream.afrikastream.generated.callback.OnClickListener(this, 5);
        mCallback6 = new rw.afrikastream.afrikastream.generated.callback.OnClickListener(this, 6);
        mCallback7 = new rw.afrikastream.afrikastream.generated.callback.OnClickListener(this, 7);
        mCallback8 = new rw.afrikastream.afrikastream.generated.callback.OnClickListener(this, 8);
        mCallback9 = new rw.afrikastream.afrikastream.generated.callback.OnClickListener(this, 9);
        mCallback10 = new rw.afrikastream.afrikastream.generated.callback.OnClickListener(this, 10);
        mCallback11 = new rw.afrikastream.afrikastream.generated.callback.OnClickListener(this, 11);
        mCallback12 = new rw.afrikastream.afrikastream.generated.callback.OnClickListener(this, 12);
        mCallback13 = new rw.afrikastream.afrikastream.generated.callback.OnClickListener(this, 13);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4000 on its own is enough to redo everything, because every value mask (0x6001
                // to 0x6800 and 0x7000) and the listener mask 0x4000 contain this bit.
                mDirtyFlags = 0x4000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set: from construction, or from any LiveData emission,
            // setViewModel or invalidateAll, until executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.viewModel is accepted. The value is cast, so an object of another type fails
        // with ClassCastException. Any other id returns false.
        if (rw.afrikastream.afrikastream.BR.viewModel == variableId) {
            setViewModel((rw.afrikastream.afrikastream.ui.menu.notifications.NotificationSettingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable rw.afrikastream.afrikastream.ui.menu.notifications.NotificationSettingsViewModel ViewModel) {
        // Sets bit 13 only. Since every value mask includes 0x2000, the next pass rereads and
        // re-registers all thirteen LiveData from the new model. The listener block (mask 0x4000)
        // is skipped, because clicks read mViewModel when they happen.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2000L;
        }
        // Tells anyone observing this binding's bindable properties that viewModel changed, then
        // schedules the pass that applies it.
        notifyPropertyChanged(rw.afrikastream.afrikastream.BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration in executeBindings, so case
        // n must match slot n there, and each cast must match the type registered in that slot. An
        // unknown slot returns false and schedules nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsPushNotification((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelIsNews((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelIsNewMovies((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelIsDirectMessage((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeViewModelIsNewFollowers((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeViewModelIsActions((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeViewModelIsLike((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 7 :
                return onChangeViewModelIsPost((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 8 :
                return onChangeViewModelIsFollow((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 9 :
                return onChangeViewModelIsComment((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 10 :
                return onChangeViewModelIsMentionVideo((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 11 :
                return onChangeViewModelIsMentionComment((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 12 :
                return onChangeViewModelProgressVisibility((rw.afrikastream.afrikastream.liveData.SingleLiveEvent<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsPushNotification(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsPushNotification, int fieldId) {
        // fieldId 0 is the whole-value change a LiveData reports. Returning true makes the base
        // class schedule a rebind. For example, when isPushNotification emits, bit 0x1 is set and
        // only the push switch is rewritten.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsNews(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsNews, int fieldId) {
        // Slot 1 sets bit 0x2, which only the news mask 0x6002 contains, so the other switches are
        // left alone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsNewMovies(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsNewMovies, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsDirectMessage(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsDirectMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsNewFollowers(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsNewFollowers, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsActions(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsActions, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsLike(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsLike, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsPost(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsPost, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsFollow(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsFollow, int fieldId) {
        // Slot 8 maps to bit 0x100, read by the mask 0x6100 that drives followSm.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsComment(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsComment, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsMentionVideo(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsMentionVideo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsMentionComment(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsMentionComment, int fieldId) {
        // Slot 11 sets bit 0x800, the last switch bit, checked by the mask 0x6800.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelProgressVisibility(rw.afrikastream.afrikastream.liveData.SingleLiveEvent<java.lang.Boolean> ViewModelProgressVisibility, int fieldId) {
        // Progress visibility uses bit 0x1000. It is the only value outside the switch group and
        // is tested by the mask 0x7000.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock. Any emission during the pass then sets fresh
        // bits and triggers a pass of its own instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the model once into a local, so a setViewModel during the pass cannot mix two
        // models' values.
        rw.afrikastream.afrikastream.ui.menu.notifications.NotificationSettingsViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsPushNotification = null;
        boolean viewModelIsPushNotificationGetValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsNews = null;
        boolean viewModelIsNewsGetValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsNewMovies = null;
        boolean viewModelIsNewMoviesGetValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsDirectMessage = null;
        boolean viewModelIsDirectMessageGetValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsNewFollowers = null;
        boolean viewModelIsNewFollowersGetValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsActions = null;
        boolean viewModelIsActionsGetValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsLike = null;
        boolean viewModelIsLikeGetValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsPost = null;
        boolean viewModelIsPostGetValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsFollow = null;
        boolean viewModelIsFollowGetValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsComment = null;
        boolean viewModelIsCommentGetValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsMentionVideo = null;
        boolean viewModelIsMentionVideoGetValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsMentionComment = null;
        boolean viewModelIsMentionCommentGetValue = false;
        rw.afrikastream.afrikastream.liveData.SingleLiveEvent<java.lang.Boolean> viewModelProgressVisibility = null;
        boolean viewModelProgressVisibilityGetValue = false;

        // 0x6001 is full rebind, new view model or push value changed. After setViewModel only
        // 0x2000 is set, and 0x2000 & 0x6001 = 0x2000, so this block runs. After a news emission
        // alone (0x2), the result is 0 and it is skipped.
        if ((dirtyFlags & 0x6001L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isPushNotification
                    viewModelIsPushNotification = viewModel.isPushNotification();
                }
                // Observes this LiveData in slot 0 and replaces whatever was registered there
                // before. With a null model it clears the slot. Emissions reach onFieldChange only
                // once a lifecycle owner has been set on the binding.
                updateLiveDataRegistration(0, viewModelIsPushNotification);
                // safeUnbox turns a missing value into false, so a LiveData that holds no value
                // yet shows its switch off.
                if (viewModelIsPushNotification != null) {
                    // read viewModel.isPushNotification.getValue()
                    viewModelIsPushNotificationGetValue = safeUnbox(viewModelIsPushNotification.getValue());
                }
        }

        if ((dirtyFlags & 0x6002L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isNews
                    viewModelIsNews = viewModel.isNews();
                }
                // Slot 1 here must stay in step with case 1 of onFieldChange, which sets the news
                // bit.
                updateLiveDataRegistration(1, viewModelIsNews);
                if (viewModelIsNews != null) {
                    // read viewModel.isNews.getValue()
                    viewModelIsNewsGetValue = safeUnbox(viewModelIsNews.getValue());
                }
        }

        if ((dirtyFlags & 0x6004L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isNewMovies
                    viewModelIsNewMovies = viewModel.isNewMovies();
                }
                updateLiveDataRegistration(2, viewModelIsNewMovies);
                if (viewModelIsNewMovies != null) {
                    // read viewModel.isNewMovies.getValue()
                    viewModelIsNewMoviesGetValue = safeUnbox(viewModelIsNewMovies.getValue());
                }
        }

        if ((dirtyFlags & 0x6008L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isDirectMessage
                    viewModelIsDirectMessage = viewModel.isDirectMessage();
                }
                updateLiveDataRegistration(3, viewModelIsDirectMessage);
                if (viewModelIsDirectMessage != null) {
                    // read viewModel.isDirectMessage.getValue()
                    viewModelIsDirectMessageGetValue = safeUnbox(viewModelIsDirectMessage.getValue());
                }
        }

        if ((dirtyFlags & 0x6010L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isNewFollowers
                    viewModelIsNewFollowers = viewModel.isNewFollowers();
                }
                updateLiveDataRegistration(4, viewModelIsNewFollowers);
                if (viewModelIsNewFollowers != null) {
                    // read viewModel.isNewFollowers.getValue()
                    viewModelIsNewFollowersGetValue = safeUnbox(viewModelIsNewFollowers.getValue());
                }
        }

        if ((dirtyFlags & 0x6020L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isActions
                    viewModelIsActions = viewModel.isActions();
                }
                updateLiveDataRegistration(5, viewModelIsActions);
                if (viewModelIsActions != null) {
                    // read viewModel.isActions.getValue()
                    viewModelIsActionsGetValue = safeUnbox(viewModelIsActions.getValue());
                }
        }

        if ((dirtyFlags & 0x6040L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isLike
                    viewModelIsLike = viewModel.isLike();
                }
                updateLiveDataRegistration(6, viewModelIsLike);
                if (viewModelIsLike != null) {
                    // read viewModel.isLike.getValue()
                    viewModelIsLikeGetValue = safeUnbox(viewModelIsLike.getValue());
                }
        }

        if ((dirtyFlags & 0x6080L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isPost
                    viewModelIsPost = viewModel.isPost();
                }
                updateLiveDataRegistration(7, viewModelIsPost);
                if (viewModelIsPost != null) {
                    // read viewModel.isPost.getValue()
                    viewModelIsPostGetValue = safeUnbox(viewModelIsPost.getValue());
                }
        }

        // Same pattern for slot 8: read the LiveData from the model, re-register it, unbox with
        // false as the default.
        if ((dirtyFlags & 0x6100L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isFollow
                    viewModelIsFollow = viewModel.isFollow();
                }
                updateLiveDataRegistration(8, viewModelIsFollow);
                if (viewModelIsFollow != null) {
                    // read viewModel.isFollow.getValue()
                    viewModelIsFollowGetValue = safeUnbox(viewModelIsFollow.getValue());
                }
        }

        if ((dirtyFlags & 0x6200L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isComment
                    viewModelIsComment = viewModel.isComment();
                }
                updateLiveDataRegistration(9, viewModelIsComment);
                if (viewModelIsComment != null) {
                    // read viewModel.isComment.getValue()
                    viewModelIsCommentGetValue = safeUnbox(viewModelIsComment.getValue());
                }
        }

        if ((dirtyFlags & 0x6400L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isMentionVideo
                    viewModelIsMentionVideo = viewModel.isMentionVideo();
                }
                updateLiveDataRegistration(10, viewModelIsMentionVideo);
                if (viewModelIsMentionVideo != null) {
                    // read viewModel.isMentionVideo.getValue()
                    viewModelIsMentionVideoGetValue = safeUnbox(viewModelIsMentionVideo.getValue());
                }
        }

        if ((dirtyFlags & 0x6800L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isMentionComment
                    viewModelIsMentionComment = viewModel.isMentionComment();
                }
                updateLiveDataRegistration(11, viewModelIsMentionComment);
                if (viewModelIsMentionComment != null) {
                    // read viewModel.isMentionComment.getValue()
                    viewModelIsMentionCommentGetValue = safeUnbox(viewModelIsMentionComment.getValue());
                }
        }

        // 0x7000 adds the overlay's own bit 0x1000 to the two shared bits 0x2000 and 0x4000.
        if ((dirtyFlags & 0x7000L) != 0) {
                if (viewModel != null) {
                    // read viewModel.progressVisibility
                    viewModelProgressVisibility = viewModel.getProgressVisibility();
                }
                // Slot 12 holds a SingleLiveEvent, which onFieldChange casts back to that type in
                // case 12.
                updateLiveDataRegistration(12, viewModelProgressVisibility);
                if (viewModelProgressVisibility != null) {
                    // read viewModel.progressVisibility.getValue()
                    viewModelProgressVisibilityGetValue = safeUnbox(viewModelProgressVisibility.getValue());
                }
        }
        // batch finished
        if ((dirtyFlags & 0x6001L) != 0) {

            // The library adapter calls setChecked only when the state differs, so writing an
            // unchanged value does not fire the switch's change listeners.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.pushNotificationSm, viewModelIsPushNotificationGetValue);
        }
        if ((dirtyFlags & 0x6002L) != 0) {

            // Each write is guarded by the same mask that read its value, so a switch whose bit is
            // clear keeps its current state.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.newsSm, viewModelIsNewsGetValue);
        }
        if ((dirtyFlags & 0x6004L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.newMoviesSm, viewModelIsNewMoviesGetValue);
        }
        if ((dirtyFlags & 0x6008L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.directMessageSm, viewModelIsDirectMessageGetValue);
        }
        if ((dirtyFlags & 0x6010L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.newFollowersSm, viewModelIsNewFollowersGetValue);
        }
        if ((dirtyFlags & 0x6020L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.actionsSm, viewModelIsActionsGetValue);
        }
        if ((dirtyFlags & 0x6040L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.likeSm, viewModelIsLikeGetValue);
        }
        if ((dirtyFlags & 0x6080L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.postSm, viewModelIsPostGetValue);
        }
        if ((dirtyFlags & 0x6100L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.followSm, viewModelIsFollowGetValue);
        }
        if ((dirtyFlags & 0x6200L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.commentSm, viewModelIsCommentGetValue);
        }
        if ((dirtyFlags & 0x6400L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mentionVideoSm, viewModelIsMentionVideoGetValue);
        }
        if ((dirtyFlags & 0x6800L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mentionCommentSm, viewModelIsMentionCommentGetValue);
        }
        if ((dirtyFlags & 0x7000L) != 0) {

            // Hands the unboxed flag to the project's setVisibility adapter. The flag is false
            // when the model or its value is null.
            rw.afrikastream.afrikastream.adapters.DataBindingAdaptersKt.setVisibility(this.progressOverlay, viewModelProgressVisibilityGetValue);
        }
        // Listeners are attached only on a full rebind. They carry no model value, so a new view
        // model needs no reattaching.
        if ((dirtyFlags & 0x4000L) != 0) {

            this.backwardIv.setOnClickListener(mCallback1);
            // The switches get click listeners, not checked-change listeners, so the programmatic
            // setChecked calls above never call into the view model.
            this.pushNotificationSm.setOnClickListener(mCallback2);
            this.newsSm.setOnClickListener(mCallback3);
            this.newMoviesSm.setOnClickListener(mCallback4);
            this.directMessageSm.setOnClickListener(mCallback5);
            this.newFollowersSm.setOnClickListener(mCallback6);
            this.actionsSm.setOnClickListener(mCallback7);
            this.likeSm.setOnClickListener(mCallback8);
            this.postSm.setOnClickListener(mCallback9);
            this.followSm.setOnClickListener(mCallback10);
            this.commentSm.setOnClickListener(mCallback11);
            this.mentionVideoSm.setOnClickListener(mCallback12);
            this.mentionCommentSm.setOnClickListener(mCallback13);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View view) {
        // sourceId is the number each listener was built with. An id outside 1 to 13 falls through
        // and does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // viewModel
                rw.afrikastream.afrikastream.ui.menu.notifications.NotificationSettingsViewModel viewModel = mViewModel;

                // The model is read into a local first, so the null check and the call see the
                // same object. A null model turns the click into a no-op.
                if (viewModel != null) {

                    viewModel.onBackClick();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModel
                rw.afrikastream.afrikastream.ui.menu.notifications.NotificationSettingsViewModel viewModel = mViewModel;

                if (viewModel != null) {

                    // The tap has already toggled the switch on screen. Its checked state is
                    // written from the model again only on the next emission of its LiveData, a
                    // new model or a full rebind.
                    viewModel.onPushNotificationClick();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // viewModel
                rw.afrikastream.afrikastream.ui.menu.notifications.NotificationSettingsViewModel viewModel = mViewModel;

                if (viewModel != null) {

                    viewModel.onNewsClick();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // viewModel
                rw.afrikastream.afrikastream.ui.menu.notifications.NotificationSettingsViewModel viewModel = mViewModel;

                if (viewModel != null) {

                    viewModel.onNewMoviesClick();
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // viewModel
                rw.afrikastream.afrikastream.ui.menu.notifications.NotificationSettingsViewModel viewModel = mViewModel;

                if (viewModel != null) {

                    // Case 5 is directMessageSm's listener (mCallback5), so the method name here
                    // differs from the LiveData name isDirectMessage.
                    viewModel.onDirectMessagesClick();
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                // viewModel
                rw.afrikastream.afrikastream.ui.menu.notifications.NotificationSettingsViewModel viewModel = mViewModel;

                if (viewModel != null) {

                    viewModel.onNewFollowersClick();
                }
                break;
            }
            case 7: {
                // localize variables for thread safety
                // viewModel
                rw.afrikastream.afrikastream.ui.menu.notifications.NotificationSettingsViewModel viewModel = mViewModel;

                if (viewModel != null) {

                    viewModel.onActionsClick();
                }
                break;
            }
            case 8: {
                // localize variables for thread safety
                // viewModel
                rw.afrikastream.afrikastream.ui.menu.notifications.NotificationSettingsViewModel viewModel = mViewModel;

                if (viewModel != null) {

                    viewModel.onLikeClick();
                }
                break;
            }
            case 9: {
                // localize variables for thread safety
                // viewModel
                rw.afrikastream.afrikastream.ui.menu.notifications.NotificationSettingsViewModel viewModel = mViewModel;

                if (viewModel != null) {

                    viewModel.onPostClick();
                }
                break;
            }
            case 10: {
                // localize variables for thread safety
                // viewModel
                rw.afrikastream.afrikastream.ui.menu.notifications.NotificationSettingsViewModel viewModel = mViewModel;

                if (viewModel != null) {

                    // Case 10 belongs to followSm, whose displayed state comes from isFollow in
                    // slot 8.
                    viewModel.onFollowClick();
                }
                break;
            }
            case 11: {
                // localize variables for thread safety
                // viewModel
                rw.afrikastream.afrikastream.ui.menu.notifications.NotificationSettingsViewModel viewModel = mViewModel;

                if (viewModel != null) {

                    viewModel.onCommentClick();
                }
                break;
            }
            case 12: {
                // localize variables for thread safety
                // viewModel
                rw.afrikastream.afrikastream.ui.menu.notifications.NotificationSettingsViewModel viewModel = mViewModel;

                if (viewModel != null) {

                    viewModel.onMentionVideoClick();
                }
                break;
            }
            case 13: {
                // localize variables for thread safety
                // viewModel
                rw.afrikastream.afrikastream.ui.menu.notifications.NotificationSettingsViewModel viewModel = mViewModel;

                if (viewModel != null) {

                    // The last case pairs mCallback13 on mentionCommentSm with its click method. A
                    // new clickable view would need a new number here, a new listener field and a
                    // line in the 0x4000 block.
                    viewModel.onMentionCommentClick();
                }
                break;
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.isPushNotification
        flag 1 (0x2L): viewModel.isNews
        flag 2 (0x4L): viewModel.isNewMovies
        flag 3 (0x8L): viewModel.isDirectMessage
        flag 4 (0x10L): viewModel.isNewFollowers
        flag 5 (0x20L): viewModel.isActions
        flag 6 (0x40L): viewModel.isLike
        flag 7 (0x80L): viewModel.isPost
        flag 8 (0x100L): viewModel.isFollow
        flag 9 (0x200L): viewModel.isComment
        flag 10 (0x400L): viewModel.isMentionVideo
        flag 11 (0x800L): viewModel.isMentionComment
        flag 12 (0x1000L): viewModel.progressVisibility
        flag 13 (0x2000L): viewModel
        flag 14 (0x4000L): null
    flag mapping end*/
}
