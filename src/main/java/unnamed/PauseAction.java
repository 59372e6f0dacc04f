/*
 * Profile action for a pause of 2 to 180 seconds. Its apply returns false; applyPause queues an
 * expiry entry due after the pause when the profile has actions, reschedules the next wakeup and
 * writes a report line. The length is stored in JSON under "tm" and edited through a SliderPrefWnd
 * cached in the view's tag.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.main.CoreApp;

import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public final class PauseAction extends BaseAction {
    /**
     * Seconds, kept within 2..180 by the constructor; values read from JSON pass through the same
     * clamp.
     */
    public int seconds;

    public PauseAction() {
        this(3);
    }

    public PauseAction(int seconds) {
        // non-positive values fall back to 3, 1 becomes 2; the upper limit is 180
        if (seconds < 2) {
            seconds = seconds <= 0 ? 3 : 2;
        }

        // Example: 200 becomes 180, and 45 stays 45.
        this.seconds = seconds > 180 ? 180 : seconds;
    }

    @Override
    public final String getTitle() {
        return CoreApp.InstanceHolder.getInstance().getString(2131886137);
    }

    @Override
    public final String getName() {
        return "Pause";
    }

    @Override
    public final String getKey() {
        return "pas";
    }

    @Override
    public final int getPriority() {
        return 2;
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final boolean apply() {
        // Always false; the timed pause is queued by applyPause.
        return false;
    }

    @Override
    public final boolean isRepeatable() {
        return false;
    }

    @Override
    public final String getSummary() {
        // Seconds become milliseconds for the formatter; 30 gives 30000.
        long delay = seconds * 1000L;
        CoreApp appAccess = CoreApp.InstanceHolder.getInstance();
        return DurationFormatter.formatDuration(appAccess, delay, 1, Integer.MAX_VALUE);
    }

    @Override
    public final BaseAction getFallback() {
        return null;
    }

    @Override
    public final BaseAction fromJson(JSONObject json) {
        if (json == null) {
            return new PauseAction();
        }

        try {
            // A missing or non-integer "tm" throws, is reported, and falls back to the 3-second
            // default.
            return new PauseAction(json.getInt("tm"));
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("parse pause", e);
        }

        return new PauseAction();
    }

    @Override
    public final JSONObject toJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("t", "pas");
            jsonObject.put("tm", seconds);
            return jsonObject;
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("pause", e);
            return null;
        }
    }

    @Override
    public final boolean isAvailable() {
        return true;
    }

    @Override
    public final void bindView(Context context, int viewType, LifecycleOwner lifecycleOwner, View view, Profile profile) {
        // position records the view type this action was bound at.
        this.position = viewType;
        Object slider = view.getTag();
        // The tag caches the slider binder, so a recycled view keeps its SliderPrefWnd.
        if (!(slider instanceof SliderPrefWnd)) {
            slider = new SliderPrefWnd(context, lifecycleOwner, view);
            view.setTag(slider);
        }
        ((SliderPrefWnd) slider).bind(this, profile);
    }

    @Override
    public final void appendDescription(Context context, StringBuilder sb) {
        sb.append("Pause");
        sb.append(", ");
        sb.append(seconds);
        sb.append("s$\n");
    }

    @Override
    public final void addPermissions(PermissionSet permissionSet) {
        // The exact-alarm permission is requested only when DeviceChecks.isTargetAtLeast31 returns
        // true.
        if (DeviceChecks.isTargetAtLeast31(CoreApp.InstanceHolder.getInstance())) {
            permissionSet.addPermission("android.permission.SCHEDULE_EXACT_ALARM");
        }
    }

    public final void applyPause(Profile profile, long ruleId) {
        CoreApp appAccess = CoreApp.InstanceHolder.getInstance();
        // The long multiplier keeps the product in long arithmetic, matching the millisecond
        // timestamp it is added to.
        long delayMillis = seconds * 1000L;
        ExpiryQueue pendingPauses = ExpiryQueue.Holder.instance;
        // a timed entry is queued only when the profile has actions
        if (Collections.unmodifiableList(profile.actions).size() != 0) {
            // The entry is due at now plus the pause and is tagged with the profile and rule. The
            // entries list is shared through the ExpiryQueue holder, so its lock is held while
            // adding.
            ExpiryQueue.Entry entry = new ExpiryQueue.Entry(System.currentTimeMillis() + delayMillis, profile, ruleId);
            synchronized (pendingPauses.entries) {
                pendingPauses.entries.add(entry);
            }
        }
        // The wakeup is rescheduled whether or not an entry was queued.
        ProfileManager.scheduleNextWakeup(appAccess);
        // Example: 5 seconds, rule 12 and profile 3 report "pause: 5s for profile #3" with the
        // detail " by rule #12"; rule 0 leaves the detail empty.
        String detail = ruleId == 0 ? "" : ConfigFetchContinuation.appendLong(ruleId, " by rule #");
        ReportTextUtil.appendAndShow(new StringBuilder("pause: ").append(seconds).append("s for profile #").append(profile.id), detail, appAccess);
    }
}
