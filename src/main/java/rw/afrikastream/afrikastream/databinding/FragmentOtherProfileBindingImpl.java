/*
 * Builds the other-profile binding by mapping the layout into twenty slots, with the root
 * FrameLayout in slot 0 and nineteen views with ids in slots 1 to 19, then passing them to the
 * superclass. It declares no variables and observes nothing. So setVariable rejects every id,
 * onFieldChange never schedules a rebind, and executeBindings only clears the pending bit set by
 * invalidateAll.
 */
package rw.afrikastream.afrikastream.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds fragment_other_profile.xml.
 */
public class FragmentOtherProfileBindingImpl extends FragmentOtherProfileBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views with an id and no binding expression: slots 1 to 19.
        sViewsWithIds = new android.util.SparseIntArray();
        // Each slot number here is the index the constructor reads from bindings[]; changing one
        // means changing the matching index below.
        sViewsWithIds.put(rw.afrikastream.afrikastream.R.id.coordinator, 1);
        sViewsWithIds.put(rw.afrikastream.afrikastream.R.id.app_bar, 2);
        sViewsWithIds.put(rw.afrikastream.afrikastream.R.id.toolbar, 3);
        sViewsWithIds.put(rw.afrikastream.afrikastream.R.id.toolbar_title, 4);
        sViewsWithIds.put(rw.afrikastream.afrikastream.R.id.avatar, 5);
        sViewsWithIds.put(rw.afrikastream.afrikastream.R.id.user_name_tv, 6);
        sViewsWithIds.put(rw.afrikastream.afrikastream.R.id.location_tv, 7);
        sViewsWithIds.put(rw.afrikastream.afrikastream.R.id.bio_tv, 8);
        sViewsWithIds.put(rw.afrikastream.afrikastream.R.id.btn_follow, 9);
        sViewsWithIds.put(rw.afrikastream.afrikastream.R.id.cl_counters, 10);
        sViewsWithIds.put(rw.afrikastream.afrikastream.R.id.posts_value_tv, 11);
        sViewsWithIds.put(rw.afrikastream.afrikastream.R.id.followers_value_tv, 12);
        sViewsWithIds.put(rw.afrikastream.afrikastream.R.id.followers_title_tv, 13);
        sViewsWithIds.put(rw.afrikastream.afrikastream.R.id.following_value_tv, 14);
        sViewsWithIds.put(rw.afrikastream.afrikastream.R.id.player_container, 15);
        sViewsWithIds.put(rw.afrikastream.afrikastream.R.id.cl_empty_feed, 16);
        sViewsWithIds.put(rw.afrikastream.afrikastream.R.id.progress_overlay, 17);
        sViewsWithIds.put(rw.afrikastream.afrikastream.R.id.overlay_transparent, 18);
        sViewsWithIds.put(rw.afrikastream.afrikastream.R.id.avatar_full, 19);
    }

    private long mDirtyFlags = -1L;

    public FragmentOtherProfileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 is the root slot plus the nineteen slots assigned above, the highest being 19 for
        // avatar_full.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private FragmentOtherProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views are passed in parameter order, so the indices jump. appBar reads slot 2, avatar
        // slot 5 and avatarFull slot 19, because R.id.app_bar, R.id.avatar and R.id.avatar_full
        // map to those slots above.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[19]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (com.google.android.material.button.MaterialButton) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (android.view.View) bindings[18]
            , (rw.afrikastream.afrikastream.bisonabiso.widget.CustomContainer) bindings[15]
            , (android.widget.TextView) bindings[11]
            , (android.widget.FrameLayout) bindings[17]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            );
        ((android.widget.FrameLayout) bindings[0]).setTag(null);
        // The root cast just above requires the layout's top view to be a FrameLayout; tagging the
        // root lets DataBindingUtil.getBinding find this binding from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single bit 0x1 only keeps hasPendingBindings true until executeBindings
                // runs.
                mDirtyFlags = 0x1L;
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
        // Returns false for every id, so setting a variable on this binding has no effect.
        boolean variableSet = true;
        variableSet = false;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no data change can request a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // No expressions exist; the pass only takes and clears the bit under the lock.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
