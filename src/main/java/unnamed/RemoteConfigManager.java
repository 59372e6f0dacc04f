/*
 * Builds one process-wide Firebase Remote Config holder the first time Holder is touched. The
 * static initializer gets Remote Config for the default FirebaseApp and initializes Firebase
 * itself when the default app is missing. It then applies default settings asynchronously. Every
 * failure is reported or swallowed and INSTANCE is still assigned, so remoteConfig may be null and
 * callers must check it.
 */
package unnamed;

import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public final class RemoteConfigManager {
    public boolean initialized;
    public FirebaseRemoteConfig remoteConfig;

    public static final class Holder {
        public static final RemoteConfigManager INSTANCE;

        static {
            RemoteConfigManager remoteConfigManager = new RemoteConfigManager();
            // Breaking out of this labeled block skips the settings step and goes straight to
            // publishing the instance.
            init:
            {
                try {
                    FirebaseApp firebaseApp = FirebaseApp.getInstance();
                    remoteConfigManager.remoteConfig = FirebaseRemoteConfig.getInstance(firebaseApp);
                } catch (IllegalStateException e) {
                    try {
                        String message = e.getMessage();
                        // Only the "not initialized" IllegalStateException triggers manual
                        // initialization with the app context; any other message leaves
                        // remoteConfig null.
                        if (message != null && message.contains("Default FirebaseApp is not initialized")) {
                            FirebaseApp initializedApp = FirebaseApp.initializeApp(BaseApp.AppAccess.getInstance());
                            if (initializedApp == null) {
                                BaseApp.AppAccess.reportException("blRemoteCfgManager()", new IllegalStateException("manually call FirebaseApp.initializeApp(Context) returns null", e));
                                break init;
                            }
                            remoteConfigManager.remoteConfig = FirebaseRemoteConfig.getInstance(initializedApp);
                        }
                    } catch (Throwable e3) {
                        // Errors during recovery are only reported, and control then reaches the
                        // settings block, which skips itself while remoteConfig is null.
                        BaseApp.AppAccess.reportException("blRemoteCfgManager()", e3);
                    }
                } catch (Exception e2) {
                    BaseApp.AppAccess.reportException("blRemoteCfgManager()", e2);
                    break init;
                }
                // Settings are applied only when a remoteConfig instance could be obtained.
                try {
                    if (remoteConfigManager.remoteConfig != null) {
                        // No options are set on the builder, so the settings applied are the
                        // library defaults.
                        FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
                        FirebaseRemoteConfig firebaseRemoteConfig = remoteConfigManager.remoteConfig;
                        FirebaseRemoteConfigSettings settings = builder.build();
                        firebaseRemoteConfig.setConfigSettingsAsync(settings);
                    }
                } catch (Throwable unused) {
                    // applying the settings is optional
                }
            }
            INSTANCE = remoteConfigManager;
        }
    }
}
