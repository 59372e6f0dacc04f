package unnamed;

import kotlin.jvm.internal.markers.KMutableSet;

import java.util.AbstractSet;
import java.util.Set;

/**
 * Set base whose size() recomputes through computeSize on every call; the int constructor ignores
 * its argument.
 */
public abstract class SizedSet<E> extends AbstractSet<E> implements Set<E>, KMutableSet {
    
    public SizedSet() {
    }
    
    public abstract int computeSize();
    
    @Override
    public final int size() {
        return computeSize();
    }
    
    public SizedSet(int i) {
    }
}
