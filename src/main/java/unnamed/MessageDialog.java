/*
 * Shows a message with a single OK button as a dialog fragment and reports how it was closed.
 * showIfAbsent reuses a dialog already registered under the concrete class name as its tag;
 * otherwise it stores the title and message as arguments and shows a new one. onCreateDialog reads
 * those arguments back. Both OK and cancel publish a fragment result keyed by the class name, then
 * call a ResultListener on the target fragment or, failing that, on the hosting activity.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Simple message dialog with an OK button.
 */
public class MessageDialog extends ButtonDialogFragment {
    /**
     * Both keys derive from the class name; showIfAbsent writes them and onCreateDialog reads
     * them.
     */
    public static final String ARG_MESSAGE = MessageDialog.class.getName() + ".m", ARG_TITLE = MessageDialog.class.getName() + ".t";

    public interface ResultListener {
        /**
         * The OK button was pressed.
         */
        void onConfirmed();

        /**
         * The dialog was cancelled.
         */
        void onCancelled();
    }

    /**
     * Publishes a bundle with the dialog's tag and a button code (callers pass 1 for OK and -1 for
     * cancel) to the parent fragment manager, using this class's name as the request key. An
     * IllegalStateException, such as when the fragment has no manager, is swallowed so the
     * listener callbacks after it still run.
     */
    public static void sendResult(MessageDialog frag, String tag, int btn) {
        try {
            Bundle result = new Bundle();
            result.putString("tag", tag);
            result.putInt("btn", btn);
            frag.getParentFragmentManager().setFragmentResult(MessageDialog.class.getName(), result);
        } catch (IllegalStateException ise) {
            // ignored
        }
    }

    /**
     * Only a FragmentActivity can host the dialog; any other Context is ignored and nothing is
     * shown.
     */
    public static void showMessage(Context swa, String title, String msg) {
        if (swa instanceof FragmentActivity) {
            FragmentActivity act = (FragmentActivity) swa;
            showIfAbsent(act, title, msg, new MessageDialog());
        }
    }

    /**
     * Returns the instance already showing, the newly shown one, or null. Null comes back when
     * parent is neither an activity nor a fragment, when the tag is taken by a non-MessageDialog,
     * or when the window is invalid. Because the tag is the class name, each manager holds at most
     * one dialog of a given subclass.
     */
    public static <T extends MessageDialog> T showIfAbsent(Object parent, CharSequence title, CharSequence msg, T frag) {
        String parentTag = frag.getClass().getName();
        FragmentActivity act = null;
        Fragment parentFrag = null;
        if (parent instanceof FragmentActivity) {
            act = (FragmentActivity) parent;
        } else if (parent instanceof Fragment) {
            parentFrag = (Fragment) parent;
        } else {
            return null;
        }
        // A fragment parent shows the dialog in its own parent manager, next to itself rather than
        // as its child.
        FragmentManager parentMgr = act != null ? act.getSupportFragmentManager() : parentFrag.getParentFragmentManager();
        Fragment existing = parentMgr.findFragmentByTag(parentTag);
        if (existing != null) {
            if (existing instanceof MessageDialog) {
                return (T) existing;
            } else {
                return null;
            }
        }
        FragmentActivity wnd = act != null ? act : parentFrag.getActivity();
        if (BaseFragmentWnd.IsWndInvalid(wnd)) {
            return null;
        }

        Bundle args = new Bundle();
        args.putCharSequence(MessageDialog.ARG_TITLE, title);
        args.putCharSequence(MessageDialog.ARG_MESSAGE, msg);
        // Arguments are set only for a new dialog; a reused one keeps its old title and message.
        frag.setArguments(args);
        return (T) MessageDialog.showSafely(parent, frag, parentTag, parentMgr);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The fragment result is sent before the listener lookup, so a result listener and a
        // ResultListener can both receive the cancel.
        MessageDialog.sendResult(this, getTag(), -1);
        Fragment parent = findTargetFragment(true);
        if (parent instanceof ResultListener) {
            ResultListener p = (ResultListener) parent;
            p.onCancelled();
        } else {
            // The activity is asked only when no target fragment implements ResultListener.
            FragmentActivity act = getActivity();
            if (act instanceof ResultListener) {
                ResultListener l2 = (ResultListener) act;
                l2.onCancelled();
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Relies on the arguments set by showIfAbsent. A null title leaves the dialog without a
        // title, as checked below.
        Bundle args = getArguments();
        CharSequence title = args.getCharSequence(ARG_TITLE);
        CharSequence message = args.getCharSequence(ARG_MESSAGE);
        FragmentActivity act = getActivity();

        AlertDialog.Builder b = new AlertDialog.Builder(act)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Same order as onCancel: the fragment result goes out with code 1, then
                        // the listener is called.
                        sendResult(MessageDialog.this, MessageDialog.this.getTag(), 1);
                        Fragment parent = findTargetFragment(true);
                        if (parent instanceof ResultListener) {
                            ResultListener p = (ResultListener) parent;
                            p.onConfirmed();
                        } else {
                            FragmentActivity act = getActivity();
                            if (act instanceof ResultListener) {
                                ResultListener l2 = (ResultListener) act;
                                l2.onConfirmed();
                            }
                        }
                    }
                });
        if (null != title) {
            b.setTitle(title);
        }
        return b.create();
    }
}
