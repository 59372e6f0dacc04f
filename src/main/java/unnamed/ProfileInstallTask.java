/*
 * Defers ProfileInstaller.writeProfile for a stored context, so it can be posted to an executor or
 * handler and run later.
 */
package unnamed;

import android.content.Context;

import androidx.profileinstaller.ProfileInstaller;

public final class ProfileInstallTask implements Runnable {
    public final Context context;

    public ProfileInstallTask(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        ProfileInstaller.writeProfile(this.context);
    }
}
