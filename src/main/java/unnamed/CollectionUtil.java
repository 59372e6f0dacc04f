/*
 * Array-to-collection helpers that follow Kotlin's standard library. Empty input yields Kotlin's
 * shared empty list or set, and one element yields an immutable singleton. Larger input is copied
 * into a new mutable ArrayList or LinkedHashSet, so callers cannot count on the result being
 * mutable.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import kotlin.collections.EmptyList;
import kotlin.collections.EmptySet;
import kotlin.collections.MapsKt;

public class CollectionUtil {
    /**
     * Always returns a new mutable list in array order with the nulls removed; a null array
     * throws.
     */
    public static ArrayList nonNullList(Object[] array) {
        final ArrayList lst = new ArrayList();
        for (Object obj : array) {
            if (obj != null)
                lst.add(obj);
        }
        return lst;
    }

    public static <T> List<T> asList(T[] tArr) {
        final int length = tArr.length;
        if (length == 0) {
            return EmptyList.INSTANCE;
        }
        if (length != 1) {
            // The elements are copied, so later writes to the array do not show up in the list.
            return new ArrayList(java.util.Arrays.asList(tArr));
        }
        return Collections.singletonList(tArr[0]);
    }

    public static <T> Set<T> toSet(T[] $this$toSet) {
        switch ($this$toSet.length) {
            case 0:
                return EmptySet.INSTANCE;

            case 1:
                return Collections.singleton($this$toSet[0]);

            default:
                // mapCapacity sizes the set so that every element fits without rehashing.
                // Insertion order is kept and duplicates are dropped; for example, [a, b, a] gives
                // {a, b}.
                Set<Object> result = new LinkedHashSet(MapsKt.mapCapacity($this$toSet.length));
                for (Object obj : $this$toSet) {
                    result.add(obj);
                }
                return (Set<T>)result;
        }
    }

    public static Set<Long> toLongSet(long[] $this$toSet) {
        switch ($this$toSet.length) {
            case 0:
                return EmptySet.INSTANCE;

            case 1:
                return Collections.singleton($this$toSet[0]);

            default:
                // Each long is boxed to a Long as it is added.
                Set<Long> result = new LinkedHashSet(MapsKt.mapCapacity($this$toSet.length));
                for (long obj : $this$toSet) {
                    result.add(obj);
                }
                return (Set<Long>)result;
        }
    }

    /**
     * A null element matches null slots. Otherwise equals is called on element, not on the array
     * entries. Returns the first matching index, or -1.
     */
    public static int indexOf(Object element, Object[] $this$indexOf) {
        if (element == null) {
            for (int index = 0, length = $this$indexOf.length; index < length; index++) {
                if ($this$indexOf[index] == null) {
                    return index;
                }
            }
            return -1;
        }
        for (int index = 0, length = $this$indexOf.length; index < length; index++) {
            if (element.equals($this$indexOf[index])) {
                return index;
            }
        }
        return -1;
    }
}
