/*
 * Wraps a dialog fragment so that creating, showing and starting it swallow framework exceptions,
 * and gives subclasses a one-time onDialogShown hook. showIfAlive and dismissSafely check the
 * owning activity with ActivityHelper.isActivityUsable before acting. onStart drives the hook
 * through the shared started flag.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public abstract class BaseDialogFragment extends AppCompatDialogFragment implements DialogInterface.OnShowListener {
    /**
     * Set on the first onStart and never cleared, so onDialogShown runs at most once per instance.
     */
    public boolean started = false;

    public void onDialogShown() {
    }

    /**
     * The activity comes from a FragmentActivity, or from a Fragment's getActivity; any other
     * context, or a fragment with no activity, returns null. Because show catches its own
     * exceptions, a usable activity returns the dialog even if showing it failed.
     */
    public static BaseDialogFragment showIfAlive(Object context, ExpandableBottomSheet dialog, FragmentManager fragmentManager, String tag) {
        FragmentActivity activity = null;
        if (context instanceof FragmentActivity) {
            activity = (FragmentActivity) context;
        } else if (context instanceof Fragment) {
            activity = ((Fragment) context).getActivity();
        }
        if (activity != null) {
            if (ActivityHelper.isActivityUsable(activity)) {
                dialog.show(fragmentManager, tag);
                return dialog;
            }
            return null;
        }
        return null;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        try {
            super.onActivityCreated(savedInstanceState);
        } catch (Throwable th) {
        }
    }

    @Override
    public final void show(FragmentManager fragmentManager, String tag) {
        try {
            super.show(fragmentManager, tag);
        } catch (Exception ex) {
        }
    }

    @Override
    public final void onStart() {
        try {
            super.onStart();
        } catch (Exception ex) {
        }
        // The flag is set before the dialog is checked, so if the dialog is not showing on the
        // first start, the hook is skipped for good.
        if (!this.started) {
            this.started = true;
            Dialog dialog = getDialog();
            if (dialog != null && dialog.isShowing()) {
                onDialogShown();
            }
        }
    }

    public final void dismissSafely() {
        FragmentActivity activity = getActivity();
        // With no activity to check, dismiss is tried anyway; with an activity, the dialog is
        // dismissed only while that activity is usable.
        if (activity == null) {
            try {
                dismiss();
                return;
            } catch (Exception ex) {
                return;
            }
        }
        if (ActivityHelper.isActivityUsable(activity)) {
            try {
                dismiss();
            } catch (Exception ex) {
            }
        }
    }
}
