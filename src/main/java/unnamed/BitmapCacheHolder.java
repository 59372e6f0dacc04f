/*
 * Image holder bound to a shared bitmap cache whose size comes from the heap limit.
 */
package unnamed;

public final class BitmapCacheHolder extends ImageBitmapHolder {

    /**
     * The size is maxMemory in KiB times 0.05, truncated. A 268435456-byte limit gives 262144,
     * then 13107.
     */
    public static final BitmapWeigher cache = new BitmapWeigher((int) (((int) (Runtime.getRuntime().maxMemory() / 1024)) * 0.05f));

    public BitmapCacheHolder(AppListFragment appListFragment, BitmapWeigher bitmapCache) {
        super(appListFragment, bitmapCache);
    }
}
