/*
 * An action that opens the data roaming settings screen. If that launch throws, it tries the
 * internet connectivity panel on API 29 and later. checkState returns whether either screen was
 * started. The action is offered only when a cached support check and
 * TelephonyUtil.hasNetworkSupport both pass, and fromJson ignores its JSON and returns a fresh
 * instance.
 */
package unnamed;

import android.content.Intent;

import com.lorsaza.gphone.ap.main.CoreApp;

import org.json.JSONObject;

public final class MobileDataToggle extends LabelledCondition {
    /**
     * The support check runs once through LazyValue, and the cached result is reused on every
     * isAvailable call.
     */
    public static final LazyValue supported;

    static {
        ValueSupplier3 check = new ValueSupplier3(0);
        supported = new LazyValue<>(check);
    }

    @Override
    public final BaseAction fromJson(JSONObject object) {
        return new MobileDataToggle();
    }

    @Override
    public final boolean isAvailable() {
        // The cached support check runs first, so the network support is only asked when it passes.
        return (Boolean) supported.getValue() && TelephonyUtil.hasNetworkSupport();
    }

    @Override
    public final String getTitle() {
        return LabelledCondition.getLabel(2131886127);
    }

    @Override
    public final boolean checkState(CoreApp app) {
        // This stays true unless the panel launch throws.
        boolean launched = true;
        try {
            Intent intent = new Intent();
            intent.setAction("android.settings.DATA_ROAMING_SETTINGS");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            app.startActivity(intent);
            return true;
        } catch (Throwable e) {
            // fall back to the internet connectivity panel where it exists
            boolean hasPanel = DeviceChecks.isSdkAtLeast29();
            // Below API 29 the result is false and the panel is not tried.
            boolean result = false;
            if (hasPanel) {
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.settings.panel.action.INTERNET_CONNECTIVITY");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    app.startActivity(intent);
                } catch (Throwable e1) {
                    launched = false;
                }
                result = launched;
            }
            return result;
        }
    }

    @Override
    public final String getKey() {
        return "mdsu";
    }

    @Override
    public final String getName() {
        return "MobileDataSwitch(UI)";
    }
}
