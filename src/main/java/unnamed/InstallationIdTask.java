/*
 * Runnable that, when run, reads the static FirebaseInstallations.鸓 field and then calls 屭() on
 * the FirebaseInstallations instance given at construction.
 */
package unnamed;

import com.google.firebase.installations.FirebaseInstallations;

public final class InstallationIdTask implements Runnable {

    /** Instance the work runs on. */
    public final FirebaseInstallations installations;

    public InstallationIdTask(FirebaseInstallations installations) {
        this.installations = installations;
    }

    @Override
    public final void run() {
        Object lock = FirebaseInstallations.鸓;
        this.installations.屭();
    }
}
