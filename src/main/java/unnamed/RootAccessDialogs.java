package unnamed;

import androidx.fragment.app.FragmentActivity;

import com.lorsaza.gphone.ap.R;

/**
 * Dialogs about the "root_access" setting. PrefWnd shows the explanation once the setting has
 * been turned on and the device is rooted.
 */
public final class RootAccessDialogs {

    private RootAccessDialogs() {
    }

    /**
     * Tells the user what root access is used for; a plain message dialog with an OK button.
     */
    public static void showRootExplanation(FragmentActivity activity) {
        MessageDialogFragment.showFrom(activity, activity.getString(R.string.prefs_root_explanation_title),
                activity.getString(R.string.prefs_root_explanation_msg));
    }
}
