/*
 * Collects a Sequence into a List with one pass over its iterator. No elements give the shared
 * EmptyList, one element gives a singleton list, and two or more give a new ArrayList. Only the
 * ArrayList can be changed.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import kotlin.sequences.Sequence;
import kotlin.collections.EmptyList;

public final class IterableUtils extends DefaultSwitchAction {
    public static List toList(Sequence sequence) {
        Iterator it = sequence.iterator();
        if (!it.hasNext()) {
            return EmptyList.INSTANCE;
        }
        Object next = it.next();
        if (!it.hasNext()) {
            return Collections.singletonList(next);
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add(next);
        while (it.hasNext()) {
            arrayList.add(it.next());
        }
        return arrayList;
    }
}
