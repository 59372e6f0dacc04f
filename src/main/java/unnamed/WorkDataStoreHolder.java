/*
 * Provides a preferences DataStore kept in the file "_blWorkData" and puts it into the shared
 * DataStoreRegistry.stores map whenever getDataStore finds that key missing. The constructor gives
 * the singleton delegate a ReplaceFileCorruptionHandler, a context resolver and a coroutine scope
 * on the IO context with a SupervisorJob, then sets up scopeLazy. getDataStore gets the
 * application from dataStoreLazy and the store from the delegate, then searches the map inline
 * while holding its lock.
 */
package unnamed;

import androidx.collection.ScatterMap;
import androidx.datastore.core.DataStore;
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler;
import androidx.datastore.preferences.PreferenceDataStoreSingletonDelegate;
import androidx.datastore.preferences.core.Preferences;

public abstract class WorkDataStoreHolder {
    public final LazyValue dataStoreLazy = new LazyValue<>(new ValueProvider3(1));
    public final PreferenceDataStoreSingletonDelegate singletonDelegate;
    public final LazyValue<kotlinx.coroutines.flow.Flow<Preferences>> scopeLazy;

    public static final kotlin.reflect.KProperty[] delegates = new kotlin.reflect.KProperty[] {
            new kotlin.jvm.internal.PropertyReference1Impl(WorkDataStoreHolder.class, "m_oDataStore", "getM_oDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;", 0)
    };

    public final DataStore<Preferences> getDataStore() {
        final var app = (BaseApp) this.dataStoreLazy.getValue();
        final DataStore<Preferences> store = this.singletonDelegate.getValue(app, delegates[0]);

        final ScatterMap map = DataStoreRegistry.stores;

        // register the store under its file name unless it is already present
        synchronized (map) {
            // The key's hash is a fixed product rather than computed at run time, mixed with
            // itself shifted left by 16; its low 7 bits are the tag h2 and the higher bits choose
            // the first slot.
            int g256 = 1472271972 * -862048943;
            int h256 = g256 << 16 ^ g256;

            int h2 = h256 & 0x7f;
            int capacityMask = map._capacity;

            int slotIndex = (h256 >>> 7) & capacityMask;
            int step = 0;

            while (true) {
                final long[] metadata = map.metadata;
                final int index = slotIndex >> 3;
                final int shiftValue = (slotIndex & 7) << 3;
                final long leftBitValue = metadata[index] >>> shiftValue;
                // Joins eight metadata bytes from two longs when slotIndex is not a multiple of 8;
                // the mask zeroes the second long when shiftValue is 0, where a shift by 64 would
                // act as no shift.
                final long bitValue = ((metadata[index + 1] << (64 - shiftValue)) & ((-(long) shiftValue) >> 63)) | leftBitValue;
                final long safeBitValue = (h2 * 72340172838076673L) ^ bitValue;
                // Sets one high bit for each byte in the group equal to h2; each candidate is then
                // compared with the real key.
                long matches = ~safeBitValue & (safeBitValue - 72340172838076673L) & 0x8080808080808080L;

                while (true) {
                    int foundIndex;
                    if (matches != 0L) {
                        foundIndex = ((Long.numberOfTrailingZeros(matches) >> 3) + slotIndex) & capacityMask;
                        if (!ValueUtils.equalsNullSafe(map.keys[foundIndex], "_blWorkData")) {
                            matches &= matches - 1L;
                            continue;
                        }
                    } else {
                        // no empty slot in this group: probe the next one
                        if ((bitValue & (~bitValue << 6) & 0x8080808080808080L) == 0L) {
                            step += 8;
                            slotIndex = (slotIndex + step) & capacityMask;
                            break;
                        }
                        // An empty slot ends the search with the key absent, so the store is
                        // added.
                        foundIndex = -1;
                    }

                    if (foundIndex < 0) {
                        DataStoreRegistry.stores.set("_blWorkData", store);
                    }
                    return store;
                }
            }
        }
    }

    public WorkDataStoreHolder() {
        final var scope = kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(CoroutineContexts.ioContext.plus(kotlinx.coroutines.SupervisorKt.SupervisorJob(null)));
        this.singletonDelegate = new PreferenceDataStoreSingletonDelegate("_blWorkData", new ReplaceFileCorruptionHandler<Preferences>((kotlin.jvm.functions.Function1) new ActionHandler(2, this)), (kotlin.jvm.functions.Function1) new ContextInfoResolver(), scope);
        this.scopeLazy = new LazyValue<>(new DataInvoker(this));
    }
}
