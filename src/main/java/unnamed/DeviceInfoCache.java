package unnamed;

/**
 * Device facts read once per process. Flags hold 0 for "not read yet", 'y' or 'n'; numbers hold
 * Integer.MIN_VALUE and strings null until read.
 */
public final class DeviceInfoCache {
    public static final DeviceInfoCache INSTANCE = new DeviceInfoCache();

    public char samsungFlag;
    public char vivoFlag;
    public char oppoFlag;
    public char androidOneFlag;
    public char goExperienceFlag;
    public char cachedLowRam;
    public char volumeWorkaround;
    public String oneUiVersion;
    public String miuiVersionName;
    public int miuiVersionCode = Integer.MIN_VALUE;
    public String osVersionName;
    public int osVersionCode = Integer.MIN_VALUE;
    public int lineageSdkVersion = Integer.MIN_VALUE;

    public static DeviceInfoCache getInstance() {
        return INSTANCE;
    }
}
