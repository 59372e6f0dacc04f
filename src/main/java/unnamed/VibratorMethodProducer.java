package unnamed;

import android.os.Build;
import android.os.Vibrator;

import java.lang.reflect.Method;

/**
 * Produces an accessible hidden Vibrator method when the API level is in [minSdk, maxSdk], or
 * null elsewhere or when the method cannot be found.
 */
public final class VibratorMethodProducer implements Producer {
    public final String name;
    public final int minSdk, maxSdk;
    public final Class<?>[] parameterTypes;

    public VibratorMethodProducer(String name, int minSdk, int maxSdk, Class<?>... parameterTypes) {
        this.name = name;
        this.minSdk = minSdk;
        this.maxSdk = maxSdk;
        this.parameterTypes = parameterTypes;
    }

    @Override
    public final Object invoke() {
        if (Build.VERSION.SDK_INT < minSdk || Build.VERSION.SDK_INT > maxSdk) {
            return null;
        }
        try {
            Method method = ReflectionUtils.getHiddenMethod(Vibrator.class, name, parameterTypes);
            method.setAccessible(true);
            return method;
        } catch (Exception e) {
            DiagnosticLog.logInfo(BaseApp.AppAccess.getInstance(), "Vibrator." + name + "() function not found!");
            return null;
        }
    }
}
