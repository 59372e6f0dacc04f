/*
 * Shows a screen for choosing a Bluetooth device name and returns it to the caller under
 * EXTRA_SELECTED_DEVICE. Names listed in EXTRA_ASSIGNED_DEVICES are marked with a "(V) " prefix in
 * the list. On start the list is filled from the scanner's cached names plus bonded devices. If
 * that cache is empty, or the scan button is pressed, a discovery is started, and the scanning
 * flag blocks further refreshes until showProgress(false). DeviceAdapter keeps a sorted list that
 * is updated through DiffUtil and guarded by one lock, because its filter reads the list on a
 * worker thread. Tapping a row copies its name into the text field, and the confirm button returns
 * that field.
 */
package com.lorsaza.gphone.ap.trigger.ui;

import unnamed.InstallerExtractor;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.collection.MutableScatterSet;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.base.gab.widget.blLinearLayoutManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import unnamed.AdActivityHost;
import unnamed.AdContainer;
import unnamed.BluetoothDevices;
import unnamed.BluetoothScanner;
import unnamed.DefaultAdManager;
import unnamed.HostActivity;
import unnamed.MessageDialogFragment;
import unnamed.WindowRefreshHelper;

public final class PickAvailBtDeviceWnd extends HostActivity implements AdActivityHost.InterstitialListener {
    public static final String EXTRA_ASSIGNED_DEVICES = InstallerExtractor.concat(PickAvailBtDeviceWnd.class.getName(), ".adns");
    public static final String EXTRA_SELECTED_DEVICE = InstallerExtractor.concat(PickAvailBtDeviceWnd.class.getName(), ".dn");
    public EditText manualInput;
    /**
     * Filled once from the intent and handed to DeviceAdapter as the same set, which reads it each
     * time a row is bound.
     */
    public final Set<String> assignedDevices = new MutableScatterSet<String>().asMutableSet();
    public Button scanButton;
    public View progressView;
    public View emptyView;
    /**
     * Set only through showProgress; while true, refreshDevices returns at once, so pressing the
     * scan button during a discovery does nothing.
     */
    public boolean scanning;
    public AvailBtDeviceSelectListener scanListener;
    public PickAvailBtDeviceSelectionListener stateListener;
    public RecyclerView deviceList;
    public DeviceAdapter deviceAdapter;

    public PickAvailBtDeviceWnd() {
    }

    @Override
    public final AdContainer CreateAdManager() {
        return new DefaultAdManager();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pick_bt_device);
        ShowTransparentNavigationBar(requireView(R.id.root), requireView(R.id.scroll_frm));
        SetSupportActionBar(R.id.toolbar);
        // A missing extra leaves the set empty, so no row gets the "(V) " mark.
        String[] adns = getIntent().getStringArrayExtra(EXTRA_ASSIGNED_DEVICES);
        if (adns != null) {
            assignedDevices.addAll(Arrays.asList(adns));
        }
        scanListener = new AvailBtDeviceSelectListener(this);
        stateListener = new PickAvailBtDeviceSelectionListener(this);
        // Both listeners go on the shared scanner instance and are removed in onDestroy; any
        // listener added here needs a matching removal there.
        BluetoothScanner.Holder.instance.addSelectListener(scanListener);
        BluetoothScanner.Holder.instance.addSelectionStateListener(stateListener);

        scanButton = (Button) requireView(R.id.scan_button);
        progressView = requireView(R.id.progress);
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing false skips the cache, so each press tries a new discovery unless one is
                // already running.
                refreshDevices(false);
            }
        });
        deviceList = (RecyclerView) requireView(R.id.list);
        emptyView = requireView(R.id.no_data);
        deviceList.setHasFixedSize(true);
        blLinearLayoutManager layoutManager = new blLinearLayoutManager(blLinearLayoutManager.VERTICAL);
        deviceList.setLayoutManager(layoutManager);
        // emptyView has to be assigned before this line, because the adapter's constructor calls
        // updateItems, which sets the visibility of the host's emptyView through the callback.
        deviceAdapter = new DeviceAdapter(this, assignedDevices, new PickAvailBtDeviceCallback(this));
        deviceList.setAdapter(deviceAdapter);

        // Runs after the adapter exists so that cached names can be loaded straight into it.
        refreshDevices(true);

        manualInput = (EditText) requireView(R.id.manual_input);
        requireView(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String dn = manualInput.getText().toString().trim();
                // Whitespace-only input becomes null and gives RESULT_CANCELED; for example "  Car
                // " is trimmed and returns "Car" with RESULT_OK.
                if (dn.length() == 0) {
                    dn = null;
                }
                Intent ret = new Intent();
                ret.putExtra(EXTRA_SELECTED_DEVICE, dn);
                PickAvailBtDeviceWnd.this.setResult(dn == null ? RESULT_CANCELED : RESULT_OK, ret);
                finish();
            }
        });
    }

    /**
     * With onlyKnown true and a non-empty cache, the cached names and bonded devices are shown and
     * no discovery starts. An empty cache, or onlyKnown false, falls through to startDiscovery.
     * The progress view appears only if the scanner reports that it is scanning after the start
     * call, so a discovery that did not begin leaves the scan button visible.
     */
    public final void refreshDevices(boolean onlyKnown) {
        if (scanning) {
            return;
        }
        if (onlyKnown) {
            Set<String> knownDevices = BluetoothScanner.loadCachedDevices();
            if (knownDevices.size() > 0) {
                if (deviceAdapter != null) {
                    // The cached set itself receives the bonded-device names. Because it is
                    // already non-empty here, the no-device dialog cannot appear on this path.
                    deviceAdapter.loadDevices(this, knownDevices, true);
                }
                return;
            }
        }
        BluetoothScanner.Holder.instance.startDiscovery();
        if (BluetoothScanner.Holder.instance.isScanning()) {
            showProgress(true);
        }
    }

    @Override
    public final void onDestroy() {
        BluetoothScanner.Holder.instance.removeSelectListener(scanListener);
        BluetoothScanner.Holder.instance.removeSelectionStateListener(stateListener);
        WindowRefreshHelper.getInstance().unregister(this);
        super.onDestroy();
    }

    public final void showProgress(boolean show) {
        // INVISIBLE keeps the button's space in the layout, while the idle progress view is GONE
        // and takes no space.
        scanButton.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        progressView.setVisibility(show ? View.VISIBLE : View.GONE);
        scanning = show;
        // The list keeps the screen on for exactly as long as scanning is true.
        deviceList.setKeepScreenOn(show);
    }

    @Override
    public final void onResumeFragments() {
        super.onResumeFragments();
        // The ad and the refresh scheduling run only when GetResumeFragmentsCalledCount returns 1,
        // so later resumes do not repeat them.
        if (GetResumeFragmentsCalledCount() == 1) {
            showAd("/Ad/PickAvailBtDevice");
            WindowRefreshHelper.scheduleRefresh(this);
        }
    }

    @Override
    public final String getPagePath() {
        return "/PickAvailBtDevice";
    }

    @Override
    public final void onAdDismissed() {
        // do nothing
    }

    @Override
    public final void setAdActive(boolean active) {
        // Registration happens only on true, and a false value does not unregister; the matching
        // unregister is in onDestroy.
        if (active) {
            WindowRefreshHelper.getInstance().register(this);
        }
    }

    /**
     * Each row's root view is the TextView itself, and the holder listens for clicks on it.
     */
    public static final class DeviceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView nameView;
        public final DeviceAdapter.DeviceClickListener clickListener;
        public DeviceViewHolder(View itemView, PickAvailBtDeviceCallback callback) {
            super(itemView);
            nameView = (TextView) itemView;
            clickListener = callback;
            nameView.setOnClickListener(this);
        }

        @Override
        public final void onClick(View v) {
            if (clickListener != null) {
                int adpos = getAdapterPosition();
                // RecyclerView reports NO_POSITION for a row that is being removed or whose
                // position is not yet known after a data change, so such clicks are ignored.
                if (adpos != RecyclerView.NO_POSITION) {
                    // copy the clicked device name into the manual input field
                    PickAvailBtDeviceWnd host = ((PickAvailBtDeviceCallback) clickListener).host;
                    if (host.manualInput != null) {
                        // Reads the raw name from the adapter's items rather than the row text, so
                        // the "(V) " prefix added when binding never reaches the input.
                        ArrayList<String> items = host.deviceAdapter.items;
                        String dn;
                        if (adpos >= 0 && adpos < items.size()) {
                            dn = items.get(adpos);
                        } else {
                            dn = null;
                        }
                        if (dn != null) {
                            host.manualInput.setText(dn);
                        }
                    }
                }
            }
        }
    }

    /**
     * Tells DiffUtil how the old and new sorted lists differ. Names that are equal ignoring case
     * count as the same item, and their contents differ only when the exact case differs. For
     * example, old "headset" and new "Headset" are the same item, so that row is rebound in place
     * instead of being removed and inserted again.
     */
    public static final class DeviceDiffCallback extends DiffUtil.Callback {
        public final List<String> oldList;
        public final ArrayList<String> newList;

        public DeviceDiffCallback(List<String> oldList, ArrayList<String> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public int getOldListSize() {
            // A null old list counts as empty, and areItemsTheSame then matches nothing.
            return oldList == null ? 0 : oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            if (oldList == null) {
                return false;
            }
            String dn1 = oldList.get(oldItemPosition);
            String dn2 = newList.get(newItemPosition);
            return dn1.equalsIgnoreCase(dn2);
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
        }
    }

    /**
     * items is final and is only changed in place under lock, so the filter's worker-thread copy
     * and the main-thread bind and count calls never see it half-replaced.
     */
    public static final class DeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
        public interface DeviceClickListener {
        }

        public final Set<String> assignedDevices;
        public final LayoutInflater inflater;
        public final PickAvailBtDeviceCallback clickHandler;
        public final Object lock;
        public final ArrayList<String> items;
        public final DeviceFilter filter;

        public DeviceAdapter(PickAvailBtDeviceWnd host, Set<String> assigns, PickAvailBtDeviceCallback callback) {
            assignedDevices = assigns;
            inflater = LayoutInflater.from(host);
            clickHandler = callback;
            lock = new Object();
            items = new ArrayList<String>();
            filter = new DeviceFilter();
            // Called on the still-empty list, so the empty view shows until names arrive.
            updateItems(items);
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View uiView = inflater.inflate(R.layout.pick_bt_device_item, parent, false);
            return new DeviceViewHolder(uiView, clickHandler);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            synchronized (lock) {
                if (position >= 0 && position < items.size()) {
                    String dn = items.get(position);
                    // mark devices that are already assigned
                    if (assignedDevices.contains(dn)) {
                        dn = "(V) " + dn;
                    }
                    ((DeviceViewHolder) holder).nameView.setText(dn);
                }
            }
        }

        @Override
        public final int getItemCount() {
            synchronized (lock) {
                return items.size();
            }
        }

        @Override
        public final Filter getFilter() {
            return filter;
        }

        /**
         * Adds the name of every bonded device to the given set, except names whose identity comes
         * back as "unknown", then shows the set. Clearing the filter's snapshot first makes the
         * next filter pass copy the new list instead of the old one.
         */
        public final void loadDevices(PickAvailBtDeviceWnd host, Set<String> ret, boolean showInfoIfNone) {
            DeviceFilter fi = filter;
            synchronized (lock) {
                fi.allItems = null;
            }
            Set<BluetoothDevice> devices = BluetoothDevices.getBondedDevices();
            if (devices != null) {
                for (BluetoothDevice device : devices) {
                    String name = BluetoothDevices.getDeviceIdentity(device);
                    if (!"unknown".equals(name)) {
                        ret.add(name);
                    }
                }
            }
            // The dialog only reports a wholly empty result. updateItems still runs afterwards and
            // shows the empty view.
            if (showInfoIfNone && ret.isEmpty()) {
                MessageDialogFragment.showFrom(host, null, host.getString(R.string.bt_adapter_no_device));
            }
            updateItems(ret);
        }

        public final void updateItems(Collection<String> newItems) {
            ArrayList<String> temp = new ArrayList<String>(newItems);
            // The copy is sorted outside the lock; for example {"speaker", "Car", "band"} becomes
            // band, Car, speaker.
            Collections.sort(temp, new NameComparator());
            synchronized (lock) {
                // The diff has to be computed before items is cleared, because DeviceDiffCallback
                // holds this same list as its old list. Updates are dispatched after the swap so
                // the adapter's count matches the new contents.
                DiffUtil.DiffResult r = DiffUtil.calculateDiff(new DeviceDiffCallback(items, temp));
                items.clear();
                items.addAll(temp);
                r.dispatchUpdatesTo(DeviceAdapter.this);
            }
            // The size of the collection passed in equals the size of the sorted copy, so either
            // one decides the empty view.
            clickHandler.host.emptyView.setVisibility(newItems.size() == 0 ? View.VISIBLE : View.GONE);
        }

        public final class DeviceFilter extends Filter {
            public ArrayList<String> allItems;

            @Override
            public final FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                if (allItems == null) {
                    synchronized (lock) {
                        allItems = new ArrayList<String>(items);
                    }
                }
                ArrayList<String> values;
                synchronized (lock) {
                    values = new ArrayList<String>(allItems);
                }
                if (constraint == null || constraint.length() == 0) {
                    results.values = values;
                    results.count = values.size();
                    return results;
                }
                String prefixString = constraint.toString().toLowerCase();
                final int count = values.size();
                final ArrayList<String> newValues = new ArrayList<String>();

                for (int i = 0; i < count; i++) {
                    final String value = values.get(i);
                    final String valueText = value.toLowerCase();
                    if (valueText.contains(prefixString)) {
                        newValues.add(value);
                    }
                }
                results.values = newValues;
                results.count = newValues.size();
                return results;
            }

            @Override
            public final void publishResults(CharSequence constraint, FilterResults results) {
                // Java locks are reentrant, so updateItems taking this same lock inside the block
                // does not block.
                synchronized (lock) {
                    // results에 values로 저장시킨 param이 여기로 넘어온다.
                    //noinspection unchecked
                    updateItems((List<String>) results.values);
                }
            }
        }

        /**
         * Orders names ignoring case, so "apple" sorts before "Banana".
         */
        public static final class NameComparator implements Comparator {
            @Override
            public final int compare(Object obj1, Object obj2) {
                String nick1 = (String) obj1;
                String nick2 = (String) obj2;
                return nick1.compareToIgnoreCase(nick2);
            }
        }
    }
}
