/*
 * Runs one Bluetooth scan that joins classic discovery with an optional BLE scan and gathers the
 * addresses found. startDiscovery claims the adapter and starts discovery; the receiver turns
 * discovery broadcasts into ActionTask jobs, and startScanning clears the set, may start the BLE
 * scan and builds a latch of one or two finish signals. A posted AwaitTask waits on that latch for
 * at most SCAN_TIMEOUT, saves the set in the bt_scan prefs, broadcasts whether it changed, then on
 * the main thread releases the adapter and tells the result listeners. Both listener lists share
 * the lock object.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.ParcelUuid;

import androidx.collection.ArraySet;
import androidx.core.content.IntentCompat;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.srvc.SysRecv;

import java.util.ArrayList;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class BluetoothScanner {
    /**
     * Milliseconds; used both as the wake lock's timeout and as the longest wait on scanLatch.
     */
    private static final int SCAN_TIMEOUT = 35000;

    public interface ScanListener {
        void onScanComplete(ArraySet addresses);
    }

    public interface SelectionListener {
        void onSelectionChanged(ArraySet selectedDevices);
    }

    /**
     * Lazy holder: the single instance is built, and its receiver registered, on first access to
     * Holder.instance.
     */
    public static final class Holder {
        public static final BluetoothScanner instance = new BluetoothScanner();
    }

    /**
     * Wraps one ScanRunnable so scheduleScan can cancel and repost the same object.
     */
    public static final class ScanJob {
        public final ScanRunnable runnable = new ScanRunnable();
    }

    public ScanJob scanJob;
    public final TimedWakeLock scanTimer;
    /**
     * Addresses from BLE results, cleared at the start of each scan; being a set, an address seen
     * twice is kept once.
     */
    public final ArraySet foundAddresses;
    public final ArrayList listeners;
    /**
     * Serves as the monitor guarding both listener lists and the loops that call them.
     */
    public final ArrayList lock;
    /**
     * Told once per scan, with the final set, when the scan has ended.
     */
    public final ArrayList<SelectionListener> resultListeners = new ArrayList<>();
    /**
     * Set by startScanning so a second call does nothing until the flag is cleared.
     */
    public boolean started;
    /**
     * Non-null while a scan holds the adapter; isScanning and startDiscovery read it as the busy
     * flag.
     */
    public BluetoothAdapter adapter;
    public BluetoothLeScanner leScanner;
    /**
     * True once startLeScan succeeded; leCallback drops results while it is false.
     */
    public boolean leStarted;
    /**
     * Counts the finish signals AwaitTask waits for: one for discovery, plus one when the BLE scan
     * started.
     */
    public CountDownLatch scanLatch;

    public final BluetoothAdapter.LeScanCallback leCallback;
    public final ScanResultCallback scanCallback;

    // Forwards BLE scan results to the legacy LE callback
    public final class ScanResultCallback extends ScanCallback {
        @Override
        public final void onScanResult(int callbackType, ScanResult result) {
            ScanRecord scanRecord = result.getScanRecord();
            // The record bytes are passed as null when the result carries no scan record.
            leCallback.onLeScan(result.getDevice(), result.getRssi(), scanRecord != null ? scanRecord.getBytes() : null);
        }
    }

    public BluetoothScanner() {
        Random rand = CoreApp.random;
        final CoreApp app = CoreApp.InstanceHolder.getInstance();
        DiagnosticLog.logInfo(app, "bt_scan: create");
        // Acquired in startScanning only when the device is not interactive; its timeout matches
        // SCAN_TIMEOUT.
        scanTimer = new TimedWakeLock((long) SCAN_TIMEOUT, "BtScanner");
        foundAddresses = new ArraySet();
        listeners = new ArrayList();
        lock = new ArrayList();

        class ActionRecvr extends BroadcastReceiver {
            @Override
            public final void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    String action = intent.getAction();
                    // Null or empty actions are dropped before any task is built.
                    if (action != null && action.isEmpty() == false) {
                        boolean _started = started;
                        // The device extra is read only for found events during a started scan; in
                        // every other case the task gets a null device.
                        BluetoothDevice _device = ("android.bluetooth.device.action.FOUND".equals(action) && _started) ?
                                IntentCompat.getParcelableExtra(intent,"android.bluetooth.device.extra.DEVICE", BluetoothDevice.class) : null;
                        // Handling leaves the receiver through ApiCallbacks.post, carrying the
                        // started flag read above.
                        ApiCallbacks.post(new ActionTask(context, action, BluetoothScanner.this, _started, _device));
                    }
                }
            }
        }

        IntentFilter f = new IntentFilter();
        f.addAction("android.bluetooth.adapter.action.DISCOVERY_STARTED");
        f.addAction("android.bluetooth.adapter.action.DISCOVERY_FINISHED");
        f.addAction("android.bluetooth.device.action.FOUND");
        // Registered on the application context when the singleton is built, for all three
        // discovery actions.
        IntentUtils.registerReceiverSafely(app, new ActionRecvr(), f);

        leCallback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public final void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                // Results arriving after AwaitTask has released the adapter are ignored, as are
                // ones before leStarted is set.
                if (adapter != null) {
                    if (BluetoothDevices.hasBluetoothPermissions(app, true,false) == false) {
                        DiagnosticLog.logInfo(app, "bt_scan: le scan, ignored as no permissions!");
                    } else if (leStarted) {
                        String addr = BluetoothDevices.getDeviceAddress(device);
                        if ("unknown".equals(addr) == false) {
                            DiagnosticLog.logInfo(app, "bt_scan: le scan [" + BluetoothDevices.getDeviceIdentity(device) + "]");
                            // Adding an address already present leaves the set unchanged, yet
                            // listeners are still notified.
                            foundAddresses.add((Object)addr);
                            notifyListeners();
                        }
                    }
                }
            }
        };

        scanCallback = new ScanResultCallback();
    }

    public static boolean startLeScan(Context context, BluetoothLeScanner scanner, ScanResultCallback callback) {
        DiagnosticLog.logInfo(context, "bt_scan: start bt scan");
        // Reports every matching advertisement, via CALLBACK_TYPE_ALL_MATCHES, in balanced mode
        // with aggressive matching.
        ScanSettings.Builder builder = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_BALANCED).setNumOfMatches(3)
                .setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE).setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
        // setLegacy and setPhy exist only from API 26, so older devices keep the builder's
        // defaults for them.
        if (Build.VERSION.SDK_INT >= 26) {      // O
            builder= builder.setLegacy(true).setPhy(255);
        }
        ScanSettings settings = builder.build();
        ParcelUuid _UUID = ParcelUuid.fromString("0000feaa-0000-1000-8000-00805f9b34fb");
        ParcelUuid _UUID2 = ParcelUuid.fromString("80000000-0000-0000-0000-000000000000");
        ArrayList list = new ArrayList();
        // One filter on a service UUID with a mask; only advertisements passing it reach the
        // callback.
        list.add(new ScanFilter.Builder().setServiceUuid(_UUID, _UUID2).build());

        // Any failure, including a security exception, is logged and returned as false, so the
        // caller does not set leStarted.
        try {
            scanner.startScan(list, settings, callback);
            return true;
        } catch (Throwable err) {
            DiagnosticLog.logInfo(context, "bt_scan: failed to start bt scan");
        }
        return false;
    }

    public final void notifyListeners() {
        // Each per-address listener gets the live foundAddresses set, not a copy, and runs while
        // lock is held.
        if (listeners.isEmpty() == false) {
            synchronized (lock) {
                ArrayList list = listeners;
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    SelectionListener listener = (SelectionListener) list.get(i);
                    listener.onSelectionChanged(foundAddresses);
                }
            }
        }
    }

    /**
     * Returns the addresses saved by the last finished scan, or an empty set when Bluetooth is off
     * or the save is too old. Example: saved at time T, a call at T + 21600000 ms (six hours) or
     * later gets an empty set.
     */
    public static Set<String> loadCachedDevices() {
        Random rand = CoreApp.random;
        CoreApp app = CoreApp.InstanceHolder.getInstance();
        if (BluetoothUtils.isBluetoothEnabled() == false) {
            return new ArraySet<>();
        }
        JsonPrefs sPref = ContextCache.getOrCreate(CoreApp.InstanceHolder.getInstance(), "jpref", "bt_scan");
        // Time of the last save; it defaults to 0, so a cache never saved counts as expired.
        long cacheTime = sPref.getLong(0L, "ut");
        if (System.currentTimeMillis() >= (21600000L + cacheTime)) {
            return new ArraySet<>();
        }
        sPref = ContextCache.getOrCreate(CoreApp.InstanceHolder.getInstance(), "jpref", "bt_scan");
        ArraySet<String> rv = new ArraySet<>();
        sPref.fillStringList("sn", rv);
        return rv;
    }

    /**
     * Debounces scan requests: a pending run is removed before reposting, so several calls within
     * the 1000 ms delay collapse into one run; immediately uses a delay of 0.
     */
    public final void scheduleScan(boolean immediately) {
        Random rand = CoreApp.random;
        CoreApp app = CoreApp.InstanceHolder.getInstance();
        if (BluetoothDevices.hasBluetoothPermissions(app, true,true) == false) {
            DiagnosticLog.logInfo(app, "bt_scan: start, ignored as no permissions!");
        } else {
            if (scanJob == null) {
                scanJob = new ScanJob();
            }
            ScanJob job = scanJob;
            // Every run goes through this same handler, which lets removeCallbacks find an earlier
            // post of the runnable.
            DispatchingHandler scheduler = BooleanFlag.DISABLED.handler;
            scheduler.removeCallbacks(job.runnable);
            scheduler.postDelayed(job.runnable, immediately == true ? 0L : 1000L);
        }
    }

    /**
     * Starts collecting for one scan; the started flag makes repeat calls do nothing until it is
     * cleared.
     */
    public final void startScanning(Context context) {
        if (started == false) {
            int _support = 1;
            started = true;
            if (DeviceUtil.isInteractive() == false) {
                scanTimer.acquire();
            }
            // Drops the last scan's addresses and tells the per-address listeners the set is now
            // empty.
            foundAddresses.clear();
            notifyListeners();
            if (adapter == null) {
                adapter = BluetoothHelper.getAdapter();
            }
            BluetoothAdapter adp = adapter;
            boolean ok = false;
            if (adp != null) {
                DiagnosticLog.logInfo(context, ("bt_scan: start le scan, started=" + leStarted));
                // A BLE scan still marked running is not restarted, so ok stays false and only one
                // latch count is expected.
                if (leStarted == false) {
                    if (BluetoothDevices.hasBleFeature() == false) {
                        DiagnosticLog.logInfo(context, "bt_scan: ignored as ble is not available on this device!");
                    } else {
                        try {
                            leScanner = adp.getBluetoothLeScanner();
                            if (leScanner != null) {
                                ok = startLeScan(context, leScanner, scanCallback);
                            }
                        } catch (Throwable err) {
                            BaseApp.AppAccess.reportException("bt_scan: failed to start bt le scan", err);
                        }

                        if (ok) {
                            leStarted = true;
                            // StopScanTask is queued 30000 ms later, within the 35000 ms that
                            // AwaitTask waits at most.
                            ApiCallbacks.postDelayed(new StopScanTask(this), 30000L);
                        }
                    }
                }
            }
            if (ok) {
                _support = 2;
            }
            // Example: discovery alone gives a count of 1; discovery plus a newly started BLE scan
            // gives 2, so AwaitTask waits for both signals or the timeout.
            scanLatch = new CountDownLatch(_support);

            class AwaitTask extends ApiCallbacks.ApiCallback {
                @Override
                public void start() {
                    Random rand;
                    CoreApp _app;
                    if (scanLatch != null) {
                        try {
                            // Returns once the count reaches zero or after SCAN_TIMEOUT ms; a
                            // timeout or an interruption still saves whatever was found.
                            scanLatch.await(SCAN_TIMEOUT, TimeUnit.MILLISECONDS);
                        } catch (InterruptedException e) {
                        }
                    }
                    rand = CoreApp.random;
                    _app = CoreApp.InstanceHolder.getInstance();
                    DiagnosticLog.logInfo(_app, "bt_scan: found " + foundAddresses.size() + " bt devices - " + foundAddresses);
                    JsonPrefs sPref = ContextCache.getOrCreate(CoreApp.InstanceHolder.getInstance(), "jpref", "bt_scan");
                    ArraySet sCache = new ArraySet();
                    sPref.fillStringList("sn", sCache);
                    // Sets compare by content, so the stored list is rewritten only when the
                    // addresses changed, while the timestamp is written every time.
                    boolean bypass = sCache.equals(foundAddresses);
                    boolean bypass2 = bypass ^ true;
                    sPref = ContextCache.getOrCreate(CoreApp.InstanceHolder.getInstance(), "jpref", "bt_scan");
                    JsonPrefs.Editor ed = sPref.new Editor();
                    if (!bypass) {
                        ed.putStringList("sn", foundAddresses);
                    }
                    ed.putLong(System.currentTimeMillis(), "ut");
                    ed.commit();
                    CoreApp ctx = CoreApp.InstanceHolder.getInstance();
                    DiagnosticLog.logInfo(ctx, "bt_scan: data " + (bypass ? "not change" : "updated"));
                    Intent intent = new Intent(ctx, SysRecv.class);
                    intent.setAction("com.lorsaza.gphone.ap.conn.BtScanResultAvail");
                    // The extra is true when this scan's set differed from the saved one.
                    intent.putExtra("sbdc", bypass2);
                    IntentUtils.sendBroadcastSafely(ctx, intent);
                    // The scan ends on the main thread: a null adapter lets the next startDiscovery run,
                    // then the result listeners get the final set.
                    ApiCallbacks.runOnMainThread(new ApiCallbacks.ApiCallback() {
                        @Override
                        public void start() {
                            adapter = null;
                            synchronized (lock) {
                                // Iterates over a copy so a listener may remove itself from the
                                // callback without a concurrent modification error.
                                for (SelectionListener listener : new ArrayList<>(resultListeners)) {
                                    listener.onSelectionChanged(foundAddresses);
                                }
                            }
                        }
                    });
                }
            }
            // AwaitTask is handed to ApiCallbacks.post rather than run inline, so startScanning
            // does not wait on the latch itself.
            ApiCallbacks.post(new AwaitTask());
        }
    }

    /**
     * Registers for the final set; as the list allows duplicates, a listener added twice is called
     * twice.
     */
    public final void addSelectListener(SelectionListener listener) {
        synchronized (lock) {
            resultListeners.add(listener);
        }
    }

    public final void removeSelectListener(SelectionListener listener) {
        synchronized (lock) {
            resultListeners.remove(listener);
        }
    }

    /** Listeners told on every address found while scanning. */
    public final void addSelectionStateListener(SelectionListener listener) {
        synchronized (lock) {
            listeners.add(listener);
        }
    }

    public final void removeSelectionStateListener(SelectionListener listener) {
        synchronized (lock) {
            listeners.remove(listener);
        }
    }

    /** True from a started discovery until the scan has ended. */
    public final boolean isScanning() {
        return adapter != null;
    }

    /**
     * Returns true when this call claimed the adapter, whether discovery started or the fallback
     * scan ran; false when already busy, denied a permission, or without an adapter.
     */
    public final boolean startDiscovery() {
        Random rand = CoreApp.random;
        CoreApp app = CoreApp.InstanceHolder.getInstance();
        boolean throwable = false;
        if (adapter != null) {
            DiagnosticLog.logInfo(app, "bt_scan: start, ignored as it's scanning!");
        } else {
            // Apps targeting API 31 or above need the newer connect and scan permissions; older
            // targets need the legacy pair.
            if (DeviceChecks.isTargetAtLeast31(app)) {
                if (PermissionUtils.allGranted(app, "android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN") == false) {
                    DiagnosticLog.logInfo(app, "bt_scan: start, ignored as no bluetooth permissions!");
                    return throwable;
                }
            } else {
                if (PermissionUtils.allGranted(app, "android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN") == false) {
                    DiagnosticLog.logInfo(app, "bt_scan: start, ignored as no bluetooth permissions!");
                    return throwable;
                }
            }

            // Fine location is required in both cases; without it nothing is started.
            if (PermissionUtils.allGranted(app, "android.permission.ACCESS_FINE_LOCATION") == false) {
                DiagnosticLog.logInfo(app, "bt_scan: start, ignored as no location permissions!");
            } else {
                BluetoothAdapter adp = BluetoothHelper.getAdapter();
                if (adp == null) {
                    DiagnosticLog.logInfo(app, "bt_scan: start, ignored as BluetoothAdapter is null");
                } else if (adp.isDiscovering()) {
                    DiagnosticLog.logInfo(app, "bt_scan: start, ignored as it's discovering bt devices!");
                } else {
                    // The adapter is claimed before discovery starts, so any later call sees it as
                    // busy even if discovery fails.
                    adapter = adp;
                    DiagnosticLog.logInfo(app, "bt_scan: start bt discovery");
                    boolean diverySuccess = false;
                    try {
                        diverySuccess = adp.startDiscovery();
                    } catch (Throwable err) {
                        DiagnosticLog.logError(app, "bt_scan: failed to start bt discovery", err);
                    }
                    if (diverySuccess == false) {
                        DiagnosticLog.logInfo(app, "bt_scan: failed to start bt discovery");
                    }
                    // When discovery did not start, startScanning runs directly and the discovery
                    // share of the latch is released at once. Example: with no BLE scan the latch
                    // is 1, this countdown makes it 0, and AwaitTask saves the result straight
                    // away.
                    if (diverySuccess != true) {
                        startScanning(app);

                        if (started) {
                            if (scanLatch != null) {
                                scanLatch.countDown();
                            }
                            // Cleared so that a later startScanning call can begin a new scan.
                            started = false;
                        }
                    }
                    throwable = true;
                    return (throwable);
                }
            }

            throwable = false;

            return (throwable);
        }
        return (throwable);
    }
}
