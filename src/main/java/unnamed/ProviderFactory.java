package unnamed;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;

import com.lorsaza.gphone.ap.trigger.condition.ProfileStateCond;
import com.lorsaza.gphone.ap.trigger.ui.ConfigConditionWnd;
import com.google.firebase.sessions.ProcessDataManagerImpl;
import com.google.firebase.sessions.ProcessDetails;

/**
 * Producer that casts arg according to kind, so arg must match the type that kind expects or the
 * cast throws.
 */
public final class ProviderFactory implements Producer {
    
    public final int kind;
    public final Object arg;
    
    public ProviderFactory(int i, Object obj) {
        this.kind = i;
        this.arg = obj;
    }
    
    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                RefreshScheduler scheduler = (RefreshScheduler) arg;
                // Refresh delayed by 150 ms.
                return new RefreshScheduler.DelayedRefresh(150L, scheduler);
            case 1:
                ComponentActivity activity = (ComponentActivity) arg;
                return ComponentActivity.ァ(activity);
            case 2:
                Fragment fragment = (ProfileStateFragment) arg;
                ProfileStateFragment.Companion companion = ProfileStateFragment.Companion;
                // Reads the condition from the fragment's host window, which must be a
                // ConfigConditionWnd.
                return (ProfileStateCond) ((ConfigConditionWnd) fragment.requireActivity()).condition;
            default:
                // Any kind above 2 takes this branch.
                ProcessDataManagerImpl manager = (ProcessDataManagerImpl) arg;
                ProcessDetails currentProcessDetails = (ProcessDetails) manager.驁.getValue();
                return currentProcessDetails.蠲;
        }
    }
}
