/*
 * Base for mutable lists in which size() and remove(int) are final and forward to abstract getSize
 * and removeAt, so subclasses implement those two.
 */
package unnamed;

import kotlin.jvm.internal.markers.KMutableList;

import java.util.AbstractList;
import java.util.List;

public abstract class ListBase<E> extends AbstractList<E> implements List<E>, KMutableList {
    public ListBase() {
    }

    /**
     * The int argument is ignored, so both constructors behave the same.
     */
    public ListBase(int ignored) {
    }

    public abstract int getSize();

    public abstract E removeAt(int index);

    @Override
    public final int size() {
        return getSize();
    }

    @Override
    public final E remove(int index) {
        return removeAt(index);
    }
}
