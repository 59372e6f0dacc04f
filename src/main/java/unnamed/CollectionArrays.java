/*
 * Static helpers that turn collections into arrays and sets. Both collection-to-array methods size
 * the array from size() but then trust the iterator. More elements than reported grow the array by
 * about half, and fewer shrink it to the count actually read, so the result holds exactly the
 * elements iterated. Empty inputs map to shared empty arrays instead of new allocations.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class CollectionArrays {

    public static final Object[] EMPTY_OBJECTS = new Object[0];

    public static final Object[] toObjectArray(final Collection<?> collection) {
        final int size = collection.size();
        if (size == 0) {
            return EMPTY_OBJECTS;
        }
        final Iterator<?> it = collection.iterator();
        if (!it.hasNext()) {
            return EMPTY_OBJECTS;
        }
        int i = 0;
        Object[] result = new Object[size];
        while (true) {
            result[i++] = it.next();
            if (i >= result.length) {
                // There are more elements than expected,
                // increase capacity
                if (!it.hasNext()) {
                    return result;
                } else {
                    // Grows by about one half, as (i * 3 + 1) >>> 1: i = 4 gives 13 >>> 1 = 6, and
                    // i = 10 gives 15. If i * 3 + 1 overflows int, the result is not above i, so
                    // the capacity is pinned just under Integer.MAX_VALUE. An array already that
                    // large cannot grow and raises OutOfMemoryError.
                    int newCapacity = i * 3 + 1 >>> 1;
                    if (newCapacity <= i) {
                        newCapacity = 2147483645;
                        if (i >= 2147483645) {
                            throw new OutOfMemoryError();
                        }
                    }
                    result = Arrays.copyOf(result, newCapacity);
                }
            } else if (!it.hasNext()) {
                // There are fewer elements than expected
                return Arrays.copyOf(result, i);
            }
        }
    }

    public static final ClassMetadata[] EMPTY_METADATA = new ClassMetadata[0];

    /**
     * A null list and an empty list both give the shared EMPTY_METADATA. Otherwise List.toArray
     * with a zero-length typed array allocates an array of exactly the list's size.
     */
    public static final ClassMetadata[] toMetadataArray(final List<? extends ClassMetadata> list) {
        final List<? extends ClassMetadata> selected = (list == null || list.isEmpty()) ? null : list;
        final ClassMetadata[] result = (selected != null) ? selected.toArray(new ClassMetadata[0]) : null;
        return (result != null) ? result : EMPTY_METADATA;
    }

    /**
     * Works like Collection.toArray(T[]): elements go into the given array when they fit, else
     * into a new array of the same component type. When the given array has room to spare, the
     * slot after the last element is set to null. With size 0 only array[0] is cleared, and the
     * given array is returned even when it is empty.
     */
    public static final Object[] toArray(final Collection<?> collection, final Object[] array) {
        int i = 0;
        final int size = collection.size();
        if (size == 0) {
            if (array.length > 0) {
                array[0] = null;
            }
            return array;
        } else {
            final Iterator<?> it = collection.iterator();
            if (!it.hasNext()) {
                if (array.length > 0) array[0] = null;
                return array;
            } else {
                // Allocated through reflection, so a String[] argument yields a String[] result,
                // and Arrays.copyOf keeps that type when growing.
                Object[] result = (size <= array.length) ? array : (Object[]) Array.newInstance(array.getClass().getComponentType(), size);
                while (true) {
                    result[i++] = it.next();
                    if (i >= result.length) {
                        if (!it.hasNext()) {
                            return result;
                        }

                        int newCapacity = i * 3 + 1 >>> 1;
                        if (newCapacity <= i) {
                            newCapacity = 2147483645;
                            if (i >= 2147483645) {
                                throw new OutOfMemoryError();
                            }
                        }
                        result = Arrays.copyOf(result, newCapacity);
                    } else if (!it.hasNext()) {
                        break;
                    }

                }

                // Reached only through break, so i is below result.length here. A 5-slot array
                // holding 3 elements gets array[3] = null, and slot 4 is left as it was. A grown
                // or new array is trimmed to exactly i.
                if (result == array) {
                    array[i] = null;
                    return array;
                } else {
                    return Arrays.copyOf(result, i);
                }
            }
        }
    }

    /**
     * For StringSetSource the set it supplies is returned; otherwise a new set of argument names
     * is built, so duplicate names collapse.
     */
    public static final Set<Object> toSet(final ClassMetadata metadata) {
        if (metadata instanceof StringSetSource) {
            return (Set) ((StringSetSource)metadata).getStrings();
        } else {
            final HashSet<Object> set = new HashSet<>(metadata.getArgumentCount());
            for (int i = 0, count = metadata.getArgumentCount(); i < count; ++i) {
                set.add(metadata.getArgumentName(i));
            }
            return set;
        }
    }
}
