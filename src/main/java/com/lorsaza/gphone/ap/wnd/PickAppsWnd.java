package com.lorsaza.gphone.ap.wnd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.lorsaza.gphone.ap.R;

import java.util.ArrayList;

import unnamed.AdContainer;
import unnamed.AppListFragment;
import unnamed.DefaultAdManager;
import unnamed.HostActivity;

/**
 * Picks installed apps. The apps given under EXTRA_PRESELECTED_NAMES start checked; the window
 * always returns the checked apps' package names (EXTRA_PRESELECTED_NAMES) and labels
 * (EXTRA_RESULT_NAMES), index by index.
 */
public final class PickAppsWnd extends HostActivity {
    public static final String EXTRA_PRESELECTED_NAMES = PickAppsWnd.class.getName() + ".pns";
    public static final String EXTRA_RESULT_NAMES = PickAppsWnd.class.getName() + ".ans";
    /** True picks a single app (AppListFragment's single choice). */
    public static final String EXTRA_MULTI_SELECT = PickAppsWnd.class.getName() + ".sc";
    public static final String EXTRA_LAUNCHABLE_ONLY = PickAppsWnd.class.getName() + ".la";
    public static final String EXTRA_SHOW_DISABLED = PickAppsWnd.class.getName() + ".dh";

    public static void start(Fragment fragment, int requestCode, boolean singleChoice, boolean launchableOnly,
            boolean showHomeApp, ArrayList<String> preselected) {
        Intent i = new Intent(fragment.getContext(), PickAppsWnd.class);
        i.putExtra(EXTRA_MULTI_SELECT, singleChoice);
        i.putExtra(EXTRA_LAUNCHABLE_ONLY, launchableOnly);
        i.putExtra(EXTRA_SHOW_DISABLED, showHomeApp);
        if (preselected != null) {
            i.putStringArrayListExtra(EXTRA_PRESELECTED_NAMES, preselected);
        }
        fragment.startActivityForResult(i, requestCode);
    }

    @Override
    public final AdContainer CreateAdManager() {
        return new DefaultAdManager();
    }

    @Override
    public final String getPagePath() {
        return "/PickApps";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wnd_empty);
        SetSupportActionBar(R.id.toolbar);
        requireView(R.id.fragLay).setVisibility(View.GONE);
        requireView(R.id.emptyLay).setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        AppListFragment.attach(this, R.id.emptyLay, "apps", intent.getBooleanExtra(EXTRA_MULTI_SELECT, false),
                intent.getBooleanExtra(EXTRA_LAUNCHABLE_ONLY, false), intent.getBooleanExtra(EXTRA_SHOW_DISABLED, false),
                PickedAppsFragment.class);
    }

    @Override
    public final void finish() {
        AppListFragment fragment = (AppListFragment) getSupportFragmentManager().findFragmentByTag("apps");
        if (fragment != null) {
            ArrayList<String> packageNames = new ArrayList<>();
            ArrayList<String> labels = new ArrayList<>();
            for (AppListFragment.AppEntry entry : fragment.getCheckedItems()) {
                packageNames.add(entry.packageName);
                labels.add(entry.label);
            }
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_PRESELECTED_NAMES, packageNames)
                    .putStringArrayListExtra(EXTRA_RESULT_NAMES, labels));
        }
        super.finish();
    }

    /** The app list with the caller's apps checked; the count goes to the title bar. */
    public static final class PickedAppsFragment extends AppListFragment {
        @Override
        public void onSelectionChanged(int selected, int total) {
            if (getActivity() instanceof HostActivity && ((HostActivity) getActivity()).getSupportActionBar() != null) {
                ((HostActivity) getActivity()).getSupportActionBar().setSubtitle(selected + "/" + total);
            }
        }

        @Override
        public ArrayList getSavedSelection() {
            return requireActivity().getIntent().getStringArrayListExtra(EXTRA_PRESELECTED_NAMES);
        }
    }
}
