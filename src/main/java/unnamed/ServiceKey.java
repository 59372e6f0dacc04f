/*
 * Ad callback holding a DefaultAdManager reference and a string tag, both fixed at construction.
 */
package unnamed;

public final class ServiceKey implements AdContainer.AdCallback {
	public final DefaultAdManager handle;
	public final String tag;
	public ServiceKey(DefaultAdManager handle, String tag) {
		this.handle = handle;
		this.tag = tag;
	}
}
