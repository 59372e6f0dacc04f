/*
 * Static helpers that turn a Locale into an underscore-joined string and back, open a share
 * chooser from a window with a dialog fallback, bridge Play services tasks and continuations into
 * coroutines, and look up an installed app's label. The only shared data they use is what CoreApp
 * supplies for the share text.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.CancellableContinuationKt;
import kotlinx.coroutines.tasks.TasksKt;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;
import com.google.android.gms.tasks.Task;

import java.util.Locale;

public final class CommonUtils {

    /**
     * Writes language, then _country and _variant when present, into the caller's builder, which
     * is cleared first so one builder can be reused; for example, en with US gives en_US. An empty
     * language returns an empty string and leaves the builder untouched.
     */
    public static String formatLocale(Locale l, StringBuilder sb) {
        String language = l.getLanguage();
        if (TextUtils.isEmpty(language)) return "";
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
     * Passes one to three underscore-separated parts to the matching Locale constructor; for
     * example, de_AT becomes language de and country AT. An empty string gives one empty part and
     * so a Locale with empty language, and four or more parts fall back to the device default.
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
     * Builds the subject and body from string resources, the app title from CoreApp and a store
     * link made from this package name. The chooser's outcome returns to the window under the
     * given request code, and an OK-only dialog is shown when no activity can take it.
     */
    public static void shareApp(final blBaseGgFrgWnd wnd, int result) {
        String subject = wnd.getString(R.string.share_message_topic,
                CoreApp.InstanceHolder.getInstance().getProAwareTitle());
        String text = wnd.getString(R.string.share_message_text,
                CoreApp.InstanceHolder.getInstance().getProAwareTitle(),
                StringConcat.concat("https://play.google.com/store/apps/details?id=", wnd.getPackageName()));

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

        AnalyticsHelper.getInstance(wnd);
    }

    /**
     * Obtains or creates the cancellable continuation for the given continuation through the
     * coroutines library, so Java callers can suspend on it.
     */
    public static final CancellableContinuationImpl getOrCreateResult(Continuation continuation) {
        return CancellableContinuationKt.getOrCreateCancellableContinuation(continuation);
    }

    /** Waits for the task without blocking: kotlinx-coroutines-play-services' Task.await(). */
    public static final Object awaitTask(Task task, Continuation continuation) {
        return TasksKt.await(task, continuation);
    }

    /** The app's label for a package; the package name when it is not installed. */
    public static CharSequence getApplicationLabel(android.content.Context context, String pkg) {
        android.content.pm.PackageManager pm = context.getPackageManager();
        try {
            // Flag 0 asks for no extra application data; a missing package throws
            // NameNotFoundException, which is caught below.
            return pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0));
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return pkg;
        }
    }
}
