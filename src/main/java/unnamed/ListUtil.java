/*
 * Static helpers that copy, convert, search, sort, join and trim Iterables and Collections,
 * returning Kotlin's shared empty list or set, Java singletons or fresh ArrayList and
 * LinkedHashSet copies depending on size. Several methods build on one another: toMutableList and
 * toSet fill their copies through addAllTo, sorted and take fall back to toList for small inputs,
 * and joinToString$default resolves default arguments before delegating to joinTo. Results of size
 * zero or one are immutable, so callers must not add to them.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

public class ListUtil {

    // Bits of the mask select the default value of the matching argument.
    public static String joinToString$default(Iterable iterable, String str, String str2, String str3, Function2 transform, int i) {
        // Bit 1 selects the separator default, bit 2 the prefix, bit 4 the postfix and 0x20 the
        // transform; with mask 7 the call joins with ", " and no prefix or postfix while keeping
        // the passed transform.
        if ((i & 1) != 0) {
            str = ", ";
        }
        String separator = str;
        if ((i & 2) != 0) {
            str2 = "";
        }
        String prefix = str2;
        if ((i & 4) != 0) {
            str3 = "";
        }
        String postfix = str3;
        if ((i & 0x20) != 0) {
            transform = null;
        }
        StringBuilder sb = new StringBuilder();
        joinTo(iterable, sb, separator, prefix, postfix, transform);
        return sb.toString();
    }

    public static final <T> List<T> toMutableList(Iterable<? extends T> toMutableList) {
        // Collections are copied in one step through the ArrayList constructor; other Iterables
        // are walked element by element.
        if (toMutableList instanceof Collection) {
            return new ArrayList((Collection) toMutableList);
        }
        ArrayList destination = new ArrayList();
        addAllTo(toMutableList, destination);
        return destination;
    }

    public static <T> boolean contains2(Iterable<? extends T> iterable, T t) {
        boolean z;
        // Collections answer through their own contains, so only non-Collection Iterables reach
        // the linear scan below.
        if (iterable instanceof Collection) {
            return ((Collection) iterable).contains(t);
        }
        if (iterable instanceof List) {
            if (((List) iterable).indexOf(t) >= 0) {
                z = true;
            } else {
                z = false;
            }
            return z;
        }
        int index = -1;
        int count = 0;
        for (Object element : iterable) {
            int index2 = count + 1;
            // The counter turns negative only after passing Integer.MAX_VALUE elements, and the
            // scan then fails rather than reporting a wrong index.
            if (count < 0) {
                throw new ArithmeticException("Index overflow has happened.");
            }
            if (ValueUtils.equalsNullSafe(t, element)) {
                index = count;
                break;
            }
            count = index2;
        }
        if (index >= 0) {
            return true;
        }
        return false;
    }

    public static List sorted(Collection sorted, Comparator comparator) {
        // When the check passes, the elements are copied to an array, sorted stably and returned
        // as a fixed-size Arrays.asList view; otherwise they are sorted in a new ArrayList.
        if (BannerViewChecker.canAddAllDirectly(sorted)) {
            // Zero or one element needs no sorting, so toList supplies the empty list or an
            // immutable singleton.
            if (sorted.size() <= 1) {
                return toList(sorted);
            }
            Object[] array = sorted.toArray(new Object[0]);
            if (array.length > 1) {
                Arrays.sort(array, comparator);
            }
            return Arrays.asList(array);
        }
        List list = toMutableList(sorted);
        if (list.size() > 1) {
            Collections.sort(list, comparator);
        }
        return list;
    }

    /** Returns the last element of the list; throws if the list is empty. */
    public static <T> T first(List<? extends T> list) {
        if (!list.isEmpty()) {
            return list.get(CollectionsKt.getLastIndex(list));
        }
        throw new NoSuchElementException("List is empty.");
    }

    public static int[] toIntArray(ArrayList arrayList) {
        int[] result = new int[arrayList.size()];
        int index = 0;
        for (Object element : arrayList) {
            // Each element must be a Number or a ClassCastException is thrown; intValue truncates
            // fractions, so 3.7 becomes 3.
            result[index] = ((Number) element).intValue();
            index++;
        }
        return result;
    }

    public static final void joinTo(Iterable iterable, StringBuilder sb, CharSequence separator, CharSequence prefix, CharSequence postfix, Function2 transform) {
        sb.append(prefix);
        int count = 0;
        for (Object element : iterable) {
            // The separator goes before every element except the first, so three elements get two
            // separators between the prefix and postfix.
            if (++count > 1) {
                sb.append(separator);
            }
            ContextUtils.appendValue(sb, element, transform);
        }
        sb.append(postfix);
    }

    public static final void addAllTo(Iterable iterable, AbstractCollection collection) {
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            Object element = it.next();
            // The target collection decides what happens to duplicates, so a set keeps only the
            // first of equal elements.
            collection.add(element);
        }
    }

    /**
     * Size 0 returns the shared CollectionsKt.emptyList(), size 1 an immutable singleton, and larger sizes
     * a new ArrayList.
     */
    public static <T> List<T> toList(Iterable<? extends T> iterable) {
        if (!(iterable instanceof Collection)) {
            // The size is known only after copying, so the mutable copy is returned directly when
            // it has two or more elements.
            List list = toMutableList(iterable);
            int size = list.size();
            if (size == 0) {
                return CollectionsKt.emptyList();
            }
            if (size != 1) {
                return list;
            }
            List single = Collections.singletonList(list.get(0));
            return single;
        }
        Collection collection = (Collection) iterable;
        int size = collection.size();
        if (size == 0) {
            return CollectionsKt.emptyList();
        }
        if (size != 1) {
            return new ArrayList(collection);
        }
        if (iterable instanceof List) {
            Object e = ((List) iterable).get(0);
            List result = Collections.singletonList(e);
            return result;
        }
        Object next = collection.iterator().next();
        List result2 = Collections.singletonList(next);
        return result2;
    }

    public static <T> Set<T> toSet(Iterable<? extends T> iterable) {
        if (iterable instanceof Collection) {
            Collection collection = (Collection) iterable;
            int size = collection.size();
            if (size == 0) {
                return SetsKt.emptySet();
            }
            if (size != 1) {
                // mapCapacity sizes the LinkedHashSet for all elements, and insertion order
                // follows the source iteration order.
                LinkedHashSet set = new LinkedHashSet(MapsKt.mapCapacity(collection.size()));
                addAllTo(iterable, set);
                return set;
            }
            if (iterable instanceof List) {
                Object element = ((List) iterable).get(0);
                Set result = Collections.singleton(element);
                return result;
            }
            Object next = collection.iterator().next();
            Set result2 = Collections.singleton(next);
            return result2;
        }
        // Duplicates collapse while copying, so the size tested below can be smaller than the
        // input; an Iterable yielding x twice returns a singleton of x.
        LinkedHashSet destination = new LinkedHashSet();
        addAllTo(iterable, destination);
        int size2 = destination.size();
        if (size2 == 0) {
            return SetsKt.emptySet();
        }
        if (size2 != 1) {
            return destination;
        }
        Object single = destination.iterator().next();
        Set result3 = Collections.singleton(single);
        return result3;
    }

    /** Returns at most the first four elements of the list. */
    public static List take(ArrayList arrayList) {
        List obj;
        // A list that passes the check and has four or fewer elements is copied whole through
        // toList.
        if (BannerViewChecker.canAddAllDirectly(arrayList) && 4 >= arrayList.size()) {
            return toList(arrayList);
        }
        // Otherwise up to four elements are copied in order; a six-element list yields its first
        // four in a new ArrayList.
        ArrayList list = new ArrayList(4);
        int count = 0;
        for (Object next : arrayList) {
            list.add(next);
            count++;
            if (count == 4) {
                break;
            }
        }
        int size = list.size();
        // Results are normalised as in toList, so one copied element becomes an immutable
        // singleton.
        if (size == 0) {
            obj = CollectionsKt.emptyList();
        } else if (size != 1) {
            obj = list;
        } else {
            Object e = list.get(0);
            obj = Collections.singletonList(e);
        }
        return obj;
    }
}
