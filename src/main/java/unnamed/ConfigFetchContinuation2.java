/*
 * One object serves two unrelated callbacks, and target must match the role being used. As a task
 * continuation, target is cast to a remote-config instance. As a slider label formatter, target is
 * cast to a slider dialog. Using a role whose cast fails throws ClassCastException.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.slider.LabelFormatter;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

public final class ConfigFetchContinuation2 implements SuccessContinuation, LabelFormatter {
    @Override
    public Task then(Object o) {
        FirebaseRemoteConfig config = (FirebaseRemoteConfig) target;
        // The incoming Void result is only cast and never read. The returned task is built from
        // two tasks taken from the config and passed to ConfigActivateListener2 together with the
        // config.
        Void void_ = (Void) o;
        Task<ConfigContainer> task = config.羻.曫();
        Task<ConfigContainer> otherTask = config.驁.曫();
        return Tasks.釂(task, otherTask).ڨ(config.屭, new ConfigActivateListener2(config, task, otherTask));
    }

    public final Object target;

    public ConfigFetchContinuation2(Object target) {
        this.target = target;
    }

    @Override
    public String getFormattedValue(float value) {
        Fragment fragment = (SliderDialogs.SliderDialog) target;
        SliderDialogs.SliderDialog.Companion companion = SliderDialogs.SliderDialog.Companion;
        // The slider value is in seconds and is scaled to milliseconds before formatting. For
        // example, 2.5 becomes 2500, and the long cast drops any fraction left after scaling.
        return DurationFormatter.format(fragment.蠬(), (long) (value * 1000L), 1, Integer.MAX_VALUE);
    }
}
