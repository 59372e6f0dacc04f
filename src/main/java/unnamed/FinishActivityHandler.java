/*
 * Acts as a message callback whose four handlers each take an activity token from a Message and
 * finish that activity through reflection on ActivityManagerNative, ignoring any failure. The
 * remaining static helpers stand alone: one turns bit masks of seen and required fields into a
 * MissingFieldException, one registers a back press callback tied to an activity, and two build
 * identity-based strings for continuations.
 */
package unnamed;

import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import androidx.activity.OnBackPressedDispatcher;
import androidx.fragment.app.FragmentActivity;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.internal.DispatchedContinuation;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

// Finishes the activity whose token a message carries, through ActivityManagerNative via reflection
public final class FinishActivityHandler implements MessageCallback {
    /**
     * The class keeps no state, so this one instance can serve every caller.
     */
    public static final FinishActivityHandler instance = new FinishActivityHandler();

    public static final void throwMissingFields(int seen, int required, ClassMetadata descriptor) {
        ArrayList missing = new ArrayList();
        // These are the bits set in required but not in seen. For example, seen 0b101 and required
        // 0b111 give 0b010, so only the name at index 1 is reported. The unsigned shift walks all
        // 32 bits from the lowest, so names come out in index order.
        int allMissing = (~seen) & required;
        for (int i = 0; i < 32; i++) {
            if ((allMissing & 1) != 0) {
                missing.add(descriptor.getArgumentName(i));
            }
            allMissing >>>= 1;
        }
        String serialName = descriptor.getName();
        String str;
        // With no missing bits the list is empty, and the plural message is still thrown.
        if (missing.size() == 1) {
            str = StringConcat.build(new StringBuilder("Field '"), (String) missing.get(0),
                    "' is required for type with serial name '", serialName, "', but it was missing");
        } else {
            str = "Fields " + missing + " are required for type with serial name '" + serialName + "', but they were missing";
        }
        throw new kotlinx.serialization.MissingFieldException(missing, str, null);
    }

    public static final BackPressCallback addBackPressCallback(FragmentActivity activity, boolean enabled, Availability onBackPressed) {
        OnBackPressedDispatcher onBackPressedDispatcher = activity.getOnBackPressedDispatcher();
        BackPressCallback backPressCallback = new BackPressCallback(enabled, onBackPressed, onBackPressedDispatcher, activity);
        // Passing the activity as lifecycle owner ties the callback to its lifecycle. The returned
        // callback lets the caller change it later.
        onBackPressedDispatcher.addCallback(activity, backPressCallback);
        return backPressCallback;
    }

    public static void finishActivityCompat(IBinder token) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // getDefault is static, hence the null receiver. finishActivity is looked up on the
        // runtime class of the result and called with result code 0, no result Intent and false.
        // Reflective failures propagate to the caller.
        Method method = Class.forName("android.app.ActivityManagerNative").getDeclaredMethod("getDefault", new Class[0]);
        Object object = method.invoke(null, new Object[0]);
        Method method2 = object.getClass().getDeclaredMethod("finishActivity", new Class[]{IBinder.class, Integer.TYPE, Intent.class, Boolean.TYPE});
        Object[] objArr = new Object[4];
        objArr[0] = token;
        objArr[1] = 0;
        objArr[2] = null;
        objArr[3] = Boolean.FALSE;
        method2.invoke(object, objArr);
    }

    public static final String identityHex(Object obj) {
        // Uses the identity hash, so an overridden hashCode does not change the result.
        return Integer.toHexString(System.identityHashCode(obj));
    }

    public static final String safeToString(Continuation<?> continuation) {
        if (continuation instanceof DispatchedContinuation) {
            // A DispatchedContinuation uses its own toString, with no identity suffix.
            return ((DispatchedContinuation<?>) continuation).toString();
        }
        try {
            // toString of the continuation may throw, so the failure is caught rather than
            // propagated.
            return continuation + "@" + identityHex(continuation);
        } catch (Throwable th) {
            return continuation.getClass().getName() + "@" + identityHex(continuation);
        }
    }

    @Override
    public void onError(Message message) {
        try {
            Object obj = message.obj;
            // Here message.obj is an object carrying a declared token field, read after making it
            // accessible; the other handlers cast message.obj straight to IBinder.
            Field declaredField = obj.getClass().getDeclaredField("token");
            declaredField.setAccessible(true);
            finishActivityCompat((IBinder) declaredField.get(obj));
        } catch (Throwable th) {
            // best effort, failures are ignored
        }
    }

    @Override
    public void onSuccess(Message message) {
        try {
            finishActivityCompat((IBinder) message.obj);
        } catch (Throwable th) {
            // best effort, failures are ignored
        }
    }

    @Override
    public void onProgress(Message message) {
        try {
            finishActivityCompat((IBinder) message.obj);
        } catch (Throwable th) {
            // best effort, failures are ignored
        }
    }

    @Override
    public void onCancel(Message message) {
        try {
            finishActivityCompat((IBinder) message.obj);
        } catch (Throwable th) {
            // best effort, failures are ignored
        }
    }
}
