package unnamed;

import java.util.ArrayList;

/**
 * Adds each argument to the given list and always returns null.
 */
public final class LongCollector implements SingleArgFunction  {
    public final ArrayList list;
    public LongCollector(java.util.ArrayList list ) {
        this.list = list;
    }

    @Override
    public Object accept(Object o) {
        list.add( o );
        return null;
    }
}
