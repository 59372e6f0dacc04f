package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class IterableUtils extends DefaultSwitchAction {
    /**
     * Builds a list from a sequence: a shared empty list when there are no items, an immutable
     * single-item list for one, and a new ArrayList otherwise.
     */
    public static List toList(ValueSequence sequence) {
        Iterator it = sequence.iterator();
        if (!it.hasNext()) {
            return DefaultInfo.EMPTY_LIST;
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
