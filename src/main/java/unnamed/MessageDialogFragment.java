/*
 * Creates a new message dialog and shows it from a fragment or an activity through
 * MessageDialog.showIfAbsent, whose returned dialog is passed back to the caller.
 */
package unnamed;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class MessageDialogFragment extends MessageDialog {
    public MessageDialogFragment() {
    }

    public static MessageDialogFragment showFor(Fragment fragment, String title, String msg) {
        MessageDialogFragment dlg = new MessageDialogFragment();
        return MessageDialog.showIfAbsent(fragment, title, msg, dlg);
    }

    public static void showIfActivity(Context ctx, String title, String msg) {
        // A context that is not a FragmentActivity shows nothing and reports nothing.
        if (ctx instanceof FragmentActivity) {
            showFrom((FragmentActivity) ctx, title, msg);
        }
    }

    public static MessageDialogFragment showFrom(FragmentActivity activity, CharSequence title, CharSequence msg) {
        return MessageDialog.showIfAbsent(activity, title, msg, new MessageDialogFragment());
    }
}
