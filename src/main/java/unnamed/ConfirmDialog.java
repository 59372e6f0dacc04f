/*
 * Shows a reusable confirm dialog and reports which button ended it. show() packs the title,
 * message and button labels into the fragment arguments, reuses a dialog already registered under
 * the same tag, and shows it through the caller's fragment manager; onCreateDialog rebuilds the
 * AlertDialog from those arguments. Each outcome is reported twice: as a fragment result under
 * this class's name, and to a callback interface on the target fragment or, failing that, on the
 * host activity. Positive, neutral and cancel outcomes carry codes 1, 3 and -1. The negative
 * button and a cancelled dialog both go through cancel().
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public class ConfirmDialog extends ButtonDialogFragment {
    /**
     * Argument keys are the class name plus a suffix, for example ".t" for the title, which keeps
     * them apart from other keys in the same bundle.
     */
    public static final String TITLE_KEY = Intrinsics.stringPlus(ConfirmDialog.class.getName(), ".t"), //NON-NLS
            MESSAGE_KEY = Intrinsics.stringPlus(ConfirmDialog.class.getName(), ".m"), //NON-NLS
            POSITIVE_KEY = Intrinsics.stringPlus(ConfirmDialog.class.getName(), ".ok"), //NON-NLS
            NEGATIVE_KEY = Intrinsics.stringPlus(ConfirmDialog.class.getName(), ".cancel"), //NON-NLS
            NEUTRAL_KEY = Intrinsics.stringPlus(ConfirmDialog.class.getName(), ".neutral"); //NON-NLS

    /**
     * Posts a bundle with the dialog's tag and a button code under the class name as result key,
     * so a listener for that key receives every confirm dialog's outcome and must filter by tag.
     * An IllegalStateException, such as the fragment having no manager any more, is swallowed so
     * the callback dispatch that follows still runs.
     */
    public static void sendResult(ConfirmDialog wnd, String reqTag, int btn) {
        try {
            Bundle ret = new Bundle();
            ret.putString("tag", reqTag); //NON-NLS
            ret.putInt("btn", btn); //NON-NLS
            wnd.getParentFragmentManager().setFragmentResult(ConfirmDialog.class.getName(), ret);
        } catch (IllegalStateException e) { /* ignored */ }
    }

    /**
     * Returns null when the caller is neither a FragmentActivity nor a Fragment, when the tag is
     * held by another fragment type, or when the window is reported invalid. Otherwise it returns
     * the existing or newly shown dialog.
     */
    public static ConfirmDialog show(final Object caller, final String tag, final CharSequence title,
                                     final CharSequence msg, final String positive, final String negative,
                                     final String neutral, final ConfirmDialogFragment dlg) {
        Fragment fragment = null;
        FragmentActivity activity = null;
        if (caller instanceof FragmentActivity) {
            activity = (FragmentActivity)caller;
        } else if (caller instanceof Fragment) {
            fragment = (Fragment)caller;
        } else {
            return null;
        }
        final FragmentManager fm;
        // An activity caller uses its support manager; a fragment caller uses its parent manager,
        // so the dialog sits beside that fragment.
        if (null != activity) {
            fm = activity.getSupportFragmentManager();
        } else {
            fm = fragment.getParentFragmentManager();
        }
        final Fragment f = fm.findFragmentByTag(tag);
        // Reusing a dialog found by tag avoids a second copy, for example after a double tap; the
        // found dialog keeps its old arguments.
        if (null != f) {
            if (f instanceof ConfirmDialog) {
                return (ConfirmDialog)f;
            } else {
                return null;
            }
        }
        if (BaseFragmentWnd.IsWndInvalid(null != activity ? activity : fragment.getActivity())) {
            return null;
        }
        final Bundle args = new Bundle();
        // Labels live in the arguments so onCreateDialog can rebuild the buttons when the dialog
        // is recreated.
        args.putCharSequence(TITLE_KEY, title);
        args.putCharSequence(MESSAGE_KEY, msg);
        args.putString(POSITIVE_KEY, positive);
        args.putString(NEGATIVE_KEY, negative);
        args.putString(NEUTRAL_KEY, neutral);
        dlg.setArguments(args);
        if (null != fragment) {
            // Only fragment callers get a target; activity callers are reached through
            // getActivity() in the button handlers.
            dlg.setTargetFragment(fragment, 0);
        }
        return (ConfirmDialog) ButtonDialogFragment.showSafely(caller, dlg, tag, fm);
    }
    @Override
    public void onCancel(@Nullable DialogInterface dialog) {
        // Routing cancellation through cancel() makes a back press report the same -1 result as
        // the negative button.
        cancel();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Bundle args = requireArguments();
        final CharSequence title = args.getCharSequence(TITLE_KEY);
        final CharSequence msg = args.getCharSequence(MESSAGE_KEY);
        final String positive = args.getString(POSITIVE_KEY);
        final String negative = args.getString(NEGATIVE_KEY);
        final String neutral = args.getString(NEUTRAL_KEY);
        final FragmentActivity activity = getActivity();
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(msg);
        // A button is added only for a non-empty label, so passing null or "" leaves that button
        // out.
        if (!TextUtils.isEmpty(positive)) {
            builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    // Without a tag, neither a result nor a callback is sent.
                    if (null != getTag()) {
                        sendResult(ConfirmDialog.this, getTag(), 1);
                        // The target fragment is tried before the activity, and within one
                        // receiver ConfirmCallback wins over DismissCallback; for example, an
                        // activity implementing both only gets onPositive.
                        final Fragment caller = findTargetFragment(true);
                        if (caller instanceof ConfirmCallback) {
                            ((ConfirmCallback)caller).onPositive(getTag());
                        } else if (caller instanceof DismissCallback) {
                            ((DismissCallback)caller).onConfirmed();
                        } else {
                            final FragmentActivity activity = getActivity();
                            if (activity instanceof ConfirmCallback) {
                                ((ConfirmCallback)activity).onPositive(getTag());
                            } else if (activity instanceof DismissCallback) {
                                ((DismissCallback)activity).onConfirmed();
                            }
                        }
                    }
                }
            });
        }
        if (!TextUtils.isEmpty(neutral)) {
            builder.setNeutralButton(neutral, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialogInterface, final int i) {
                    if (null != getTag()) {
                        sendResult(ConfirmDialog.this, getTag(), 3);
                        final Fragment caller = findTargetFragment(true);
                        // A target fragment that implements neither neutral interface falls
                        // through to the activity, even if it implements ConfirmCallback.
                        if (caller instanceof ConfirmNeutralCallback) {
                            ((ConfirmNeutralCallback)caller).onNeutralConfirmed(getTag());
                        } else if (caller instanceof NeutralDismissCallback) {
                            ((NeutralDismissCallback)caller).onNeutralDismissed();
                        } else {
                            final FragmentActivity activity = getActivity();
                            if (activity instanceof ConfirmNeutralCallback) {
                                ((ConfirmNeutralCallback)activity).onNeutralConfirmed(getTag());
                            } else if (activity instanceof NeutralDismissCallback) {
                                ((NeutralDismissCallback)activity).onNeutralDismissed();
                            }
                        }
                    }
                }
            });
        }
        if (!TextUtils.isEmpty(negative)) {
            builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialogInterface, final int i) {
                    // Same path as cancelling the dialog, reporting -1.
                    cancel();
                }
            });
        }
        // Only a null title is skipped; an empty title is still set.
        if (null != title) {
            builder.setTitle(title);
        }
        return builder.create();
    }

    /**
     * Sends -1, then calls onNegative or onCancelled using the same receiver order as the positive
     * button. Nothing happens when the dialog has no tag.
     */
    public final void cancel() {
        if (null != getTag()) {
            sendResult(this, getTag(), -1);
            final Fragment caller = findTargetFragment(true);
            if (caller instanceof ConfirmCallback) {
                ((ConfirmCallback)caller).onNegative(getTag());
            } else if (caller instanceof DismissCallback) {
                ((DismissCallback)caller).onCancelled();
            } else {
                final FragmentActivity activity = getActivity();
                if (activity instanceof ConfirmCallback) {
                    ((ConfirmCallback)activity).onNegative(getTag());
                } else if (activity instanceof DismissCallback) {
                    ((DismissCallback)activity).onCancelled();
                }
            }
        }
    }

    /**
     * Tag-free callbacks, for receivers that do not need to tell dialogs apart.
     */
    public interface DismissCallback {
        void onConfirmed(); //positive
        void onCancelled(); //negative
    }

    public interface NeutralDismissCallback extends DismissCallback {
        void onNeutralDismissed();
    }

    public interface ConfirmCallback {
        void onNegative(String tag);
        void onPositive(String tag);
    }

    /**
     * Extends ConfirmCallback, so an implementer also receives the tagged positive and negative
     * outcomes.
     */
    public interface ConfirmNeutralCallback extends ConfirmCallback {
        void onNeutralConfirmed(String tag);
    }
}
