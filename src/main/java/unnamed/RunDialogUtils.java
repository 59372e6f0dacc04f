package unnamed;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.main.CoreApp;

/**
 * Dialog for a profile that a one-off rule is running: names the rule and offers to stop it.
 * Written from its callers (ShowDialogDummyWnd); the profile id is passed in the arguments.
 */
public class RunDialogUtils extends BaseDialogFragment2 {
    public static final String PID_EXTRA = RunDialogUtils.class.getName() + ".pid";
    public static final String TAG = RunDialogUtils.class.getName();

    /**
     * Shows the dialog unless one with the same tag is already there. Returns whether it is (now)
     * shown.
     */
    public static boolean showDialogOnce(Class<? extends RunDialogUtils> clz, FragmentActivity activity,
            FragmentManager fm, long profileId) {
        if (fm.findFragmentByTag(TAG) != null) {
            return true;
        }
        try {
            RunDialogUtils fragment = (clz == null ? RunDialogUtils.class : clz).newInstance();
            Bundle args = new Bundle();
            args.putLong(PID_EXTRA, profileId);
            fragment.setArguments(args);
            return ActivityDialogFragment.FragmentLauncher.showDialog(activity, fragment, fm, TAG);
        } catch (Exception e) {
            BaseApp.AppAccess.reportException("show RunDialogUtils", e);
            return false;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        CoreApp.InstanceHolder.getInstance();
        Profile profile = ProfileManager.Holder.INSTANCE.findProfileById(requireArguments().getLong(PID_EXTRA));
        final RuleManager rm = RuleManager.Holder.INSTANCE;
        final ProfileRule rule = profile == null ? null : rm.findRunningRuleForProfile(profile);
        return DialogFactory.createDialogBuilder(requireContext())
                .setTitle(rule == null ? null : rule.name)
                .setPositiveButton(R.string.rpq_stop, (dialog, which) -> {
                    if (rule != null) {
                        rm.cancelRule(rule);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
