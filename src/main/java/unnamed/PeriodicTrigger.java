/*
 * Builds a rule trigger that fires once every intervalMs. Constructing one clamps intervalMs to
 * between five seconds and one day. The time of the last firing is kept as lastTriggerTime from
 * TriggerBase. When useFirstStartTime is set, firings snap to a grid anchored at the hour and
 * minute of firstStartTime. isActive reports whether a full interval has passed since the last
 * firing. reset moves lastTriggerTime forward after a firing, and onStop schedules an alarm for
 * the next boundary. toJson and createAction round-trip the settings through the keys "int", "fst"
 * and "urf", with type tag "pod".
 */
package unnamed;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.main.CoreApp;

import java.util.Calendar;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class PeriodicTrigger extends TriggerBase {
    public long intervalMs;
    public final long firstStartTime;
    /**
     * When true, firings align to the time of day of firstStartTime; otherwise the interval counts
     * from the rule's start.
     */
    public final boolean useFirstStartTime;

    /**
     * One-hour interval with no time anchor.
     */
    public PeriodicTrigger() {
        this(3600000, 0, false);
    }

    @Override
    public final void showEditor(Context context, LifecycleOwner lifecycleOwner, View view, ProfileRule profileRule) {
        Object tag = view.getTag();
        if (!(tag instanceof TriggerItemHolder)) {
            tag = new TriggerItemHolder(context, lifecycleOwner, view);
            view.setTag(tag);
        }
        TriggerItemHolder holder = (TriggerItemHolder) tag;
        holder.trigger = this;
        holder.rule = profileRule;
        holder.clickListener = holder;
        holder.setViewEnabled(true);
        holder.titleText.setEnabled(true);
        String describe = describe();
        holder.setTitle(describe);
        Iterator it = profileRule.triggers.iterator();
        int i = -1;
        int i2 = 0;
        while (true) {
            if (!it.hasNext()) {
                break;
            } else if (((TriggerBase) it.next()) == this) {
                i = i2;
                break;
            } else {
                i2++;
            }
        }
        holder.trackOnceIndexed(i, describe);
        holder.setSummary(DurationFormatter.formatDuration(CoreApp.InstanceHolder.getInstance(), intervalMs, 0, Integer.MAX_VALUE));
        holder.setFlagged(false);
    }

    @Override
    public final JSONObject toJson() {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("t", "pod");
            jSONObject.put("int", this.intervalMs);
            jSONObject.put("fst", this.firstStartTime);
            jSONObject.put("urf", this.useFirstStartTime);
            return jSONObject;
        } catch (JSONException unused) {
            return null;
        }
    }

    @Override
    public final String describe() {
        return CoreApp.InstanceHolder.getInstance().getString(2131887216);
    }

    @Override
    public final void appendDescription(Context context, StringBuilder sb) {
        sb.append("Periodic");
        sb.append(", ");
        sb.append("every ");
        sb.append(DurationFormatter.formatDuration(context, this.intervalMs, 1, Integer.MAX_VALUE));
        sb.append(" start from ");
        if (this.useFirstStartTime) {
            sb.append(DateUtils.formatDateTime(context, this.firstStartTime, 524289));
        } else {
            sb.append("rule start time");
        }
        sb.append("$\n");
    }

    @Override
    public final void onStart(PermissionSet permissions) {
        if (DeviceChecks.isTargetAtLeast31(CoreApp.InstanceHolder.getInstance())) {
            permissions.addPermission("android.permission.SCHEDULE_EXACT_ALARM");
        }
    }

    @Override
    public final JSONObject loadState(boolean z) {
        JSONObject loadState = super.loadState(z);
        if (!z && this.useFirstStartTime) {
            Calendar instance = Calendar.getInstance();
            long timeInMillis = instance.getTimeInMillis();
            Calendar instance2 = Calendar.getInstance();
            instance2.setTimeInMillis(this.firstStartTime);
            instance.set(11, instance2.get(11));
            Calendar instance3 = Calendar.getInstance();
            instance3.setTimeInMillis(this.firstStartTime);
            instance.set(12, instance3.get(12));
            instance.set(13, 0);
            instance.set(14, 0);
            long timeInMillis2 = instance.getTimeInMillis();
            if (timeInMillis >= timeInMillis2) {
                long j = this.intervalMs;
                long j2 = (timeInMillis - timeInMillis2) / j;
                if (j2 > 0) {
                    timeInMillis2 += j * j2;
                }
            } else {
                timeInMillis2 -= this.intervalMs;
            }
            this.lastTriggerTime = timeInMillis2;
            // The computed time is saved right away, so isActive and onStop work from it.
            saveState();
        }
        return loadState;
    }

    @Override
    public final boolean isActive() {
        return System.currentTimeMillis() >= this.lastTriggerTime + this.intervalMs;
    }

    @Override
    public final PeriodicTrigger createAction(JSONObject jSONObject) {
        boolean z = false;
        if (jSONObject == null) {
            return new PeriodicTrigger();
        }
        try {
            long j = jSONObject.getLong("int");
            long j2 = jSONObject.getLong("fst");
            if (jSONObject.getBoolean("urf")) {
                z = true;
            }
            return new PeriodicTrigger(j, j2, z);
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("parse periodic trigger", e);
            return new PeriodicTrigger();
        }
    }

    @Override
    public final void onStop(ObjectHolder objectHolder) {
        if ((Set) objectHolder.value != null && this.loaded) {
            long j = this.lastTriggerTime;
            long currentTimeMillis = System.currentTimeMillis();
            long elapsed = currentTimeMillis < j ? 0 : currentTimeMillis - j;
            // next interval boundary after now, counted from the key time
            long alarmTime = FloatToIntConverter.scheduleAlarm(CoreApp.InstanceHolder.getInstance(), (elapsed / this.intervalMs + 1) * this.intervalMs + j);
            if (alarmTime != 0) {
                ((Set) objectHolder.value).add(Long.valueOf(alarmTime));
            }
        }
    }

    @Override
    public final void reset() {
        if (System.currentTimeMillis() >= this.lastTriggerTime + this.intervalMs) {
            long j = this.lastTriggerTime;
            long currentTimeMillis = System.currentTimeMillis();
            if (this.useFirstStartTime) {
                long j2 = (currentTimeMillis - j) / this.intervalMs;
                if (j2 > 0) {
                    currentTimeMillis = j + (j2 * this.intervalMs);
                } else {
                    currentTimeMillis = j;
                }
            }
            this.lastTriggerTime = currentTimeMillis;
            saveState();
        }
    }

    /**
     * Clamps the interval: 1000 becomes 5000, and two days becomes 86400000, one day.
     */
    public PeriodicTrigger(long j, long j2, boolean z) {
        long j3;
        if (j < 5000) {
            j3 = 5000;
        } else {
            j3 = j > 86400000 ? 86400000 : j;
        }
        this.intervalMs = j3;
        this.firstStartTime = j2;
        this.useFirstStartTime = z;
    }
}
