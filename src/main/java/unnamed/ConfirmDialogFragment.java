/*
 * Wraps ConfirmDialog.show in three static factories, each creating a fresh ConfirmDialogFragment
 * and passing it to show along with the caller's title, subtitle and button texts. The three
 * differ in their host: an activity, a base window fragment or a permissions fragment. That way
 * the dialog shown is of this type, and the two factories that return it cast the result back.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

public class ConfirmDialogFragment extends ConfirmDialog {

    public static void show(FragmentActivity activity, String title, String subTitle,
                            String entryText, String okText, String cancelText) {
        ConfirmDialogFragment instance = (ConfirmDialogFragment) ConfirmDialog.show(activity,
                title, subTitle, entryText, okText, cancelText,
                null, new ConfirmDialogFragment());
    }

    public static ConfirmDialogFragment createForWindow(blBaseGgFrgWnd frag, String title, String subTitle,
                                                        String hintText, String entryText,
                                                        String okText, String cancelText) {
        ConfirmDialogFragment frg = new ConfirmDialogFragment();
        // The dialog is marked non-cancelable before it is handed to show, and only this window
        // variant carries that setting.
        frg.setCancelable(false);
        return (ConfirmDialogFragment) ConfirmDialog.show(frag, title, subTitle, hintText, entryText,
                okText, cancelText, frg);
    }

    public static ConfirmDialogFragment create(RequiredPermissionsFrg frag,
                                               String title, String subTitle, CharSequence linkText,
                                               String okText, String cancelText) {
        return (ConfirmDialogFragment) ConfirmDialog.show(frag, title, subTitle, linkText, okText, cancelText, null,
                new ConfirmDialogFragment());
    }
}
