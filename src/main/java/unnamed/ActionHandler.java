/*
 * Lets one Function1 serve several callbacks by pairing an int selector with a captured value.
 * invoke switches on code: codes 0 and 1 always throw, and any other code treats the captured
 * value as a WorkDataStoreHolder and the argument as a CorruptionException. It logs the corruption
 * through the holder's lazily built Context and returns new empty preferences.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import android.content.Context;

import androidx.datastore.core.CorruptionException;
import androidx.datastore.preferences.core.MutablePreferences;

import java.util.LinkedHashMap;

public final class ActionHandler implements Function1<Object, Object> {
    public final int code;
    public final Object value;

    public ActionHandler(int i, Object obj) {
        this.code = i;
        this.value = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.code;
        Object obj2 = this.value;
        switch (i) {
            case 0:
                // Never created: the setup step it drove (Stage enum, title/message views) is not in this project.
                throw new UnsupportedOperationException("setup step stages");
            case 1:
                // Never created: RawWorkInfoDao_Impl's relationship fetch it called is private to WorkManager.
                throw new UnsupportedOperationException("RawWorkInfoDao_Impl relationship fetch");
            default:
                {
                    WorkDataStoreHolder holder = (WorkDataStoreHolder) obj2;
                    CorruptionException e = (CorruptionException) obj;
                    Logger2.logError((Context) holder.dataStoreLazy.getValue(), "DataStore<Preferences> file corrupted, _blWorkData", e, false);
                    // The empty, mutable preferences are what the caller gets in place of the
                    // corrupt data. Their LinkedHashMap backing keeps keys in insertion order.
                    return new MutablePreferences(new LinkedHashMap<>(), true);
                }
        }
    }
}
