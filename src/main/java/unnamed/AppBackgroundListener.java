/*
 * Background-state listener for one FirebaseApp: when the app leaves the background (z is false)
 * it calls 曫 on the object returned by get() on the app's 釂 field; otherwise it only reads
 * FirebaseApp.鐱.
 */
package unnamed;

import com.google.firebase.FirebaseApp;

public final class AppBackgroundListener implements FirebaseApp.BackgroundStateChangeListener {
    public final FirebaseApp firebaseApp;

    public AppBackgroundListener(FirebaseApp firebaseApp2) {
        this.firebaseApp = firebaseApp2;
    }

    @Override
    public final void onBackgroundStateChanged(boolean z) {
        if (!z) {
            this.firebaseApp.釂.get().曫();
        } else {
            Object obj = FirebaseApp.鐱;
        }
    }
}
