/*
 * Base confirm dialog that reports its outcome on BusRegistry.INSTANCE instead of through a direct
 * listener. Launcher.show packs a title, the view holder's tag name and a caller bundle into the
 * dialog's arguments. onCreate reads the first two back and keeps the tag name as requestKey.
 * onConfirm and onCancel then each post an event carrying that key, and getRequiredArgs hands back
 * the caller bundle.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.os.BundleCompat;
import androidx.core.os.BundleKt;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

@SuppressWarnings({"WeakerAccess", "unused"})
public abstract class ConfirmDialogBase extends BaseDialogFragment2 {
    public static final String KEY_TITLE = ConfirmDialogBase.class.getName() + ".t";
    public static final String KEY_TEXT = ConfirmDialogBase.class.getName() + ".f";
    public static final String KEY_ARGS = ConfirmDialogBase.class.getName() + ".a";
    public CharSequence title;
    public String requestKey;

    public static final class Launcher{
        public static void show(@NonNull FragmentActivity activity, @NonNull ListItemViewHolder viewHolder, @NonNull CharSequence title, @NonNull String targetTag, @NonNull ConfirmDialogBase dialog, @NonNull Bundle args){
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            // A fragment already under targetTag means this dialog is up, so a second show is
            // ignored.
            if(fragmentManager.findFragmentByTag(targetTag) != null) return;
            if(blBaseGgFrgWnd.IsWndInvalid(activity)) return;
            final var tagName = viewHolder.tagState.tagName;
            // KEY_TEXT holds the tag name, not display text; onCreate reads it back as requestKey.
            Bundle bundle1 = BundleKt.蠲(new Pair2<>(KEY_TITLE, title), new Pair2<>(KEY_TEXT, tagName), new Pair2<>(KEY_ARGS, args));
            dialog.setArguments(bundle1);
            ActivityDialogFragment.FragmentLauncher.show(activity, dialog, fragmentManager, targetTag);
        }
    }

    @Override
    public final void onCancel(@NonNull DialogInterface dialog) {
        Object obj;
        if (this.requestKey == null) {
            obj = null;
        } else {
            obj = this.requestKey;
        }

        int eventType = EventBase.TYPE;
        // Posted on every cancel; requestKey is "" rather than null when the arguments had no
        // KEY_TEXT.
        BusRegistry.INSTANCE.post(new DialogCancelEvent((String) obj));
    }

    @NonNull
    public final Bundle getRequiredArgs() {
        var args = this.シ;
        Bundle bundle;
        if (args == null) {
            bundle = null;
        } else {
            bundle = ((Bundle) BundleCompat.蠲(args, Bundle.class, KEY_ARGS));
        }

        if (bundle == null) {
            // Throws when there are no arguments or KEY_ARGS is absent, so callers get a non-null
            // bundle or an exception.
            throw new NullPointerException();
        }
        return bundle;
    }

    @Override
    public final void onConfirm() {
        String key;
        if (this.requestKey == null) {
            key = null;
        } else {
            key = this.requestKey;
        }

        int eventType = EventBase.TYPE;
        BusRegistry.INSTANCE.post(new TagHolder(key));
        confirmed = true;
    }

    @Override
    public final void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        var args = this.requireArguments();
        this.title = args.getCharSequence(KEY_TITLE, "");
        // Both default to "" when their key is missing.
        this.requestKey = args.getString(KEY_TEXT, "");
    }
}
