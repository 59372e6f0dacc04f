// Stand-in for com.google.firebase.sessions.FirebaseSessionsComponent (firebase-sessions, not
// served here): only the data store file preparation that the copied lambdas call.
package com.google.firebase.sessions;

import java.io.File;

public interface FirebaseSessionsComponent {
    interface MainModule {
        Companion Companion = new Companion();

        final class Companion {
            /** Makes sure the data store file's folder exists. */
            public void prepDataStoreFile(File file) {
                File parent = file.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
            }
        }
    }
}
