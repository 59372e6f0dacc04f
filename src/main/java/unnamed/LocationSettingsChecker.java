/*
 * Keeps an in-memory map from numeric place ids to Place objects, backed by a DbBackupStore named
 * place_mgr, and hands out new ids from a counter. The singleton in Holder loads the counter and
 * the listed places on first access. Callers then read and change the map, and save writes the
 * whole map back, replacing what was stored before. Each place lives under a key built by pidKey,
 * the id list under pids and the counter under npid, so loading and saving must agree on these
 * keys.
 */
package unnamed;

import android.content.Context;

import androidx.collection.LongObjectMap;
import androidx.collection.MutableLongObjectMap;

import com.lorsaza.gphone.ap.loc.Place;
import com.lorsaza.gphone.ap.main.CoreApp;

import java.util.ArrayList;

import org.json.JSONObject;

public final class LocationSettingsChecker {
    /**
     * Shared scratch buffer for pidKey. It is created only in Holder's static initializer, so
     * pidKey finds it null if called before Holder is initialized.
     */
    public static StringBuilder keyBuilder;
    public long nextPid;
    public MutableLongObjectMap<Place> places;
    public DbBackupStore store;

    /**
     * Builds the store key for a place id by reusing keyBuilder; for example, id 12 gives p12. The
     * returned String does not change with later calls.
     */
    public static String pidKey(long j) {
        keyBuilder.setLength(0);
        keyBuilder.append("p").append(j);
        return keyBuilder.toString();
    }

    /**
     * True only when the device declares the location hardware feature and Play Services is
     * reported available. The feature is checked first, so the Play Services check is skipped when
     * the feature is missing.
     */
    public static boolean hasLocationSupport(Context context) {
        return context.getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.location")
                && PlayServicesUtil.isPlayServicesAvailable(context);
    }

    /**
     * Rewrites the store from scratch. clearAll drops the entries of removed places; then each
     * place whose toJson is non-null is written under its key and its id is added to pids. A place
     * that serialises to null is therefore gone after the next load. npid is written even when the
     * map is empty.
     */
    public final void save() {
        DbBackupStore backupStore = this.store;
        JsonPrefs.Editor editor = backupStore.new Editor();
        editor.clearAll();
        int i = this.places.getSize();
        if (i > 0) {
            ArrayList arrayList = new ArrayList<>(i);
            LongObjectMap map = this.places;
            long[] keys = map.keys;
            Object[] values = map.values;
            long[] metadata = map.metadata;
            // Walks MutableLongObjectMap's backing arrays directly. metadata holds one control
            // byte per slot, eight per long, and the loop visits groups 0 through length, never
            // reading the final long.
            int length = metadata.length - 2;
            if (length >= 0) {
                int i2 = 0;
                // walk the control bytes of each group and visit the occupied slots
                while (true) {
                    long j = metadata[i2];
                    // Skips a group when every control byte in it has the high bit set, meaning
                    // none of its slots is occupied; the constant is 0x8080808080808080 written as
                    // a signed long.
                    if ((~j << 7 & j & 0x8080808080808080L) != -9187201950435737472L) {
                        // Each group has eight slots, except that the group at i2 == length gets
                        // seven. There, ~0 >>> 31 is 1; for i2 < length the difference is
                        // negative, its complement is non-negative and the shift gives 0.
                        int i3 = 8 - (~(i2 - length) >>> 31);
                        for (int i4 = 0; i4 < i3; i4++) {
                            // The low byte of j is the current slot's control byte, and a value
                            // below 128 marks an occupied slot; shifting j by 8 moves to the next
                            // slot.
                            if ((0xffL & j) < 128L) {
                                // The slot index is group times eight plus position, so group 2,
                                // position 3 is slot 19. keys and values are indexed in parallel.
                                int index = (i2 << 3) + i4;
                                long pid = keys[index];
                                Long boxedPid = pid;
                                JSONObject json = ((Place) values[index]).toJson();
                                if (json != null) {
                                    editor.putObject(json, pidKey(pid));
                                    arrayList.add(boxedPid);
                                }
                            }
                            j >>= 8;
                        }
                        // A short group occurs only at i2 == length, so this ends the walk;
                        // otherwise the check at the bottom ends it.
                        if (i3 != 8) {
                            break;
                        }
                    }
                    if (i2 == length) {
                        break;
                    }
                    i2++;
                }
            }
            editor.putStringList("pids", arrayList);
        }
        editor.putLong(this.nextPid, "npid");
        editor.commit();
    }

    /**
     * Returns false and changes nothing for an unknown id. With nextPid at 5, removing 4 sets
     * nextPid to 4 and the next addPlaceToLast reuses 4; removing 2 leaves nextPid at 5.
     */
    public final boolean removePlace(long pid) {
        if (this.places.get(pid) == null) {
            return false;
        }
        this.places.remove(pid);
        // the most recently issued id can be handed out again
        long lastPid = this.nextPid - 1L;
        if (pid == lastPid) {
            this.nextPid = lastPid;
        }
        return true;
    }

    /**
     * Returns null when no place has this id.
     */
    public final Place getPlace(long pid) {
        return this.places.get(pid);
    }

    /** Stores place under pid, replacing the place stored there. */
    public final void putPlace(long pid, Place place) {
        // Does not touch nextPid, so a place stored here at or above nextPid can later be replaced
        // by addPlaceToLast.
        this.places.set(pid, place);
    }

    /** Stores place under a new id, the highest so far, so it comes last in loadSortedPlaceIds. */
    public final void addPlaceToLast(Place place) {
        this.places.set(this.nextPid, place);
        this.nextPid++;
    }

    /** Fills out with the stored place ids in ascending order (the order they were added). */
    public final void loadSortedPlaceIds(ArrayList<Long> out) {
        out.clear();
        // Keys arrive in the map's slot order, so the sort is what gives ascending order.
        this.places.forEachKey(pid -> {
            out.add(pid);
            return kotlin.Unit.INSTANCE;
        });
        java.util.Collections.sort(out);
    }

    /**
     * Lazy holder: its static initializer runs once, on first access to INSTANCE, and JVM
     * class-initialization locking keeps it to one run even when several threads access it first.
     */
    public static final class Holder {
        public static final LocationSettingsChecker INSTANCE;

        static {
            LocationSettingsChecker locationSettingsChecker = new LocationSettingsChecker();
            CoreApp app = CoreApp.InstanceHolder.getInstance();
            LocationSettingsChecker.keyBuilder = new StringBuilder(32);
            // Creates the store here and reads the counter that save writes under npid.
            locationSettingsChecker.nextPid = (locationSettingsChecker.store = new DbBackupStore(app, "place_mgr")).getLong(1L, "npid");
            MutableLongObjectMap<Place> mutableLongObjectMap = new MutableLongObjectMap<>();
            JsonPrefs prefs = locationSettingsChecker.store;
            ArrayList list = new ArrayList<>();
            prefs.fillLongList("pids", list);
            if (list.size() > 0) {
                int size = list.size();
                int i = 0;
                while (i < size) {
                    Object o = list.get(i);
                    i++;
                    long longValue = (Long) o;
                    JsonPrefs placePrefs = locationSettingsChecker.store;
                    String key = LocationSettingsChecker.pidKey(longValue);
                    // awaitLoaded runs before the direct read of prefs.json, and jsonLock guards
                    // that object while the entry for p plus the id is fetched.
                    placePrefs.awaitLoaded();
                    JSONObject json;
                    synchronized (placePrefs.jsonLock) {
                        json = placePrefs.json.optJSONObject(key);
                    }
                    // Ids with no stored object, or whose JSON Place.fromJson turns into null, are
                    // left out of the map.
                    if (json != null) {
                        Place place = Place.fromJson(json);
                        if (place != null) {
                            mutableLongObjectMap.set(longValue, place);
                        }
                    }
                }
            }
            // The map is assigned only after all entries are loaded, and INSTANCE only after that.
            locationSettingsChecker.places = mutableLongObjectMap;
            INSTANCE = locationSettingsChecker;
        }
    }
}
