/*
 * Base state: an attached flag and a weak reference to an Owner.
 */
package unnamed;

import java.lang.ref.WeakReference;

public abstract class WeakOwnerHolder {
    public boolean attached;
    public WeakReference<Owner> ownerRef;
}
