package unnamed;

import android.util.Property;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Process-wide hidden API exemption state: the prefixes registered so far, whether registration was
 * asked for, and the call that hands the prefixes to the runtime.
 */
public final class HiddenApiExemptions {
    public static final AtomicBoolean exemptionsRequested = new AtomicBoolean(false);
    public static final HashSet<String> prefixes = new HashSet<>();
    /** Not set by anything; ReflectionUtils reads it only into an unused local. */
    public static Property accessor;

    /** Passes the prefixes to VMRuntime.setHiddenApiExemptions; throws when the runtime refuses. */
    public static void setExemptions(String[] signaturePrefixes) throws ReflectiveOperationException {
        Class<?> vmRuntime = Class.forName("dalvik.system.VMRuntime");
        Object runtime = vmRuntime.getDeclaredMethod("getRuntime").invoke(null);
        Method set = vmRuntime.getDeclaredMethod("setHiddenApiExemptions", String[].class);
        set.invoke(runtime, (Object) signaturePrefixes);
    }
}
