/*
 * Gives a collection base its size from the backing map of a MapValuesCollection.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.Collection;
import kotlin.jvm.internal.markers.KMappedMarker;

public abstract class SizedCollection<E> extends AbstractCollection<E> implements Collection<E>, KMappedMarker {
    @Override
    public final int size() {
        // Any subclass that is not a MapValuesCollection throws ClassCastException here.
        return ((MapValuesCollection) this).map.size;
    }
}
