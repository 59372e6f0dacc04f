/*
 * App list fragment whose checked entries are stored in the CloseAppsAction of the hosting
 * ConfigActionWnd. onViewCreated fetches that action, getSavedSelection hands its package names to
 * the base list as the saved selection, and onPause writes the checked entries back. The action
 * bar subtitle shows the checked and total counts.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentActivity;

import com.lorsaza.gphone.ap.mode.ui.ConfigActionWnd;

import java.util.ArrayList;

public final class SelectionListFragment extends AppListFragment {

    public static final int DEFAULT_MODE = 0;

    /**
     * Set in onViewCreated; onPause writes nothing while it is still null.
     */
    public CloseAppsAction listState;

    @Override
    public void onPause() {
        if(listState != null) {
            final ArrayList<AppEntry> items = getCheckedItems();
            ArrayList<String> packageNames = null;
            ArrayList<String> labels = null;
            if(items.size() != 0) {
                packageNames = new ArrayList<>();
                labels = new ArrayList<>();
                for(AppEntry ai : items) {
                    packageNames.add(ai.packageName);
                    labels.add(ai.label);
                }
            }

            // An empty selection is stored as null in both lists; the labels go into
            // activityNames, in the same order as the package names.
            listState.packageNames = packageNames != null && packageNames.size() != 0 ? packageNames : null;
            listState.activityNames = labels != null && labels.size() != 0 ? labels : null;
        }
        super.onPause();
    }

    @Override
    public void onSelectionChanged(int checkedCount, int totalCount) {
        final FragmentActivity a = getActivity();
        if(a instanceof HostActivity) {
            ActionBar ab = ((HostActivity) a).getSupportActionBar();
            if(ab != null) {
                // For 3 of 10 checked the subtitle reads "3/10".
                String str = String.format(LocaleManager2.getAppLocale(), "%d/%d", checkedCount, totalCount);
                ab.setSubtitle(str);
            }
        }
    }

    @Override
    public ArrayList<String> getSavedSelection() {
        return listState.packageNames;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The casts need the host to be a ConfigActionWnd whose action is a CloseAppsAction;
        // anything else throws ClassCastException.
        listState = (CloseAppsAction) ((ConfigActionWnd) getActivity()).action;
    }
}
