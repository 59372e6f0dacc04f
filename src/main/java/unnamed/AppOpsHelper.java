package unnamed;

import kotlinx.coroutines.sync.MutexImpl;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.util.Pair;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Set;

public final class AppOpsHelper implements Interpolator3 {
    public static boolean checked;

    public static Method checkOpMethod;

    public static final AppOpsHelper INSTANCE = new AppOpsHelper();

    public static final Tag2 NO_OWNER = new Tag2("NO_OWNER");

    /** Runs the command and returns its output lines, or null on any failure. */
    public static ArrayList<String> runCommand(String[] cmdArray) {
        Process process;
        try {
            process = Runtime.getRuntime().exec(cmdArray);
            if (process == null) {
                return null;
            }
        } catch (Throwable th) {
            return null;
        }
        drainInBackground(process.getErrorStream());
        ArrayList<String> arrayList = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        try {
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                arrayList.add(line);
            }
            reader.close();
            return arrayList;
        } catch (Throwable th) {
            try {
                reader.close();
            } catch (Throwable closeFailure) {
            }
            return null;
        } finally {
            process.destroy();
        }
    }

    private static void drainInBackground(final InputStream stream) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    byte[] buffer = new byte[1024];
                    while (stream.read(buffer) != -1) {
                    }
                } catch (IOException e) {
                } finally {
                    try {
                        stream.close();
                    } catch (IOException e) {
                    }
                }
            }
        };
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Returns 1 when the service is absent and 2 when the method is unavailable, fails, or returns
     * null; otherwise returns the reflective result.
     */
    public static int checkOp(Context context, int op, int uid, String packageName) {
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService("appops");
        if (appOpsManager == null) {
            return 1;
        }
        // Method lookup is attempted once per process; the result, including null, is reused on
        // later calls.
        if (!checked) {
            checked = true;
            if (ReflectionUtils.shouldBypass()) {
                try {
                    // The result of this lookup is not kept; only checkOpNoThrow is invoked below.
                    ReflectionUtils.getHiddenMethod(AppOpsManager.class, "checkOp", Integer.TYPE, Integer.TYPE, String.class);
                } catch (NoSuchMethodException e) {
                }
                try {
                    checkOpMethod = ReflectionUtils.getHiddenMethod(AppOpsManager.class, "checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
                } catch (NoSuchMethodException e2) {
                    checkOpMethod = null;
                }
            } else {
                checkOpMethod = null;
            }
        }
        Method method = checkOpMethod;
        if (method != null) {
            try {
                Integer result = (Integer) method.invoke(appOpsManager, op, uid, packageName);
                if (result != null) {
                    return result;
                }
            } catch (Exception e3) {
            }
        }
        return 2;
    }

    public static String modeToString(int mode) {
        if (mode == 0) {
            return "MODE_ALLOWED";
        }
        if (mode == 1) {
            return "MODE_IGNORED";
        }
        if (mode == 2) {
            return "MODE_ERRORED";
        }
        if (mode != 3) {
            // Values outside 0 to 3 are formatted with an "UNKNOWN(" prefix and ")" suffix.
            return StringFormatter.joinWithNumber(mode, "UNKNOWN(", ")");
        }
        return "MODE_DEFAULT";
    }

    public static MutexImpl newDefaultPolicy() {
        return new MutexImpl(false);
    }

    public static Pair buildDrivingScreenIntent() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.google.android.googlequicksearchbox", "com.google.android.apps.gsa.staticplugins.opa.morris2.drivingscreen.DrivingScreenActivity"));
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.DEFAULT");

        // The filter mirrors the intent's action and categories so it matches that intent.
        IntentFilter intentFilter = new IntentFilter(intent.getAction());
        Set<String> categories = intent.getCategories();
        if (categories != null) {
            for (String str : categories) {
                intentFilter.addCategory(str);
            }
        }
        return new Pair<>(intent, intentFilter);
    }

    @Override
    public Object interpolate(JsonReader entity, float scale) throws IOException {
        // Rounds the measured size times scale to the nearest integer.
        return Math.round(SizeCalculator.parseFloatValue(entity) * scale);
    }
}
