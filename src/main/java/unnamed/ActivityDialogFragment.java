/*
 * A base class for dialog fragments that shows, themes, styles and dismisses them. The static show
 * method builds a fragment by reflection from its class, sets its arguments, and hands it to
 * FragmentLauncher. FragmentLauncher shows it only after the activity passes a state check.
 * onCreate picks the theme that onCreateDialog later reads through getTheme(). dismissSafely
 * applies the same state check before dismissing.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;
import com.google.android.material.internal.ThemeEnforcement;

public abstract class ActivityDialogFragment extends ButtonDialogFragment {
    public static final boolean show(FragmentActivity activity, Class<? extends ActivityDialogFragment> dlgFrgClass, String tag, Bundle fragmentArgs) {
        try {
            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            // Returns false for an invalid window before the fragment manager is searched.
            if (blBaseGgFrgWnd.IsWndInvalid(activity)) {
                return false;
            }
            Fragment existing = supportFragmentManager.findFragmentByTag(tag);
            Class<?> oldClass = existing != null ? existing.getClass() : null;
            // If a fragment of the same class is already under this tag, the call returns true
            // without creating a second one. For example, a second show of the same class with the
            // same tag adds nothing. A fragment of a different class under the tag does not block
            // the new one. With no existing fragment, null is compared with the requested class.
            if (ValueUtils.equalsNullSafe(oldClass, dlgFrgClass)) {
                return true;
            }
            // This needs a declared no-argument constructor that is accessible. Otherwise the
            // reflection exception reaches the catch below.
            ActivityDialogFragment dlgFrg = dlgFrgClass.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
            dlgFrg.setArguments(fragmentArgs);
            return FragmentLauncher.showDialog(activity, dlgFrg, supportFragmentManager, tag);
        } catch (Throwable thrown) {
            // Any throwable, including checked reflection exceptions, leaves this method unchanged
            // rather than wrapped.
            throw rethrow(thrown);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Context wrapper = requireContext();
        int[] iArr = ColorRes.attrBuffer;
        // This is the theme resource used when the context's theme is not a Material 3 theme.
        int n = 2131952450;
        if (ThemeEnforcement.isMaterial3Theme(requireContext())) {
            TypedValue typedValue = new TypedValue();

            Context dialogContext = wrapper;
            // For a Material 3 theme, the attribute's resolved data replaces the default. If the
            // attribute cannot be resolved, the theme becomes 0.
            if (!dialogContext.getTheme().resolveAttribute(2130968630, typedValue, true)) {
                typedValue = null;
            }
            if (typedValue != null) {
                n = typedValue.data;
            } else {
                n = 0;
            }
        }
        createWithTheme(n, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog takes the fragment's theme, which onCreate set through createWithTheme.
        return new SafeDialog(requireContext(), getTheme());
    }

    @Override
    public final void setupDialog(Dialog dialog, int id) {
        if (dialog instanceof AppCompatDialog) {
            // Styles 1 and 2 request one window feature. Style 3 also adds window flags first,
            // when a window exists. Any other style on an AppCompatDialog gets no setup at all.
            if (id == 1 || id == 2) {
                ((AppCompatDialog) dialog).supportRequestWindowFeature(1);
            } else if (id == 3) {
                Window window = dialog.getWindow();
                if (window != null) {
                    window.addFlags(24);
                }
                ((AppCompatDialog) dialog).supportRequestWindowFeature(1);
            }
        } else {
            // Dialogs that are not AppCompatDialog keep the superclass behaviour.
            super.setupDialog(dialog, id);
        }
    }

    @Override
    public final void dismissSafely() {
        FragmentActivity activity = getActivity();
        // Dismisses only with an attached activity whose state check passes. Exceptions from
        // dismiss are swallowed, so this method never throws from that call.
        if (activity != null && FragmentTransactions.isStateSafe(activity)) {
            try {
                dismiss();
            } catch (Exception ignored) {
            }
        }
    }

    // Rethrows checked reflection exceptions without wrapping them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as is. The RuntimeException
        // return type exists only so callers can write throw rethrow(...).
        throw (T) thrown;
    }

    public static final class FragmentLauncher {
        /**
         * Accepts either an activity or a fragment. A fragment without an activity ends in the log
         * branch and returns false.
         */
        public static boolean showDialog(Object oActivityOrFragment, ActivityDialogFragment dlgFrg, FragmentManager fragmentManager, String tag) {
            FragmentActivity activity;
            if (oActivityOrFragment instanceof FragmentActivity) {
                activity = (FragmentActivity) oActivityOrFragment;
            } else if (oActivityOrFragment instanceof Fragment) {
                activity = ((Fragment) oActivityOrFragment).getActivity();
            } else {
                // Any other argument type is reported through BaseApp with an
                // IllegalStateException, and the method returns false without showing anything.
                String error =
                        "blBaseGgDlgFrg.show error, oActivityOrFragment=" + oActivityOrFragment.getClass().getName();
                BaseApp.AppAccess.reportException(error, new IllegalStateException(error));
                return false;
            }
            if (activity == null || !FragmentTransactions.isStateSafe(activity)) {
                Logger2.logText(activity, "CanCommit() return false for " + dlgFrg.getClass().getName() + " tag=" + tag);
                return false;
            }
            // The dialog is shown only after the activity exists and its state check has passed,
            // and the method then returns true.
            dlgFrg.show(fragmentManager, tag);
            return true;
        }
    }
}
