/*
 * A Firebase Provider whose get only touches a static RemoteConfigComponent field and always
 * returns null, so it supplies no instance.
 */
package unnamed;

import com.google.android.gms.common.util.DefaultClock;
import com.google.firebase.inject.Provider;
import com.google.firebase.remoteconfig.RemoteConfigComponent;

public final class RemoteConfigProvider implements Provider {
	@Override
	public final Object get() {
		// reading the field makes RemoteConfigComponent initialize
		DefaultClock clock = RemoteConfigComponent.this_;
		return null;
	}
}
