/*
 * Static helpers built on Kotlin runtime functions: removing the last element, bulk adding, and
 * removing elements that match a Function1 predicate. removeMatchingInPlace uses iterator removal
 * for lists without random access. For RandomAccess lists it moves kept elements forward and then
 * trims the tail.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.RandomAccess;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.TypeIntrinsics;
import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.jvm.internal.markers.KMutableIterable;

public class CollectionHelpers {
    /**
     * Removes and returns the last element; an empty list throws NoSuchElementException with "List
     * is empty." instead of an index error.
     */
    public static Object removeLastOrThrow(ArrayList arrayList) {
        if (arrayList.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        }
        return arrayList.remove(CollectionsKt.getLastIndex(arrayList));
    }

    /**
     * Uses addAll when BannerViewChecker.canAddAllDirectly accepts the source; otherwise it adds
     * element by element through the source's iterator.
     */
    public static void addAllFrom(AbstractCollection collection, Collection collection2) {
        if (BannerViewChecker.canAddAllDirectly(collection2)) {
            collection.addAll(collection2);
            return;
        }
        Iterator iterator = collection2.iterator();
        while (iterator.hasNext()) {
            collection.add(iterator.next());
        }
    }

    /**
     * Removes each element whose predicate result equals val, so passing false removes the
     * elements that don't match; returns true if at least one was removed. The iterator must
     * support remove.
     */
    public static final boolean removeAllMatching(Iterable iterable, Function1 function, boolean val) {
        Iterator iterator = iterable.iterator();
        boolean removed = false;
        while (iterator.hasNext()) {
            if (((Boolean) function.invoke(iterator.next())).booleanValue() == val) {
                iterator.remove();
                removed = true;
            }
        }
        return removed;
    }

    /**
     * For RandomAccess lists, i scans every element and i2 is where the next kept one is written.
     * Example: removing even values from [1,2,3,4] keeps 1 at 0, writes 3 to index 1, ends with i2
     * = 2, then removes indexes 3 and 2, giving [1,3].
     */
    public static void removeMatchingInPlace(List list, Function1 predicate) {
        if (!(list instanceof RandomAccess)) {
            // A read-only Kotlin collection (KMappedMarker without KMutableIterable) fails at once
            // with a ClassCastException from TypeIntrinsics.
            if ((list instanceof KMappedMarker) && !(list instanceof KMutableIterable)) {
                TypeIntrinsics.throwCce(list, "kotlin.collections.MutableIterable");
                throw null;
            }
            removeAllMatching(list, predicate, true);
            return;
        }
        int lastIndex = CollectionsKt.getLastIndex(list);
        int i = 0;
        int i2 = 0;
        // An empty list has lastIndex -1 and skips the scan, leaving i2 at 0.
        if (lastIndex >= 0) {
            while (true) {
                Object obj = list.get(i);
                if (!((Boolean) predicate.invoke(obj)).booleanValue()) {
                    if (i2 != i) {
                        list.set(i2, obj);
                    }
                    i2++;
                }
                if (i == lastIndex) {
                    break;
                } else {
                    i++;
                }
            }
        }
        // Trims from the last index down to i2, removing from the end so no elements shift; when
        // nothing was removed, i2 equals the size and this is skipped.
        if ((i2 < list.size()) && (i2 <= (lastIndex = CollectionsKt.getLastIndex(list)))) {
            while (true) {
                list.remove(lastIndex);
                if (lastIndex == i2) {
                    return;
                } else {
                    lastIndex--;
                }
            }
        }
    }
}
