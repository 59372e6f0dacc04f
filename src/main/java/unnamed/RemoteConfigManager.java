package unnamed;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.RemoteConfigComponent;

import java.util.concurrent.Executor;

/**
 * Process-wide holder for the Remote Config instance; remoteConfig stays null if Firebase cannot
 * start.
 */
public final class RemoteConfigManager {
    public boolean initialized;
    public FirebaseRemoteConfig remoteConfig;

    public static final class Holder {
        public static final RemoteConfigManager INSTANCE;

        static {
            RemoteConfigManager remoteConfigManager = new RemoteConfigManager();
            init:
            {
                try {
                    FirebaseApp firebaseApp = FirebaseApp.曫();
                    firebaseApp.蠲();
                    remoteConfigManager.remoteConfig = ((RemoteConfigComponent) firebaseApp.羻.蠲(RemoteConfigComponent.class)).曫();
                } catch (IllegalStateException e) {
                    try {
                        String message = e.getMessage();
                        // If the default app was never initialized, it is initialized by hand
                        // here; a null result is reported and setup is skipped.
                        if (message != null && message.contains("Default FirebaseApp is not initialized")) {
                            if (FirebaseApp.驁(ExceptionUtils.AppAccess.getInstance()) == null) {
                                ExceptionUtils.AppAccess.reportException("blRemoteCfgManager()", new IllegalStateException("manually call FirebaseApp.initializeApp(Context) returns null", e));
                                break init;
                            }
                        }
                    } catch (Throwable e3) {
                        ExceptionUtils.AppAccess.reportException("blRemoteCfgManager()", e3);
                    }
                } catch (Exception e2) {
                    ExceptionUtils.AppAccess.reportException("blRemoteCfgManager()", e2);
                    break init;
                }
                // After a manual initialization remoteConfig is still null, so no settings are
                // applied.
                try {
                    if (remoteConfigManager.remoteConfig != null) {
                        FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
                        FirebaseRemoteConfig firebaseRemoteConfig = remoteConfigManager.remoteConfig;
                        FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings(builder);
                        Executor executor = firebaseRemoteConfig.屭;
                        // Settings are applied asynchronously on the config's own executor.
                        Tasks.屭(new ApplySettingsTask(firebaseRemoteConfig, settings), executor);
                    }
                } catch (Throwable unused) {
                    // applying the settings is optional
                }
            }
            INSTANCE = remoteConfigManager;
        }
    }
}
