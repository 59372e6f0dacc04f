/*
 * Keeps one process-wide mutable scatter set of Listener objects; Listener itself is an empty
 * abstract base.
 */
package unnamed;

import androidx.collection.MutableScatterSet;
import androidx.collection.ScatterSetKt;

public final class Registry {
    public static final MutableScatterSet<Listener> listeners = ScatterSetKt.mutableScatterSetOf();

    public static abstract class Listener {}
}
