package unnamed;

import androidx.fragment.app.Fragment;

import com.lorsaza.gphone.ap.trigger.condition.ProfileStateCond;
import com.lorsaza.gphone.ap.trigger.ui.ConfigConditionWnd;
import com.google.firebase.sessions.ProcessDataManagerImpl;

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
            case 1:
                // Kinds 0 and 1 were lambdas of library classes (a 150 ms delayed refresh, a lazy
                // value of ComponentActivity) merged into this class; the app never builds them and
                // the real libraries keep their own.
                throw new UnsupportedOperationException("kind " + kind);
            case 2:
                Fragment fragment = (ProfileStateFragment) arg;
                ProfileStateFragment.Companion companion = ProfileStateFragment.Companion;
                // Reads the condition from the fragment's host window, which must be a
                // ConfigConditionWnd.
                return (ProfileStateCond) ((ConfigConditionWnd) fragment.requireActivity()).condition;
            default:
                // Any kind above 2 takes this branch.
                ProcessDataManagerImpl manager = (ProcessDataManagerImpl) arg;
                return manager.getMyProcessDetails().getProcessName();
        }
    }
}
