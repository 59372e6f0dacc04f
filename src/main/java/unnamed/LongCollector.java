/*
 * Function that appends each argument to the wrapped list and returns null.
 */
package unnamed;

import java.util.ArrayList;
import kotlin.jvm.functions.Function1;

public final class LongCollector implements Function1  {
    public final ArrayList list;
    public LongCollector(java.util.ArrayList list ) {
        this.list = list;
    }

    @Override
    public Object invoke(Object o) {
        list.add( o );
        return null;
    }
}
