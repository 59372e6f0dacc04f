/*
 * Shows a screen for picking a Wi-Fi network name and returns it under EXTRA_SELECTED_SSID.
 * WifiListFragment builds the list from the results of a scan, or at once when Wi-Fi is off,
 * merged with the saved network names. The list is sorted, and names listed in
 * EXTRA_ASSIGNED_SSIDS are prefixed with "(V) ". Text typed into ssidInput drives the list's
 * filter, tapping a row copies its name into ssidInput, and confirm returns whatever ssidInput
 * holds. The fragment reads assignedSsids and ssidInput from the activity, so it relies on being
 * attached to this activity.
 */
package com.lorsaza.gphone.ap.trigger.ui;

import unnamed.InstallerExtractor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import androidx.collection.MutableScatterSet;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.main.CoreApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import unnamed.AbstractNotyAction;
import unnamed.AdContainer;
import unnamed.AdActivityHost;
import unnamed.DefaultAdManager;
import unnamed.FragmentTransactions;
import unnamed.HostActivity;
import unnamed.IntentUtils;
import unnamed.WifiToggleAction;
import unnamed.WifiUtil;
import unnamed.WindowRefreshHelper;

public final class PickWifiApWnd extends HostActivity implements AdActivityHost.InterstitialListener {
    public static final String EXTRA_SELECTED_SSID = InstallerExtractor.concat(PickWifiApWnd.class.getName(), ".ssid");
    public static final String EXTRA_ASSIGNED_SSIDS = InstallerExtractor.concat(PickWifiApWnd.class.getName(), ".assids");
    /**
     * Lets onCreate find the list fragment again after the activity is recreated, so a second copy
     * is not added.
     */
    private static final String sFragTag = "SsidListFrg";
    public final Set<String> assignedSsids = new MutableScatterSet<String>().asMutableSet();
    public EditText ssidInput;
    public WifiListFragment listFragment;

    public PickWifiApWnd() {
    }

    @Override
    public final AdContainer CreateAdManager() {
        return new DefaultAdManager();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pick_wifi_ap);
        ShowTransparentNavigationBar(requireView(R.id.root), requireView(R.id.scroll_frm));
        SetSupportActionBar(R.id.toolbar);
        String[] alreadyAss = getIntent().getStringArrayExtra(EXTRA_ASSIGNED_SSIDS);
        if (alreadyAss != null) {
            assignedSsids.addAll(Arrays.asList(alreadyAss));
        }
        FragmentManager fm = getSupportFragmentManager();
        // The fragment manager restores a fragment that was added before recreation; reusing it
        // avoids adding a duplicate under the same tag.
        listFragment = (WifiListFragment) fm.findFragmentByTag(sFragTag);
        if (listFragment == null) {
            listFragment = new WifiListFragment();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.content_frm, listFragment, sFragTag);
            FragmentTransactions.commitSafelyForResult(this, ft);
        }

        ssidInput = (EditText) requireView(R.id.ssid_input);
        ssidInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listFragment != null) {
                    String text = s.toString().trim();
                    // ssidFilter stays null until the fragment has loaded its list, so text typed
                    // earlier filters nothing. Filter.filter matches on a worker thread and
                    // publishes the result on the main thread.
                    Filter ssidFilter = listFragment.ssidFilter;
                    if (ssidFilter != null) {
                        ssidFilter.filter(text);
                    }
                }
            }
        });
        requireView(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ssid = ssidInput.getText().toString().trim();
                // Blank input is returned as a null SSID, but still with RESULT_OK.
                if (ssid.length() == 0) {
                    ssid = null;
                }
                Intent ret = new Intent();
                ret.putExtra(EXTRA_SELECTED_SSID, ssid);
                setResult(RESULT_OK, ret);
                finish();
            }
        });
    }

    @Override
    public final void onDestroy() {
        WindowRefreshHelper.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public final void onResumeFragments() {
        super.onResumeFragments();
        if (GetResumeFragmentsCalledCount() == 1) {
            showAd("/Ad/PickWifiAp");
            WindowRefreshHelper.scheduleRefresh(this);
        }
    }

    @Override
    public final String getPagePath() {
        return "/PickWifiAp";
    }

    @Override
    public final void onAdDismissed() {
        // do nothing
    }

    @Override
    public final void setAdActive(boolean active) {
        // Registration happens only on true; the matching unregister is in onDestroy.
        if (active) {
            WindowRefreshHelper.getInstance().register(this);
        }
    }

    /**
     * Fills the list once, either after the first scan-results broadcast or straight away.
     * scanReceiver is non-null only while that first broadcast is awaited, and scanReceiverPaused
     * records that onPause took the receiver off so that onResume can put it back.
     */
    public static final class WifiListFragment extends AbstractNotyAction {
        public SsidListAdapter.SsidFilter ssidFilter;
        public BroadcastReceiver scanReceiver;
        private boolean scanReceiverPaused;

        public WifiListFragment() {
        }

        @Override
        public final void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            setEmptyText(getString(R.string.no_data_wifi_ap));

            setListShown(false, true);
            // With Wi-Fi off no scan results will come, so the list is built at once from what is
            // already available.
            if (WifiToggleAction.isWifiEnabled()) {
                // load the list once the scan results arrive
                scanReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // The receiver removes itself on first delivery and clears the field.
                        // Later broadcasts therefore do not rebuild the list, and onPause and
                        // onResume leave it alone.
                        if (scanReceiver != null) {
                            IntentUtils.unregisterReceiverSafely(requireActivity(), scanReceiver);
                            scanReceiver = null;
                        }
                        loadSsids();
                    }
                };
                IntentFilter scanFilter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
                IntentUtils.registerReceiverSafely(requireActivity(), scanReceiver, scanFilter);
                WifiUtil.scheduleWifiMessages(true);
            } else {
                loadSsids();
            }
        }

        @Override
        public final void onPause() {
            // A scan that finishes while paused is not delivered, so the receiver is registered
            // again on resume.
            if (scanReceiver != null) {
                IntentUtils.unregisterReceiverSafely(requireActivity(), scanReceiver);
                scanReceiverPaused = true;
            }
            super.onPause();
        }

        @Override
        public final void onResume() {
            super.onResume();
            // Re-registers only what onPause removed; if the receiver was never registered or has
            // already fired, nothing happens here.
            if (scanReceiverPaused && scanReceiver != null) {
                IntentUtils.registerReceiverSafely(requireActivity(), scanReceiver,
                        new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
                WifiUtil.scheduleWifiMessages(true);
            }
            // Cleared on every resume so that each later pause sets it afresh.
            scanReceiverPaused = false;
        }

        @Override
        public final void onListItemClick(ListView l, View v, int position, long id) {
            String text = null;
            Adapter adapter = getListAdapter();
            if (adapter != null) {
                // The row text may carry the "(V) " prefix, which is removed before it is copied
                // into the input.
                text = (String) adapter.getItem(position);
                // getItem reads the adapter's current, possibly filtered items, which match the
                // rows on screen. The prefix is stripped only when the rest is an assigned name,
                // so an unassigned network whose real name begins with "(V) " is copied whole. For
                // example, with "Home" assigned, "(V) Home" copies "Home".
                if (text != null && text.startsWith("(V) ")
                        && ((PickWifiApWnd) requireActivity()).assignedSsids.contains(text.substring(4))) {
                    text = text.substring(4);
                }
            }
            if (text != null) {
                ((PickWifiApWnd) requireActivity()).ssidInput.setText(text);
            }
        }

        /**
         * Names are collected in a set, so a network that is both seen by the scan and saved
         * appears only once. Sorting happens before the "(V) " prefix is added, so marked names
         * keep their alphabetical place instead of grouping together. Each call replaces the
         * adapter and its filter, so text already in ssidInput is not applied to the new list
         * until the text changes again.
         */
        public final void loadSsids() {
            Set<String> results = new MutableScatterSet<String>().asMutableSet();
            WifiUtil.collectAvailableSsids(-1, results);
            loadConfiguredSsids(results);
            ArrayList<String> temp = new ArrayList<String>(results);
            Collections.sort(temp, new NameComparator());
            for (int i = 0, size = temp.size(); i < size; i++) {
                String ssid = temp.get(i);
                // mark networks that are already assigned
                FragmentActivity activity = getActivity();
                if (activity != null && ((PickWifiApWnd) activity).assignedSsids.contains(ssid)) {
                    temp.set(i, "(V) " + ssid);
                }
            }
            // The adapter keeps temp itself as its items list.
            SsidListAdapter<String> adapter = new SsidListAdapter<String>(getActivity(), temp);
            ssidFilter = (SsidListAdapter.SsidFilter) adapter.getFilter();
            setListAdapter(adapter);
            setListShown(true, true);
        }

        private void loadConfiguredSsids(Set<String> results) {
            List<WifiConfiguration> conf;
            // A missing WifiManager, or any exception from getConfiguredNetworks, counts as no
            // saved networks. Names that are blank after unquoting are skipped, and the rest are
            // trimmed, so saved names that differ only by surrounding spaces merge in the set.
            WifiManager wm = CoreApp.InstanceHolder.getInstance().getWifiManager();
            try {
                conf = wm != null ? wm.getConfiguredNetworks() : null;
            } catch (Exception e) {
                conf = null;
            }
            if (conf != null) {
                for (WifiConfiguration c : conf) {
                    String ssid = WifiUtil.unquote(c.SSID);
                    if (!TextUtils.isEmpty(ssid)) {
                        results.add(ssid.trim());
                    }
                }
            }
        }

        /**
         * Orders SSIDs ignoring case, so "cafe" sorts before "Home".
         */
        public static final class NameComparator implements Comparator {
            @Override
            public final int compare(Object obj1, Object obj2) {
                String nick1 = (String) obj1;
                String nick2 = (String) obj2;
                return nick1.compareToIgnoreCase(nick2);
            }
        }

        /**
         * A list adapter over the caller's list. items is what is shown, and allItems is the full
         * list, snapshotted on the first filter pass. Both are read and swapped under lock because
         * filtering runs on a worker thread.
         */
        public static final class SsidListAdapter<T> extends BaseAdapter implements Filterable {
            public final Object lock;
            public final LayoutInflater inflater;
            public final int layoutResId;
            public List<T> items;
            public ArrayList<T> allItems;
            public SsidFilter filter;

            public SsidListAdapter(FragmentActivity activity, ArrayList<T> objects) {
                lock = new Object();
                inflater = LayoutInflater.from(activity);
                // Android's built-in single-line row layout; getView casts each row to TextView,
                // which matches this layout's root view.
                layoutResId = android.R.layout.simple_list_item_1;
                items = objects;
            }

            @Override
            public int getCount() {
                synchronized (lock) {
                    return items.size();
                }
            }

            @Override
            public Filter getFilter() {
                // Created lazily, and loadSsids asks for it straight after building the adapter,
                // so the fragment always holds the filter of the current adapter.
                if (filter == null) {
                    filter = new SsidFilter();
                }
                return filter;
            }

            public T getItem(int position) {
                synchronized (lock) {
                    return items.get(position);
                }
            }

            public long getItemId(int position) {
                // Rows have no stable ids, so the position stands in as the id.
                return position;
            }

            public View getView(int position, View convertView,
                                ViewGroup parent) {
                TextView view;
                // Reuses a recycled row when one is given, instead of inflating a new view.
                if (convertView == null) {
                    view = (TextView) inflater.inflate(layoutResId, parent, false);
                } else {
                    view = (TextView) convertView;
                }

                T item = getItem(position);
                // CharSequence items are set directly; any other type is shown through toString.
                if (item instanceof CharSequence)
                    view.setText((CharSequence) item);
                else
                    view.setText(item.toString());

                return view;
            }

            public final class SsidFilter extends Filter {
                /**
                 * The first pass snapshots items into allItems, so every later constraint filters
                 * the full list rather than the previous result. Matching is case-insensitive and
                 * can hit anywhere in the shown text, including the "(V) " prefix: "ome" keeps
                 * "(V) Home" and "Home2", and "v" keeps every marked name.
                 */
                public FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    if (allItems == null) {
                        synchronized (lock) {
                            allItems = new ArrayList<T>(items);
                        }
                    }
                    ArrayList<T> values;
                    synchronized (lock) {
                        values = new ArrayList<T>(allItems);
                    }
                    if (constraint == null || constraint.length() == 0) {
                        results.values = values;
                        results.count = values.size();
                        return results;
                    }
                    String prefixString = constraint.toString().toLowerCase();

                    final int count = values.size();
                    final ArrayList<T> newValues = new ArrayList<T>();

                    for (int i = 0; i < count; i++) {
                        final T value = values.get(i);
                        final String valueText = value.toString().toLowerCase();
                        if (valueText.contains(prefixString)) {
                            newValues.add(value);
                        }
                    }

                    results.values = newValues;
                    results.count = newValues.size();

                    return results;
                }

                public void publishResults(CharSequence constraint, FilterResults results) {
                    synchronized (lock) {
                        items = (List<T>) results.values;
                    }
                    // An empty result invalidates the list instead of only reporting a change.
                    if (results.count > 0) {
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }
            }
        }
    }
}
