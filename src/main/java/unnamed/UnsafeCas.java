/*
 * Performs a reference compare-and-set on an object field through sun.misc.Unsafe at a given field
 * offset.
 */
package unnamed;

import sun.misc.Unsafe;

public final class UnsafeCas {

    public static boolean compareAndSetField(final Unsafe unsafe, final Object instance, final long fieldOffset, final Object expectedValue, final Object newValue) {
        do {
            if (unsafe.compareAndSwapObject(instance, fieldOffset, expectedValue, newValue)) {
                return true;
            }
        } while (unsafe.getObject(instance, fieldOffset) == expectedValue);
        return false;
    }
}
