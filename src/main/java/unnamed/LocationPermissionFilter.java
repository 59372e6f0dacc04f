/*
 * Template value resolver that records location permissions when it meets a location placeholder.
 * The names latitude, longitude, address and addr add fine location, plus background location when
 * isSdkAtLeast29 holds. Every name resolves to an empty string.
 */
package unnamed;

public final class LocationPermissionFilter implements TemplateEngine.ValueResolver {
	public final PermissionSet requiredPermissions;

	public LocationPermissionFilter(PermissionSet requiredPermissions) {
		this.requiredPermissions = requiredPermissions;
	}

	@Override
	public final String resolve(CharSequence name) {
		if (StringUtil.nullSafeContentEquals("latitude", name) ||
			StringUtil.nullSafeContentEquals("longitude", name) ||
			StringUtil.nullSafeContentEquals("address", name) ||
			StringUtil.nullSafeContentEquals("addr", name)) {
			PermissionSet permissions = this.requiredPermissions;
			permissions.addPermission("android.permission.ACCESS_FINE_LOCATION");
			if (DeviceChecks.isSdkAtLeast29()) {
				permissions.addPermission("android.permission.ACCESS_BACKGROUND_LOCATION");
			}
		}
		return "";
	}
}
