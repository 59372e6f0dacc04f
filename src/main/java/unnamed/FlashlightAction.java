/*
 * Flashlight profile action whose mode is 0 (light on) or 1 (flash pattern), with flash and repeat
 * counts. The three values round-trip through JSON under short keys and feed the summary, log
 * message and description text. apply switches the light on, or in flash mode saves a generated
 * pattern in the per-profile state store under that store's lock. resume simply re-runs apply, and
 * stop switches the light off and, in flash mode, clears that stored state.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.main.CoreApp;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class FlashlightAction extends BaseAction {
    public int mode;
    /**
     * A negative value means repeat until stopped; otherwise the displayed repeat number is
     * repeatCount - 1.
     */
    public int repeatCount;
    public int flashCount;

    public FlashlightAction(int mode, int repeatCount, int flashCount) {
        this.mode = mode;
        this.repeatCount = repeatCount;
        this.flashCount = flashCount;
    }

    public FlashlightAction() {
        // The default is mode 0 (on), with one repeat and one flash.
        this(0, 1, 1);
    }

    public static boolean hasFlash() {
        // The feature lookup is made once and cached in a shared nullable Boolean; later calls
        // return the cached answer.
        if (null == FlashlightPatterns.supported)
            FlashlightPatterns.supported =  CoreApp.InstanceHolder.getInstance().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        return FlashlightPatterns.supported;
    }

    @Override
    public final String getName() {
        return "Flashlight";
    }

    @Override
    public final String getKey() {
        return "fsl";
    }

    @Override
    public final String getSummary() {
        CoreApp app = CoreApp.InstanceHolder.getInstance();
        // Mode 0 returns a fixed string, and every other mode, not only 1, builds the flash
        // summary.
        if (0 == mode) {
            return app.getString(2131886980);
        }

        Locale loc = LocaleManager2.getAppLocale();
        StringBuilder buff = new StringBuilder();
        // For example, flashCount 3 with repeatCount 4 gives "<flash> #3 <repeat> #3", while
        // repeatCount 0 or 1 adds no repeat part.
        buff.append(app.getString(2131886599)).append(" #").append(flashCount);
        if (repeatCount < 0) {
            buff.append(' ').append(app.getString(2131887111).toLowerCase(loc));
        } else {
            if (repeatCount > 1) {
                buff.append(' ').append(app.getString(2131886643).toLowerCase(loc)).append(" #").append(repeatCount - 1);
            }
        }
        return buff.toString();
    }

    @Override
    public final JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            // "t" holds the action key "fsl" so the type can be identified when the JSON is read
            // back.
            json.put("t", getKey());
            json.put("md", mode);
            json.put("rc", repeatCount);
            json.put("fc", flashCount);
            return json;
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("flashlight", e);
            // A put failure is reported and yields null instead of a partial object.
            return null;
        }
    }

    @Override
    public final BaseAction fromJson(JSONObject json) {
        // Null input, or any of md/rc/fc missing or non-integer, produces the default action; one
        // bad key discards the others.
        if (null == json) {
            return new FlashlightAction();
        }
        try {
            int mode = json.getInt("md");
            int repeatCount = json.getInt("rc");
            int flashCount = json.getInt("fc");
            return new FlashlightAction(mode, repeatCount, flashCount);
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("parse flashlight", e);
            return new FlashlightAction();
        }
    }

    @Override
    public final void bindView(Context ctx, int slot, LifecycleOwner lifecycleOwner, View view, Profile profile) {
        // The view holder is reused while the view's tag already holds a ConfigActionHandler;
        // otherwise a new one is created and stored in the tag.
        this.position = slot;
        Object holder = view.getTag();
        if (!(holder instanceof ConfigActionHandler)) {
            holder = new ConfigActionHandler(ctx, lifecycleOwner, view);
            view.setTag(holder);
        }
        ConfigActionHandler item = (ConfigActionHandler) holder;
        item.bind(this, profile);
    }

    @Override
    public final boolean isRevertible() {
        return false;
    }

    @Override
    public final boolean isRepeatable() {
        return false;
    }

    @Override
    public final boolean isSupported() {
        return hasFlash();
    }

    @Override
    public final String getTitle() {
        return CoreApp.InstanceHolder.getInstance().getString(2131886123);
    }

    @Override
    public final boolean apply() {
        // result stays false when there is no flash hardware or the mode is neither 0 nor 1, which
        // adds ", error" to the report.
        boolean result = false;
        if (hasFlash()) {
            final int mode = this.mode;
            final int repeatCount = this.repeatCount;
            final int flashCount = this.flashCount;
            switch (mode) {
                case 0: // On
                    FlashlightPatterns.setFlashlight(true);
                    result = true;
                    break;
                case 1: // Flash
                    // Without a profile nothing is stored, but flash mode still counts as success.
                    if (null != profile) {
                        ArrayList<Integer> newData = FlashlightPatterns.buildPattern(repeatCount, flashCount);
                        final long profId = profile.id;

                        ProfileStateStore ss = ProfileStateStore.Holder.instance;
                        // Opening, reading, writing and closing the state all happen while holding
                        // ss.lock, so they form one step relative to other code that takes the
                        // same lock.
                        synchronized (ss.lock) {
                            JsonPrefs statePrefs = ss.openState(profId, getKey());
                            boolean storeData = true;
                            if (statePrefs.hasKey("d")) {
                                ArrayList<Integer> lastData = new ArrayList<>();
                                statePrefs.fillIntList(lastData);
                                long lastTime = statePrefs.getLong(0L, "l");
                                // The stored pattern is kept only when its length matches and it
                                // is under an hour old (3,600,000 ms). For example, data saved 59
                                // minutes earlier with the same size is reused.
                                if (lastData.size() != newData.size()) {
                                    // different pattern
                                } else if (lastTime + 60 * 60 * 1000L <= System.currentTimeMillis()) {
                                    // info expired
                                } else { // can reuse last time's data
                                    storeData = false;
                                }
                            }

                            // Rewriting also refreshes the timestamp "l", which restarts the
                            // one-hour window.
                            if (storeData) {
                                JsonPrefs.Editor editor = statePrefs.new Editor();
                                editor.putStringList("d", newData);
                                editor.putLong(System.currentTimeMillis(), "l");
                                // "i" starts at the last index; a 6-entry pattern stores 5.
                                editor.putInt(newData.size() - 1, "i");
                                editor.commit();
                            }
                            ss.closeState(statePrefs, profId, getKey());
                        }
                    }
                    result = true;
                    break;
            }
        }

        String actionMsg;
        switch (mode) {
            case 0: // On
                actionMsg = "ON";
                break;
            case 1: // Flash
                actionMsg = "FLASH";
                break;
            default:
                actionMsg = "UNKNOWN";
                break;
        }
        // Unlike getSummary, repeatCount 1 already appends "REPEAT #0" here; a negative value
        // appends "REPEAT UNTIL STOP".
        if (mode == 1) {
            actionMsg += " #" + this.flashCount;
            if (repeatCount < 0) {
                actionMsg += " REPEAT UNTIL STOP";
            } else if (repeatCount >= 1) {
                actionMsg += " REPEAT #" + (this.repeatCount - 1);
            }
        }
        CoreApp app = CoreApp.InstanceHolder.getInstance();
        // On success the suffix is empty, so only the action text is shown.
        ReportTextUtil.appendAndShow(new StringBuilder("flashlight: ").append(actionMsg), result ? "" : ", error", app);
        return result;
    }

    @Override
    public final boolean resume() {
        // Because resume re-runs apply, a flash pattern stored within the last hour with the same
        // length is kept rather than rebuilt.
        return apply();
    }

    @Override
    public final boolean stop() {
        boolean result = true;
        // The light is turned off in every mode. Only flash mode then clears the profile state,
        // and it returns false when there is no profile.
        FlashlightPatterns.setFlashlight(false);
        if (mode == 1) {
            if (null != profile) {
                ProfileStateStore.clearState(profile.id, getKey());
            } else {
                result = false;
            }
        }
        return result;
    }

    @Override
    public final BaseAction getFallback() {
        return null;
    }

    @Override
    public final void appendDescription(Context ctx, StringBuilder buff) {
        buff.append(getName()).append(", ");
        switch (mode) {
            case 0:
                buff.append("ON");
                break;
            case 1:
                buff.append("FLASH");
                break;
            default:
                buff.append("UNKNOWN");
                break;
        }
        if (mode == 1) {
            // The repeat part is always written in flash mode; repeatCount -1 prints "repeat #-2".
            buff.append(" #").append(flashCount).append(" repeat #").append(this.repeatCount - 1);
        }
        // Each description ends with "$\n".
        buff.append("$\n");
    }
}
