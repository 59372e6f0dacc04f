/*
 * DialogFragment base that wraps show, dismiss and several lifecycle calls in try/catch, so
 * failures there are swallowed instead of thrown. On the first onStart it caches the alert
 * dialog's three buttons and then calls the onButtonsReady hook that subclasses override.
 * showSafely works out an activity from either an activity or a fragment, and shows the dialog
 * only when that activity is usable. createWithTheme records whether the fragment is being
 * restored from saved state, so subclasses can read it through mHasSavedState. setResultBundle
 * posts a fragment result keyed by the subclass's class name.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/** @noinspection unused*/
public class ButtonDialogFragment extends DialogFragment implements DialogInterface.OnShowListener {
    /**
     * Returns null when context is neither a FragmentActivity nor a Fragment, when the fragment
     * has no activity, or when the activity is not usable. Because show swallows its own
     * exceptions, a non-null return means show was called, not that it succeeded.
     */
    public static <T extends ButtonDialogFragment> T showSafely(Object context, T f, String tag, FragmentManager fragmentManager) {
        final FragmentActivity activity;
        if (context instanceof FragmentActivity) {
            activity = (FragmentActivity) context;
        } else if (context instanceof Fragment) {
            activity = ((Fragment) context).getActivity();
        } else {
            return null;
        }
        if ((activity != null) &&
                (ActivityHelper.isActivityUsable(activity))) {
            f.show(fragmentManager, tag);
            return f;
        }
        return null;
    }

    /**
     * Called at most once, from the first onStart, after the buttons are cached, and only if the
     * dialog is already showing.
     */
    public void onButtonsReady() {
    }

    /** The fragment set with setTargetFragment, or null when there is none or (with onlyAdded) it is no longer added. */
    @SuppressWarnings("deprecation")
    public final Fragment findTargetFragment(boolean onlyAdded) {
        Fragment target = getTargetFragment();
        if (target == null || (onlyAdded && !target.isAdded())) return null;
        return target;
    }

    @Override
    public final void onShow(DialogInterface di) {

    }

    public Button neutralButton;
    public Button positiveButton;
    public Button negativeButton;
    /**
     * Guards the button lookup so that later onStart calls, such as coming back from the
     * background, neither rebind the buttons nor fire onButtonsReady again.
     */
    public boolean mButtonsBound = false;
    public boolean mHasSavedState;

    @Override
    public void onStart() {
        try {
            super.onStart();
        } catch (Exception ignored) {
        }
        if (!mButtonsBound) {
            mButtonsBound = true;
            Dialog dialog = getDialog();
            if (dialog != null) {
                // Handles both the androidx and the framework AlertDialog. For any other Dialog
                // type the three button fields stay null.
                if (dialog instanceof AlertDialog) {
                    AlertDialog ad = ((AlertDialog) dialog);
                    positiveButton = ad.getButton(DialogInterface.BUTTON_POSITIVE);
                    negativeButton = ad.getButton(DialogInterface.BUTTON_NEGATIVE);
                    neutralButton = ad.getButton(DialogInterface.BUTTON_NEUTRAL);
                } else if (dialog instanceof android.app.AlertDialog) {
                    android.app.AlertDialog ad = ((android.app.AlertDialog) dialog);
                    positiveButton = ad.getButton(DialogInterface.BUTTON_POSITIVE);
                    negativeButton = ad.getButton(DialogInterface.BUTTON_NEGATIVE);
                    neutralButton = ad.getButton(DialogInterface.BUTTON_NEUTRAL);
                }
                dialog.findViewById(android.R.id.message);
                if (dialog.isShowing()) {
                    onButtonsReady();
                }
            }
        }
    }

    public void dismissSafely() {
        final FragmentActivity activity = getActivity();
        if ((activity != null) && (ActivityHelper.isActivityUsable(activity))) {
            try {
                dismiss();
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Style 0 is DialogFragment.STYLE_NORMAL. A themeResId of zero or less keeps the default
     * theme.
     */
    public final void createWithTheme(int themeResId, Bundle savedInstanceState) {
        mHasSavedState = savedInstanceState != null;
        super.onCreate(savedInstanceState);
        if (themeResId > 0) {
            setStyle(0, themeResId);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        try {
            super.onActivityCreated(savedInstanceState);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public final void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (Exception ignored) {
        }
    }

    /**
     * The result key is the runtime class name, so a listener has to register under the concrete
     * subclass's name to receive it.
     */
    public final void setResultBundle(Bundle result) {
        getParentFragmentManager().setFragmentResult(this.getClass().getName(), result);
    }
}
