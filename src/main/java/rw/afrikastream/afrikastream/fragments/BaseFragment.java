package rw.afrikastream.afrikastream.fragments;

import androidx.annotation.MenuRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import rw.afrikastream.afrikastream.R;

/**
 * Base of the plain (view-model-less) screens: the toolbar (id toolbar) of the fragment's view,
 * its up arrow, menu and title. A view without that toolbar makes every call a no-op.
 */
public abstract class BaseFragment extends Fragment {

    @Nullable
    public Toolbar getToolbar() {
        return getView() == null ? null : (Toolbar) getView().findViewById(R.id.toolbar);
    }

    /**
     * With showBack the up arrow acts as the back key; menuRes, when given, replaces the menu.
     */
    protected void setupToolbar(@Nullable @MenuRes Integer menuRes, boolean showBack) {
        Toolbar toolbar = getToolbar();
        if (toolbar == null) return;
        if (showBack) {
            toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
            toolbar.setNavigationOnClickListener(v -> {
                if (getActivity() != null) getActivity().onBackPressed();
            });
        }
        if (menuRes != null) {
            toolbar.getMenu().clear();
            toolbar.inflateMenu(menuRes);
        }
    }

    protected void setToolbarTitle(String title) {
        Toolbar toolbar = getToolbar();
        if (toolbar != null) toolbar.setTitle(title);
    }
}
