/*
 * Callback that ignores the Boolean it receives, always tells its RequiredPermissionsFrg to notify
 * a positive result, and returns null.
 */
package unnamed;

public final class EnableCallback implements Function2<Boolean, Void> {
	public final RequiredPermissionsFrg target;

	public EnableCallback(final RequiredPermissionsFrg target) {
		this.target = target;
	}

	@Override
	public Void apply(final Boolean result) {
		final String key = RequiredPermissionsFrg.KEY_RID;
		target.notifyResult(true);
		return null;
	}
}
