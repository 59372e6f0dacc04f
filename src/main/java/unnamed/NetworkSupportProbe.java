package unnamed;

import java.lang.reflect.Method;

/**
 * The hidden ConnectivityManager.isNetworkSupported(int) method, looked up once.
 */
public final class NetworkSupportProbe {
    public static boolean initialized;
    public static Method isNetworkSupportedMethod;
}
