package unnamed;

import androidx.collection.ArrayMap;

import com.lorsaza.gphone.ap.main.CoreApp;

/**
 * State that an action of a profile keeps between runs (e.g. the flash pattern position), one
 * file per profile and action key. Open and close it under lock.
 */
public final class ProfileStateStore {
    public final Object lock = new Object();
    public final ArrayMap<String, JsonPrefs> openStates = new ArrayMap<>();

    public static final class Holder {
        public static final ProfileStateStore instance = new ProfileStateStore();
    }

    /** For example "pst_10001_fsl". */
    public static String stateName(long profileId, String key) {
        return "pst_" + profileId + "_" + key;
    }

    public final JsonPrefs openState(long profileId, String key) {
        String name = stateName(profileId, key);
        JsonPrefs prefs = openStates.get(name);
        if (prefs == null) {
            prefs = new JsonPrefs(CoreApp.InstanceHolder.getInstance(), "jpref", name);
            openStates.put(name, prefs);
        }
        return prefs;
    }

    public final void closeState(JsonPrefs prefs, long profileId, String key) {
        String name = stateName(profileId, key);
        if (openStates.get(name) == prefs) {
            openStates.remove(name);
        }
    }

    /** Deletes the saved state of the action in the profile. */
    public static void clearState(long profileId, String key) {
        ProfileStateStore store = Holder.instance;
        synchronized (store.lock) {
            JsonPrefs prefs = store.openState(profileId, key);
            store.closeState(prefs, profileId, key);
            prefs.delete();
        }
    }
}
