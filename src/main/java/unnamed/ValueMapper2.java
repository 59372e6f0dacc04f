/*
 * Function1 whose behaviour is chosen by kind. Kind 0 turns an element of a CollectionType into
 * text. Any other kind builds a one-item list for a Context, using the stored JavaDataStorage.
 */
package unnamed;

import android.content.Context;

import androidx.datastore.preferences.SharedPreferencesMigrationKt;

import com.google.firebase.datastorage.JavaDataStorage;

import java.util.Collections;

import kotlin.jvm.functions.Function1;

public final class ValueMapper2 implements Function1 {
    public final int kind;
    public final Object target;

    public ValueMapper2(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                CollectionType collectionType = (CollectionType) this.target;
                // Identity check: the target collection itself maps to "(this Collection)".
                // Anything else, including null, goes through String.valueOf, so null becomes
                // "null".
                return obj == collectionType ? "(this Collection)" : String.valueOf(obj);
            default:
                JavaDataStorage javaDataStorage = (JavaDataStorage) this.target;
                // obj must be a Context, otherwise the cast throws ClassCastException.
                return Collections.singletonList(SharedPreferencesMigrationKt.蠲((Context) obj, javaDataStorage.蠲));
        }
    }
}
