package unnamed;

import com.lorsaza.gphone.ap.R;
import kotlinx.coroutines.CancellableContinuationImpl;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;
import com.google.android.gms.tasks.Task;

import java.util.Locale;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class CommonUtils {

    public static String formatLocale(Locale l, StringBuilder sb) {
        String language = l.getLanguage();
        // With no language, an empty string is returned and sb is left untouched.
        if (TextUtils.isEmpty(language)) return "";
        // sb is a reusable buffer and is cleared first.
        sb.setLength(0);
        sb.append(language);
        String country = l.getCountry();
        if (!TextUtils.isEmpty(country)) {
            sb.append('_');
            sb.append(country);
        }
        String variant = l.getVariant();
        if (TextUtils.isEmpty(variant)) return sb.toString();

        sb.append('_');
        sb.append(variant);
        return sb.toString();
    }

    /**
     * Inverse of formatLocale; a string with more than three parts falls back to the default
     * locale.
     */
    public static Locale parseLocale(String localeString) {
        String[] items = localeString.split("_");
        if (items.length == 1) {
            return new Locale(items[0]);
        } else if (items.length == 2) {
            return new Locale(items[0], items[1]);
        } else if (items.length == 3) {
            return new Locale(items[0], items[1], items[2]);
        }
        return Locale.getDefault();
    }

    /**
     * The result code is passed to startActivityForResult; analytics runs even when no share
     * target exists.
     */
    public static void shareApp(final blBaseGgFrgWnd wnd, int result) {
        String subject = wnd.getString(R.string.share_message_topic,
                CoreApp.InstanceHolder.getInstance().getProAwareTitle());
        String text = wnd.getString(R.string.share_message_text,
                CoreApp.InstanceHolder.getInstance().getProAwareTitle(),
                StrUtils.concat("https://play.google.com/store/apps/details?id=", wnd.getPackageName()));

        try {
            Intent intent = new Intent(Intent.ACTION_SEND)
                    .putExtra(Intent.EXTRA_SUBJECT, subject)
                    .putExtra(Intent.EXTRA_TEXT, text)
                    .setType("text/plain");
            Intent shareIntent = Intent.createChooser(intent, wnd.getString(R.string.u_share));
            wnd.startActivityForResult(shareIntent, result);
        } catch (ActivityNotFoundException e) {
            DialogFactory.createDialogBuilder(wnd)
                    .setMessage(R.string.msg_no_app_found)
                    .setPositiveButton(R.string.u_ok, null)
                    .show();
        }

        AnalyticsHelper.fillCommonAnalyticsData(wnd);
    }

    /**
     * Reuses the pending handler of a reusable continuation when it can, otherwise creates a new
     * one.
     */
    public static final CancellableContinuationImpl getOrCreateResult(Continuation3 continuation) {
        if (!(continuation instanceof ReusableContinuation)) {
            return new CancellableContinuationImpl<>(continuation, 1);
        } else {
            ReusableContinuation reusable = (ReusableContinuation) continuation;
            AtomicReferenceFieldUpdater updater = ReusableContinuation.stateUpdater;
            CancellableContinuationImpl inited = null;

            // claim the reusable continuation; loop while another claim is in progress
            claim:
            while (true) {
                Object state = updater.get(reusable);
                if (state == null) {
                    // An empty slot is claimed with a plain set, not a CAS.
                    updater.set(reusable, CoroutineUtils.REUSABLE_CLAIMED);
                    break;
                }

                if (state instanceof CancellableContinuationImpl) {
                    do {
                        if (updater.compareAndSet(reusable, state, CoroutineUtils.REUSABLE_CLAIMED)) {
                            inited = (CancellableContinuationImpl) state;
                            break claim;
                        }
                    } while (updater.get(reusable) == state);
                    continue;
                }

                // An already-claimed or failed state loops again; any other value is corrupt.
                if (state != CoroutineUtils.REUSABLE_CLAIMED && !(state instanceof Throwable)) {
                    throw new IllegalStateException("Inconsistent state " + state);
                }
            }

            if (inited != null) {
                CancellableContinuationImpl actionHandler = inited;
                // A handler cancelled while parked is completed as cancelled and not reused; a
                // fresh one is created instead. Otherwise the claimed continuation is reset and reused.
                if (actionHandler.resetStateReusable()) {
                    return actionHandler;
                }
            }

            // Mode 2 marks a handler created for a reusable continuation, as opposed to 1 for a
            // normal one.
            return new CancellableContinuationImpl<>(continuation, 2);
        }
    }

    public static final Object awaitTask(Task task, Continuation3 continuation3) {
        Object result;

        // An incomplete task suspends the coroutine until the listener resumes it; a completed
        // task is read right away.
        if (!task.isComplete()) {
            CancellableContinuationImpl actionHandler = new CancellableContinuationImpl<>(Intercepted.intercepted(continuation3), 1);
            // Suspension is marked before the listener is added, so a listener that fires at once
            // still finds a suspended handler.
            actionHandler.initCancellability();
            task.addOnCompleteListener(DirectExecutors.DIRECT, new TaskCompletionListener<>(actionHandler));
            result = actionHandler.getResult();
        } else {
            // Failure is checked before cancellation, so a failed task throws its own exception.
            Exception e = task.getException();
            if (e != null) {
                throw sneakyThrow(e);
            }

            if (task.isCanceled()) {
                throw new CancellationException("Task " + task + " was cancelled normally.");
            }

            result = task.getResult();
        }

        return result;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /** The app's label for a package; the package name when it is not installed. */
    public static CharSequence getApplicationLabel(android.content.Context context, String pkg) {
        android.content.pm.PackageManager pm = context.getPackageManager();
        try {
            return pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0));
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return pkg;
        }
    }
}
