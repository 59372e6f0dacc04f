/*
 * Defers building one of three values until invoke is called, choosing by caseIndex and casting
 * payload to the type that case needs. A payload of the wrong type fails with ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.os.BaseBundle;

import androidx.fragment.app.Fragment;

import com.google.firebase.sessions.ProcessDataManagerImpl;
import com.google.firebase.sessions.ProcessDetailsProvider;

public final class SwitchingSupplier implements Producer
{
    public final int caseIndex;
    public final Object payload;

    public SwitchingSupplier(final int caseIndex, final Object payload) {
        this.caseIndex = caseIndex;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        final int caseIndex = this.caseIndex;
        final Object payload = this.payload;
        switch (caseIndex) {
            default: {
                // Any index other than 0 and 1 lands here and returns the boolean stored in a
                // SerializableBoolean.
                return ((SerializableBoolean)payload).value;
            }
            case 1: {
                final ShowCondsValueDialog dialog = (ShowCondsValueDialog)payload;
                BaseBundle arguments = ((Fragment)dialog).mArguments;
                // The row id defaults to 0 when the fragment has no arguments or the key is
                // absent.
                long rid = 0L;
                if (arguments != null) {
                    rid = arguments.getLong(ShowCondsValueDialog.ARG_RID, 0L);
                }
                return new ShowCondsValueDialog.EvalViewModelFactory(rid);
            }
            case 0: {
                final ProcessDataManagerImpl processDataManager = (ProcessDataManagerImpl)payload;
                final Context context = processDataManager.appContext;
                return ProcessDetailsProvider.getMyProcessDetails(context);
            }
        }
    }
}
