/*
 * Shows a list of shortcut-creating activities plus the activity resolved from
 * AppOpsHelper.buildDrivingScreenIntent when DeviceChecks.isSdkAtLeast31 allows, and hands the
 * chosen one to the subclass via launchShortcut. Loading runs in a ShortcutLoader fragment added
 * under the tag BuildShortcutsFrg with this fragment as target; when its work ends it copies the
 * sorted results into the items list that ShortcutAdapter shares. A recreated view finds the
 * existing loader by tag and asks it to deliver again. Picking a shortcut-creating activity starts
 * it for a result, keeping its package in pendingPackage, saved across recreation, until
 * onActivityResultReceived passes the returned intent on.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ShortcutPickerWnd extends AbstractNotyAction {

    public static final class ShortcutLoader extends AsyncTaskActivity {
        /**
         * Filled in the background and read by deliverResults only once loaded is true.
         */
        public ArrayList<AppShortcut> shortcuts;
        /**
         * Set only in onPostExecute, so deliverResults called before the background work ends does
         * nothing.
         */
        public boolean loaded;

        public ShortcutLoader() {
        }

        @Override
        public final void onPreExecute() {
            this.loaded = false;
            // A fresh list per run keeps a repeated run from appending to earlier results.
            this.shortcuts = new ArrayList<>();
        }

        @Override
        public final void onPostExecute(Object result) {
            this.loaded = true;
            deliverResults();
        }

        @Override
        public final Object doInBackground(Object[] params) {
            // Without an attached activity there is no PackageManager, so the run ends with no
            // entries.
            FragmentActivity activityResolve = getActivity();
            if (activityResolve == null) {
                return null;
            }
            List<ResolveInfo> listQueryIntentActivities = null;
            try {
                // Flag 64 is PackageManager.GET_RESOLVED_FILTER, asking for each match's intent
                // filter; a failing query leaves an empty list so the second source is still
                // tried.
                listQueryIntentActivities = activityResolve.getPackageManager()
                        .queryIntentActivities(new Intent(Intent.ACTION_CREATE_SHORTCUT), 64);
            } catch (Exception e) {
                listQueryIntentActivities = new ArrayList<>();
            }
            for (ResolveInfo ri : listQueryIntentActivities) {
                // Entries from this query pass true to fromResolveInfo, the second source passes
                // false; null results are dropped.
                AppShortcut shortcut = AppShortcut.fromResolveInfo(activityResolve, ri, true);
                if (shortcut != null) {
                    this.shortcuts.add(shortcut);
                }
            }

            ArrayList<ResolveInfo> mapiResolveInfos = new ArrayList<>();
            try {
                PackageManager packageManager = activityResolve.getPackageManager();
                if (DeviceChecks.isSdkAtLeast31()) {
                    Pair<Intent, IntentFilter> arrMapiInfos = AppOpsHelper.buildDrivingScreenIntent();
                    ResolveInfo ri = packageManager.resolveActivity(arrMapiInfos.first, 64);
                    if (ri != null) {
                        // When the system supplies no filter, the filter built alongside the
                        // intent is attached instead.
                        if (ri.filter == null) {
                            ri.filter = arrMapiInfos.second;
                        }
                        mapiResolveInfos.add(ri);
                    }
                }
            } catch (Exception e) {
            }
            // A failure above is ignored, so only entries from the first query remain.
            for (ResolveInfo ri : mapiResolveInfos) {
                AppShortcut shortcut = AppShortcut.fromResolveInfo(activityResolve, ri, false);
                if (shortcut != null) {
                    this.shortcuts.add(shortcut);
                }
            }
            if (this.shortcuts.size() > 1) {
                // Sorted with ItemNameComparator; a list of zero or one entry skips the sort.
                Collections.sort(this.shortcuts, new ItemNameComparator());
            }
            return null;
        }

        public final void deliverResults() {
            ShortcutPickerWnd shortcutPickerWnd;
            ArrayList<AppShortcut> arrayList;
            // Delivers only once loaded and while the target fragment exists; the list is refilled
            // in place because the adapter holds the same list object.
            if (this.loaded && (shortcutPickerWnd = (ShortcutPickerWnd) getTargetFragment()) != null) {
                arrayList = this.shortcuts;
                shortcutPickerWnd.items.clear();
                shortcutPickerWnd.items.addAll(arrayList);
                shortcutPickerWnd.adapter.notifyDataSetChanged();
                // Shows the list that onViewCreated hid and clears any single-choice check left
                // over.
                shortcutPickerWnd.setListShown(true, true);
                shortcutPickerWnd.ensureListView();
                shortcutPickerWnd.listView.clearChoices();
            }
        }

        @Override
        public final void onInit() {
            // Starts the background work when the loader fragment initializes.
            worker.execute(new Void[0]);
        }
    }

    public static final class ShortcutAdapter extends BaseAdapter {
        public LayoutInflater inflater;
        /**
         * The same list object as the fragment's items, refilled by deliverResults.
         */
        public ArrayList<AppShortcut> items;

        @Override // android.widget.Adapter
        public final int getCount() {
            return items.size();
        }

        @Override // android.widget.Adapter
        public final Object getItem(int index) {
            // Out-of-range positions return null instead of throwing.
            if (index >= 0 && index < items.size()) {
                return items.get(index);
            }
            return null;
        }

        @Override // android.widget.Adapter
        public final long getItemId(int index) {
            // Positions double as ids.
            return index;
        }

        @Override // android.widget.Adapter
        public final View getView(int index, View convertView, ViewGroup parent) {
            ShortcutViewHolder holder;
            AppShortcut shortcut;
            // New rows are inflated once and keep their view lookups in a holder stored in the
            // tag; recycled rows reuse that holder.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.file_fmt_list_item_count, parent, false);
                holder = new ShortcutViewHolder();
                holder.iconView = (ImageView) ViewUtils.findViewByIdSafe(convertView, R.id.icon);
                holder.titleView = (TextView) ViewUtils.findViewByIdSafe(convertView, R.id.label);
                // The count view of this layout shows the owning app's name.
                holder.subtitleView = (TextView) ViewUtils.findViewByIdSafe(convertView, R.id.count);
                convertView.setTag(holder);
            } else {
                holder = (ShortcutViewHolder) convertView.getTag();
            }

            if (index >= 0 && index < items.size()) {
                shortcut = items.get(index);
            } else {
                shortcut = null;
            }
            // For an out-of-range index the row keeps whatever a recycled view last showed.
            if (shortcut != null) {
                holder.iconView.setImageDrawable(shortcut.icon);
                holder.titleView.setText(shortcut.label);
                holder.subtitleView.setText(shortcut.appName);
            }
            return convertView;
        }

        public static final class ShortcutViewHolder {
            public TextView subtitleView;
            public TextView titleView;
            public ImageView iconView;
        }
    }

    /**
     * Bundle key for pendingPackage, made unique by the class name.
     */
    public static final String stateKey = ShortcutPickerWnd.class.getName() + ".p";
    public ShortcutAdapter adapter;
    public ArrayList<AppShortcut> items;
    /**
     * Package of the shortcut-creating activity awaiting a result; restored in onCreate so a
     * recreated fragment can still finish the request.
     */
    public String pendingPackage;

    @Override
    public final void onActivityResultReceived(int requestCode, int resultCode, Intent data) {
        // Only request 100, started by onListItemClick, is handled; cancelled or empty results and
        // a lost package are dropped.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null && pendingPackage != null) {
            launchShortcut(data, pendingPackage);
        }
    }

    /**
     * Receives the final intent, either the picked entry's own or the one a shortcut-creating
     * activity returned, with the package it came from.
     */
    public abstract void launchShortcut(Intent intent, String packageName);

    @Override
    public final void onListItemClick(ListView parent, View view, int position, long id) {
        if (items != null && position >= 0 && position < items.size()) {
            AppShortcut shortcut = items.get(position);
            if (shortcut != null) {
                String packageName = shortcut.packageName;
                Intent intent = shortcut.intent;
                // A shortcut-creating intent must run first to produce the real shortcut, so it is
                // started for a result and launchShortcut waits for onActivityResultReceived; if
                // starting fails nothing is launched.
                if (Intent.ACTION_CREATE_SHORTCUT.equals(intent.getAction())) {
                    try {
                        pendingPackage = packageName;
                        startActivityForResult(intent, 100, null);
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                // Any other intent is passed on directly.
                launchShortcut(intent, packageName);
            }
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        ensureListView();
        ensureListView();
        com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.ExtraSpace.addWhenStarted(this, com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.ExtraSpace.createBottomPaddingSpace(listView));
        // A new list and adapter are built on every view creation; the loader refills this list
        // when it delivers.
        items = new ArrayList<>();
        ensureListView();
        ListView lv = listView;
        lv.setDivider(null);
        lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lv.setPadding(getResources().getDimensionPixelSize(R.dimen.a0_list_padding_main),
                0,
                getResources().getDimensionPixelSize(R.dimen.a0_list_padding_main_right),
                0);
        lv.setFastScrollEnabled(false);
        lv.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        setEmptyText(getString(R.string.int_no_shortcut));
        FragmentActivity activityResolve = getActivity();
        ArrayList<AppShortcut> arrayList = items;
        adapter = new ShortcutAdapter();
        adapter.inflater = LayoutInflater.from(activityResolve);
        adapter.items = arrayList;
        setListAdapter(adapter);
        // The list stays hidden until deliverResults shows it, and stays hidden if there is no
        // fragment manager.
        setListShown(false, true);
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        // Reusing the loader found by tag keeps a recreated view from starting a second load; if
        // it has finished, deliverResults fills the list now, otherwise its onPostExecute will.
        ShortcutLoader shortcutLoader = (ShortcutLoader) fragmentManager.findFragmentByTag("BuildShortcutsFrg");
        if (shortcutLoader == null) {
            Fragment fragment = new ShortcutLoader();
            // This target link is how deliverResults finds the fragment to fill.
            fragment.setTargetFragment(this, 0);
            FragmentTransaction commit = fragmentManager.beginTransaction();
            commit.add(0, fragment, "BuildShortcutsFrg");
            FragmentTransactions.commitSafelyForResult(getActivity(), commit);
            return;
        }
        shortcutLoader.deliverResults();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Falls back to the current value when the key is absent.
            pendingPackage = savedInstanceState.getString(stateKey, pendingPackage);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putString(stateKey, pendingPackage);
    }
}
