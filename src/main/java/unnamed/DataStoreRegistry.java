/*
 * Holds one process-wide map from string names to preferences DataStore instances, with no
 * synchronization of its own.
 */
package unnamed;

import androidx.collection.MutableScatterMap;
import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

public final class DataStoreRegistry {

    public static final MutableScatterMap<String, DataStore<Preferences>> stores = new MutableScatterMap<>();
}
