/*
 * Builds a confirmation alert dialog from the fragment's argument bundle and sends button presses
 * back to whoever asked for it. onCreate picks one of two dialog styles depending on whether the
 * context uses a Material 3 theme. onCreateDialog then reads a title, a message and three button
 * labels, and adds only the buttons whose label is non-empty. Positive and neutral clicks first
 * send a result under resultKey, then notify the target fragment if it implements a matching
 * callback, and otherwise the host activity. The negative button only cancels.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.internal.ThemeEnforcement;

public class AlertDialogFragment extends ConfirmDialog {
    public static final int INDEX_NONE = 0;

    @Override
    public final void onCreate(Bundle bundle) {
        int i;
        boolean z = true;

        // z ends up equal to the Material 3 check, because it is cleared only when that check
        // fails.
        if (!ThemeEnforcement.isMaterial3Theme(requireContext())) {
            z = false;
        }
        if (z) {
            i = 2131952475;
        } else {
            i = 2131952431;
        }
        // Which of the two style ids is passed depends only on the Material 3 check; the
        // saved-state bundle goes along with it.
        setDialogStyle(i, bundle);
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        // requireArguments throws IllegalStateException when no arguments were set, so this dialog
        // must always be created with an arguments bundle.
        Bundle args = requireArguments();
        CharSequence charSequence = args.getCharSequence(ConfirmDialog.TITLE_KEY);
        CharSequence charSequence2 = args.getCharSequence(ConfirmDialog.MESSAGE_KEY);
        String string = args.getString(ConfirmDialog.POSITIVE_KEY);
        String string2 = args.getString(ConfirmDialog.NEGATIVE_KEY);
        String string3 = args.getString(ConfirmDialog.NEUTRAL_KEY);
        // The builder comes from DialogFactory, and the message text is handed to it before any
        // buttons are added.
        AlertDialog.Builder builder = DialogFactory.createDialogBuilder(requireContext()).驁(charSequence2);
        // TextUtils.isEmpty is true for both null and "", so a missing key and an empty label both
        // leave this button out.
        if (!TextUtils.isEmpty(string)) {
            builder.ڨ(string, new DialogInterface.OnClickListener() {
                @Override // android.content.DialogInterface.OnClickListener
                public void onClick(DialogInterface dialogInterface, int i) {
                    String resultKey = AlertDialogFragment.this.resultKey;
                    // Without a resultKey the click sends no result and calls no callback.
                    if (resultKey == null) {
                        return;
                    }
                    // Code 1 marks the positive button in the result; the neutral button sends 3.
                    ConfirmDialog.sendResult(AlertDialogFragment.this, resultKey, 1);
                    // The target fragment is checked before the host activity, and the richer
                    // callback before the plain one; only the first match is notified, which is
                    // why each branch returns.
                    Fragment findTargetFragment = AlertDialogFragment.this.findTargetFragment(true);
                    if (findTargetFragment instanceof ConfirmDialog.ConfirmCallback) {
                        ((ConfirmDialog.ConfirmCallback) findTargetFragment).onPositive(resultKey);
                        return;
                    }
                    if (findTargetFragment instanceof ConfirmDialog.DismissCallback) {
                        ((ConfirmDialog.DismissCallback) findTargetFragment).onConfirmed();
                        return;
                    }
                    // The host activity is tried only when the target fragment matches neither
                    // callback, including when there is no target.
                    FragmentActivity hostActivity = AlertDialogFragment.this.getHostActivity();
                    if (hostActivity instanceof ConfirmDialog.ConfirmCallback) {
                        ((ConfirmDialog.ConfirmCallback) hostActivity).onPositive(resultKey);
                    } else if (hostActivity instanceof ConfirmDialog.DismissCallback) {
                        ((ConfirmDialog.DismissCallback) hostActivity).onConfirmed();
                    }
                }
            });
        }
        if (!TextUtils.isEmpty(string3)) {
            DialogInterface.OnClickListener neutralListener = new DialogInterface.OnClickListener() {
                @Override // android.content.DialogInterface.OnClickListener
                public void onClick(DialogInterface dialogInterface, int i) {
                    String resultKey = AlertDialogFragment.this.resultKey;
                    if (resultKey == null) {
                        return;
                    }
                    // Code 3 marks the neutral button, so a result listener can tell it apart from
                    // the positive one (1).
                    ConfirmDialog.sendResult(AlertDialogFragment.this, resultKey, 3);
                    Fragment findTargetFragment = AlertDialogFragment.this.findTargetFragment(true);
                    if (findTargetFragment instanceof ConfirmDialog.ConfirmNeutralCallback) {
                        ((ConfirmDialog.ConfirmNeutralCallback) findTargetFragment).onNeutralConfirmed(resultKey);
                        return;
                    }
                    if (findTargetFragment instanceof ConfirmDialog.NeutralCallback) {
                        ((ConfirmDialog.DismissCallback) findTargetFragment).onConfirmed();
                        return;
                    }
                    FragmentActivity hostActivity = AlertDialogFragment.this.getHostActivity();
                    if (hostActivity instanceof ConfirmDialog.ConfirmNeutralCallback) {
                        ((ConfirmDialog.ConfirmNeutralCallback) hostActivity).onNeutralConfirmed(resultKey);
                    } else if (hostActivity instanceof ConfirmDialog.NeutralCallback) {
                        ((ConfirmDialog.DismissCallback) hostActivity).onConfirmed();
                    }
                }
            };
            // Unlike the other two buttons, the neutral one is wired through the
            // AlertController.AlertParams object held by the builder, which receives string3 and
            // neutralListener.
            AlertController.AlertParams params = builder.蠲;
            params.鐱 = string3;
            params.ڨ = neutralListener;
        }
        if (!TextUtils.isEmpty(string2)) {
            builder.釂(string2, new DialogInterface.OnClickListener() {
                @Override // android.content.DialogInterface.OnClickListener
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The negative button sends no result and notifies no callback; it only
                    // cancels through the fragment.
                    AlertDialogFragment.this.cancel();
                }
            });
        }
        // A null title is skipped, so a missing title key gives a dialog with no title.
        if (charSequence != null) {
            builder.setTitle(charSequence);
        }
        return builder.create();
    }
}
