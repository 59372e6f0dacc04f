/*
 * Base for confirmation dialogs that report the user's choice as events on BusRegistry. Launcher
 * packs three things into the fragment arguments: a title, a request key taken from the view
 * holder's tag state, and the caller's own Bundle. onCreate reads the title and key back.
 * onConfirm or onCancel then post an event carrying that key, so subscribers can tell which dialog
 * answered. Subclasses reach the caller's Bundle through getRequiredArgs.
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
    public boolean confirmed;

    public static final class Launcher{
        public static void show(@NonNull FragmentActivity activity, @NonNull ListItemViewHolder viewHolder, @NonNull CharSequence title, @NonNull String targetTag, @NonNull ConfirmDialogBase dialog, @NonNull Bundle args){
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            // Returns early when a fragment with targetTag is already present, so repeated taps do
            // not stack duplicate dialogs, or when IsWndInvalid rejects the activity.
            if(fragmentManager.findFragmentByTag(targetTag) != null) return;
            if(blBaseGgFrgWnd.IsWndInvalid(activity)) return;
            final var tagName = viewHolder.tagState.key;
            // The caller's args are nested under KEY_ARGS rather than merged, so their keys cannot
            // clash with the title and request key.
            Bundle bundle1 = BundleKt.bundleOf(new kotlin.Pair<>(KEY_TITLE, title), new kotlin.Pair<>(KEY_TEXT, tagName), new kotlin.Pair<>(KEY_ARGS, args));
            dialog.setArguments(bundle1);
            ActivityDialogFragment.FragmentLauncher.showDialog(activity, dialog, fragmentManager, targetTag);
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

        BusRegistry.INSTANCE.post(new DialogCancelEvent((String) obj));
    }

    @NonNull
    public final Bundle getRequiredArgs() {
        var args = getArguments();
        Bundle bundle;
        if (args == null) {
            bundle = null;
        } else {
            bundle = BundleCompat.getParcelable(args, KEY_ARGS, Bundle.class);
        }

        // Throws NullPointerException when the dialog was shown without arguments or without a
        // nested Bundle under KEY_ARGS.
        if (bundle == null) {
            throw new NullPointerException();
        }
        return bundle;
    }

    public final void onConfirm() {
        String key;
        if (this.requestKey == null) {
            key = null;
        } else {
            key = this.requestKey;
        }

        BusRegistry.INSTANCE.post(new TagHolder(key));
        confirmed = true;
    }

    @Override
    public final void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        var args = this.requireArguments();
        this.title = args.getCharSequence(KEY_TITLE, "");
        // Missing keys become empty strings, so after onCreate requestKey is non-null and events
        // carry "" rather than null.
        this.requestKey = args.getString(KEY_TEXT, "");
    }
}
