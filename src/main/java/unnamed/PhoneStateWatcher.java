/*
 * Telephony listener that turns cell-info, data-connection and service-state callbacks into
 * delayed coroutine tasks, gated by the bits in listenFlags. Each task is created lazily once and
 * rescheduled on each matching callback. Stored cells are read from the "c" array in CellPrefs on
 * first access and cached until loaded is cleared.
 */
package unnamed;

import android.telephony.CellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import com.lorsaza.gphone.ap.main.CoreApp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class PhoneStateWatcher extends PhoneStateListener {
    public volatile Boolean cachedState;
    /**
     * Set once ensureLoaded has filled cells; while true, the prefs are not read again.
     */
    public boolean loaded;
    public final CoreApp app;
    /**
     * Bitmask of the PhoneStateListener LISTEN_ constants in effect, read by each callback to
     * decide which task to schedule.
     */
    public final AtomicInteger listenFlags;
    public final ArrayList<CellInfoData> cells;
    public final Lazy dataLazy;
    public final Lazy cellLazy;
    public final Lazy configLazy;

    public PhoneStateWatcher() {
        app = CoreApp.InstanceHolder.getInstance();
        listenFlags = new AtomicInteger(LISTEN_NONE);
        cells = new ArrayList<>();
        // dataLazy builds a LoadCellsTask, which starts the voice roaming check, while cellLazy
        // builds a LoadDataTask, which starts the cell info check; both are built with delay 200
        // and this watcher as owner.
        dataLazy = LazyKt.lazy(() -> new LoadCellsTask(200L, this));
        cellLazy = LazyKt.lazy(() -> new LoadDataTask(200L, this));
        configLazy = LazyKt.lazy(CellPrefs::getPrefs);
    }

    @Override
    public final void onCellInfoChanged(List<CellInfo> list) {
        // Callbacks that arrive after their flag is cleared are ignored.
        if ((listenFlags.get() & LISTEN_CELL_INFO) == 0) {
            return;
        }
        ((WeakDelayedTask) cellLazy.getValue()).schedule();
    }

    @Override
    public final void onDataConnectionStateChanged(int state) {
        if ((listenFlags.get() & LISTEN_DATA_CONNECTION_STATE) == 0) {
            return;
        }
        ((WeakDelayedTask) dataLazy.getValue()).schedule();
    }

    @Override
    public final void onServiceStateChanged(ServiceState state) {
        // Flags are read once, so both checks below see the same snapshot; with both bits set,
        // both tasks are scheduled.
        int flags = listenFlags.get();
        if ((flags & LISTEN_DATA_CONNECTION_STATE) != 0) {
            ((WeakDelayedTask) dataLazy.getValue()).schedule();
        }
        if ((flags & LISTEN_CELL_INFO) != 0) {
            ((WeakDelayedTask) cellLazy.getValue()).schedule();
        }
    }

    /**
     * When no TelephonyManager is available, the flags are left as they are and nothing is
     * unregistered.
     */
    public final synchronized void stopListening() {
        TelephonyManager tm = app.getTelephonyManager();
        if (tm != null) {
            listenFlags.set(LISTEN_NONE);
            tm.listen(this, LISTEN_NONE);
        }
    }

    public final ArrayList<CellInfoData> getCells() {
        ensureLoaded();
        return cells;
    }

    /**
     * This method is not synchronized, so concurrent first calls can each clear and refill cells.
     */
    public final void ensureLoaded() {
        if (!loaded) {
            ArrayList<CellInfoData> list = cells;
            list.clear();
            // Forces the lazy prefs instance to be created before getPrefs is called.
            configLazy.getValue();
            JSONArray array = CellPrefs.getPrefs().getArray("c");
            Collection<CellInfoData> collection;
            if (array != null) {
                ArrayList<CellInfoData> parsed = new ArrayList<>();
                collection = parsed;
                try {
                    int length = array.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        CellInfoData cell = null;
                        try {
                            // Each entry needs the keys r, c, n, i, a and p, and r must name a
                            // CellType constant; a failing entry is dropped and the rest are still
                            // read.
                            cell = new CellInfoData(CellType.valueOf(jsonObject.getString("r")), jsonObject.getInt("c"),
                                    jsonObject.getInt("n"), jsonObject.getLong("i"), jsonObject.getInt("a"),
                                    jsonObject.getInt("p"));
                        } catch (Throwable e) {
                            // malformed entries are skipped
                        }
                        if (cell != null) {
                            parsed.add(cell);
                        }
                    }
                } catch (Throwable e) {
                    // keep whatever was parsed so far
                }
            } else {
                collection = Collections.emptyList();
            }
            list.addAll(collection);
            // Set even when no array was stored, so an empty result is also cached.
            loaded = true;
        }
    }

    public abstract void onRefresh();

    public abstract void onCellsLoaded(List<CellInfoData> cells);
}
