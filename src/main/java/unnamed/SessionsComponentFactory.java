/*
 * Firebase component factory whose create hands the container to a static
 * FirebaseSessionsRegistrar method and returns its result; combine adds its last three arguments
 * to the value zzlk.屭 returns for the first.
 */
package unnamed;

import com.google.android.gms.internal.contextmanager.zzlk;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

public final class SessionsComponentFactory implements ComponentFactory {
    @Override // com.google.firebase.components.ComponentFactory
    public final Object create(ComponentContainer container) {
        Object obj;
        obj = FirebaseSessionsRegistrar.蠲(container);
        return obj;
    }

    public static int combine(int i, int i2, int i3, int i4) {
        return zzlk.屭(i) + i2 + i3 + i4;
    }
}
