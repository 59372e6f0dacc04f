package unnamed;

import com.lorsaza.gphone.ap.R;

import android.content.Intent;
import android.provider.Settings;

import com.lorsaza.gphone.ap.main.CoreApp;

import org.json.JSONObject;

/**
 * Action that opens the system Airplane Mode settings screen so the user can
 * toggle it manually.
 */
public final class AirplaneModeRule extends LabelledCondition {

    /** Lazily computed value returned by {@link #isSupported()}. */
    public static final LazyValue<Boolean> supportedFlag = new LazyValue<>(new AirplaneSettingsResolver());

    @Override
    public String getKey() {
        return "apsu";
    }

    @Override
    public String getName() {
        return "AirplaneSwitch(UI)";
    }

    @Override
    public String getTitle() {
        // The label comes from the toggle_airplane string resource.
        return getLabel(R.string.toggle_airplane);
    }

    @Override
    public boolean isSupported() {
        return supportedFlag.getValue();
    }

    @Override
    public BaseAction fromJson(JSONObject json) {
        // This action has no fields, so the JSON content is ignored.
        return new AirplaneModeRule();
    }

    /**
     * Launches the system Airplane Mode settings activity.
     *
     * @return {@code true} if the activity was launched successfully,
     *         {@code false} if an exception was thrown.
     */
    @Override
    public boolean checkState(CoreApp ctx) {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
            // NEW_TASK is needed because the activity is started from an application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
            return true;
        } catch (Throwable th) {
            return false;
        }
    }
}
