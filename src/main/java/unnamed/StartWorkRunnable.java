/*
 * Runnable that, when run, asks the launcher's processor to start the work named by the stored
 * token with the stored runtime extras. All three values are captured at construction, so the
 * start can happen later on whichever thread runs this.
 */
package unnamed;

import androidx.work.WorkerParameters;
import androidx.work.impl.StartStopToken;
import androidx.work.impl.WorkLauncherImpl;

public final class StartWorkRunnable implements Runnable {
    public final WorkLauncherImpl mWorkLauncherImpl;
    public final StartStopToken mToken;
    public final WorkerParameters.RuntimeExtras mRuntimeExtras;

    public StartWorkRunnable(
            WorkLauncherImpl workLauncherImpl,
            StartStopToken token,
            WorkerParameters.RuntimeExtras runtimeExtras) {
        mWorkLauncherImpl = workLauncherImpl;
        mToken = token;
        mRuntimeExtras = runtimeExtras;
    }

    @Override
    public final void run() {
        mWorkLauncherImpl.getProcessor().startWork(mToken, mRuntimeExtras);
    }

}
