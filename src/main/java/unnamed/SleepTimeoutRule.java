/*
 * Profile action that sets the system screen-off timeout to a stored number of milliseconds. It
 * round-trips through JSON as {"t":"spt","to":millis}, writes Settings.System.SCREEN_OFF_TIMEOUT
 * in apply, and reports the outcome through ReportTextUtil. getFallback reads the current system
 * value and returns a rule carrying it when it differs from this rule's value. bindView builds the
 * labeled timeout options the first time a view is bound.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.main.CoreApp;

import org.json.JSONException;
import org.json.JSONObject;

public final class SleepTimeoutRule extends BaseAction {

    /**
     * Milliseconds, written unchanged to the setting; the no-argument constructor uses 15000.
     */
    public long timeoutMillis;

    public SleepTimeoutRule(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public SleepTimeoutRule() {
        this(15000L);
    }

    @Override
    public String getKey() {
        return "spt";
    }

    @Override
    public String getName() {
        return "SleepTimeout";
    }

    @Override
    public String getTitle() {
        Context ctx = CoreApp.InstanceHolder.getInstance();
        return ctx.getString(R.string.sleep_delay);
    }

    @Override
    public String getSummary() {
        long time = this.timeoutMillis;
        Context ctx = CoreApp.InstanceHolder.getInstance();
        return DurationFormatter.formatDuration(ctx, time, 0, Integer.MAX_VALUE);
    }

    @Override
    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("t", "spt");
            json.put("to", this.timeoutMillis);
            return json;
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("sleep timeout", e);
            return null;
        }
    }

    @Override
    public BaseAction fromJson(JSONObject json) {
        // A null object, a missing "to" key or a non-numeric value all yield the 15000 ms default
        // rather than null. Only the parse failure is reported.
        if (json == null) {
            return new SleepTimeoutRule();
        }
        try {
            long timeout = json.getLong("to");
            return new SleepTimeoutRule(timeout);
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("parse sleep timeout", e);
            return new SleepTimeoutRule();
        }
    }

    @Override
    public void addPermissions(PermissionSet permSet) {
        permSet.addPermission(Manifest.permission.WRITE_SETTINGS);
    }

    @Override
    public boolean apply() {
        long time = this.timeoutMillis;
        Context context = CoreApp.InstanceHolder.getInstance();
        boolean ok = false;

        try {
            ContentResolver resolver = context.getContentResolver();
            // ok is the return value of putLong. If the call throws, the message is logged at
            // debug level and ok stays false.
            ok = Settings.System.putLong(resolver,
                    Settings.System.SCREEN_OFF_TIMEOUT, time);
        } catch (Throwable th) {
            StringBuilder sb = new StringBuilder();
            sb.append("sleep timeout: set screen_off_timeout setting, ");
            sb.append(th.getMessage());
            String log = sb.toString();
            DiagnosticLog.logDebug(context, log);
        }

        CoreApp coreApp = CoreApp.InstanceHolder.getInstance();

        StringBuilder msgBuilder = new StringBuilder();
        msgBuilder.append("set sleep timeout: ");
        long duration = this.timeoutMillis;
        int minUnit = 0;
        int precision = Integer.MAX_VALUE;
        String formatted = DurationFormatter.formatDuration(
                CoreApp.InstanceHolder.getInstance(), duration, minUnit, precision);
        msgBuilder.append(formatted);

        String suffix;
        // The report always names the requested duration; a failed write only adds ", error" to
        // it.
        if (ok) {
            suffix = "";
        } else {
            suffix = ", error";
        }

        ReportTextUtil.appendAndShow(msgBuilder, suffix, coreApp);
        return ok;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public BaseAction getFallback() {
        Context ctx = CoreApp.InstanceHolder.getInstance();
        ContentResolver resolver = ctx.getContentResolver();
        // This default is used when reading the setting throws, so the comparison below still has
        // a value.
        long timeout = 15000L; // Default fallback

        try {
            timeout = Settings.System.getLong(resolver, Settings.System.SCREEN_OFF_TIMEOUT);
        } catch (Throwable th) {
            BaseApp.AppAccess.reportException("get sleep timeout", th);
        }

        // Example: a system value of 30000 with this rule at 60000 returns a new rule of 30000.
        // Equal values return null.
        if (timeout != this.timeoutMillis) {
            return new SleepTimeoutRule(timeout);
        }
        return null;
    }

    @Override
    public void appendDescription(Context ctx, StringBuilder sb) {
        // Produces text such as "SleepTimeout, 15000ms$\n".
        sb.append("SleepTimeout");
        sb.append(", ");
        sb.append(this.timeoutMillis);
        sb.append("ms$\n");
    }

    @Override
    public void bindView(Context context, int position, LifecycleOwner lifecycleOwner, View view, Profile profile) {
        this.position = position;
        View viewObj = view;

        // A SleepViewHolder stored in the view tag is reused. A new holder is created, given
        // labels and stored in the tag only the first time this view is bound.
        Object tag = viewObj.getTag();
        SleepViewHolder holder;

        if (tag instanceof SleepViewHolder) {
            holder = (SleepViewHolder) tag;
        } else {
            holder = new SleepViewHolder(context, lifecycleOwner, viewObj);

            // Each option is formatted with minimum unit 0 and precision Integer.MAX_VALUE, the
            // same arguments getSummary uses, so labels and summary read alike.
            long[] options = SleepViewHolder.getTimeoutOptions();
            int length = options.length;
            CharSequence[] labels = new CharSequence[length];

            int index = 0;
            int precision = Integer.MAX_VALUE;
            while (index < length) {
                Context viewContext = context;
                long time = options[index];
                int minUnit = 0;
                String formatted = DurationFormatter.formatDuration(viewContext, time, minUnit, precision);
                labels[index] = formatted;
                index++;
            }
            holder.labels = labels;

            int positionArg = 0;
            // The new holder starts on option 0; bind then passes this rule and the profile to it
            // on every call.
            holder.selectOption(positionArg);

            viewObj.setTag(holder);
        }

        holder.bind(this, profile);
    }
}
