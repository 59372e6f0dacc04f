/*
 * Firebase Provider whose get always returns null.
 */
package unnamed;

import com.google.firebase.inject.Provider;

public final class NullProvider implements Provider {
	@Override
	public final Object get() {
		return null;
	}
}
