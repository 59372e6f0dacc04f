/*
 * Holds one shared, mutable set of settings: a timeout, seven single characters, five strings and
 * three version numbers. getInstance creates the single instance lazily with double-checked
 * locking, and the volatile field lets other threads see it only once it is fully built.
 */
package unnamed;

public final class AppConfig {

    public static volatile AppConfig instance = null;

    public long timeoutMillis;

    public char delimiterChar;
    public char escapeChar;
    public char prefixChar;
    public char suffixChar;
    public char quoteChar;
    public char separatorChar;
    public char keyChar;

    public String userAgent;
    public String hostName;
    public String pathPrefix;
    public String tokenValue;
    /** ro.build.version.emui, read once by NavigationBarUtils; "" when the property is absent. */
    public String emuiVersion;

    /**
     * All three versions start at Integer.MIN_VALUE until a caller assigns them.
     */
    public int minVersion = Integer.MIN_VALUE;
    public int maxVersion = Integer.MIN_VALUE;
    public int targetVersion = Integer.MIN_VALUE;

    /**
     * The local copy means the fast path reads the volatile field once. The second null check
     * inside the lock stops two threads that both saw null from each creating an instance.
     */
    public static AppConfig getInstance() {
        AppConfig local = instance;
        if (local == null) {
            synchronized (AppConfig.class) {
                local = instance;
                if (local == null) {
                    instance = local = new AppConfig();
                }
            }
        }
        return local;
    }
}
