/*
 * Profile action that sends one SMS, either to a fixed number or to the newest incoming or missed
 * caller read from the call log. A message containing a brace is passed through
 * VariableSubstituter: prepare and addPermissions register it, and apply substitutes it at send
 * time. Sends are capped per day by a counter kept in the "misc"/"sms" JsonPrefs under "today"
 * (start-of-day millis) and "send_sms". The settings round-trip through JSON keys "lc", "pn" and
 * "mg", and setValues normalizes them on every construction.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.srvc.SmsResultRecv;
import com.lorsaza.gphone.ap.wnd.PrefWnd;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class SendSmsAction extends BaseAction {

    /**
     * When true, apply ignores phoneNumber and sends to the number found in the call log.
     */
    public boolean lastCaller;
    /**
     * Never null after setValues: "" when empty, otherwise at most 150 characters.
     */
    public String message;
    /**
     * Set by setValues only when the message is non-empty, from whether the message contains a
     * brace.
     */
    public boolean messageEncoded;
    public String phoneNumber;

    /**
     * Null until the first isSmsCapable call. It is volatile so the double-checked read below sees
     * the value once it is published.
     */
    public static volatile Boolean smsCapableCache;

    public SendSmsAction() {
        this(null, null, false);
    }

    @Override // BaseAction
    public String getName() {
        return "SendSms";
    }

    /**
     * Double-checked locking: the outer check skips the lock once cached, and the inner one lets
     * only one thread compute. The result is FALSE without the telephony feature or a
     * TelephonyManager. On SDK 35 and up, isDeviceSmsCapable is used, otherwise isSmsCapable.
     */
    public static final boolean isSmsCapable() {
        if (null == smsCapableCache) {
            synchronized (SendSmsAction.class) {
                if (null == smsCapableCache) {
                    Boolean capable = Boolean.FALSE;
                    if (TelephonyUtil.hasTelephonyFeature()) {
                        final TelephonyManager tel = CoreApp.InstanceHolder.getInstance().getTelephonyManager();
                        if (null != tel) {
                        	capable = (DeviceChecks.isSdkAtLeast35())
                                    ? tel.isDeviceSmsCapable() : tel.isSmsCapable();
                        }
                    }
                    smsCapableCache = capable;
                }
            }
        }
        return smsCapableCache;
    }

    @Override // BaseAction
    public void bindView(Context context, int i, LifecycleOwner lifecycleOwner,
                         View view, Profile aSProf) {
        position = i;
        // Reuses the ConfigActionHandler kept in the view's tag, so a recycled row gets a new
        // handler only the first time.
        Object tag = view.getTag();
        if (!(tag instanceof ConfigActionHandler)) {
            tag = new ConfigActionHandler(context, lifecycleOwner, view);
            view.setTag(tag);
        }
        ((ConfigActionHandler) tag).bind(this, aSProf);
    }

    @Override // BaseAction
    public void prepare(FlagHolder flagHolder) {
        if (messageEncoded) {
        	// Registers the message with a LocationDetector built from flagHolder, ahead of the
        	// substitution that apply performs.
        	VariableSubstituter.engine.register(message, new LocationDetector(flagHolder));
        }
    }

    @Override // BaseAction
    public boolean apply() {
        String str = this.message;
        if (messageEncoded) {
            // Substitution runs at send time, so the sent text holds the values current at that
            // moment.
            str = VariableSubstituter.INSTANCE.substitute(str).toString();
        }

        final boolean lastCaller = this.lastCaller;
        String str3 = this.phoneNumber;
        boolean z = false;
        if (isSmsCapable()) {
            final CoreApp instance = CoreApp.InstanceHolder.getInstance();
            String string = null;
            if (lastCaller) {
                final ContentResolver contentResolver = instance.getContentResolver();
                try {
                    // Types 1 and 3 are the call log's incoming and missed types. Rows are newest
                    // first, and only the first row's number is used. No rows or any exception
                    // gives null, which the empty check below turns into a logged failure.
                    final Cursor query = contentResolver.query(CallLog.Calls.CONTENT_URI, new String[]{"number",
                            "type"}, "(type=1 OR type=3)", null, "date DESC");
                    if (null != query) {
                        string = query.moveToFirst() ? query.getString(query.getColumnIndex("number")) : null;
                        query.close();
                    }
                } catch (Throwable th) {
                    string = null;
                }
                str3 = string;
            }

            // Also reached when lastCaller found no number; z stays false.
            if (TextUtils.isEmpty(str3)) {
                DiagnosticLog.logInfo(instance, "send sms error: phone number is not specified!");
            } else {
                final int maxNum = PrefWnd.getSendSmsMaxLimit(instance);
                final long tmptoday = DurationFormatter.startOfDay(System.currentTimeMillis());
                final JsonPrefs prefs = ContextCache.getOrCreate(instance, "misc", "sms");
                final long today = prefs.getLong(0L,"today");
                // The count only applies if the stored day is today; otherwise it is taken as 0.
                // For example, with a limit of 5 and a stored today count of 5, the send aborts;
                // if the stored day is yesterday, it proceeds.
                final int numSent = (today == tmptoday) ? prefs.getInt(0,"send_sms" ) : 0;
                if (numSent >= maxNum) {
                    DiagnosticLog.logInfo(instance,
                        "abort as we already sent " + maxNum + " SMS today");
                } else {
                	final SmsManager smsManager = SmsManager.getDefault();
                    try {
                        // divideMessage splits the text into SMS-sized parts. A single part goes
                        // through sendTextMessage with index-0 intents. Otherwise each part gets
                        // its own sent and delivered intent, tagged with its index from 0.
                        final ArrayList<String> divideMessage = smsManager.divideMessage(str);
                        if (divideMessage.size() == 1) {
                            smsManager.sendTextMessage(str3, null, str,
                            		SmsResultRecv.sentIntent(instance, str3, str, 0),
                            		SmsResultRecv.deliveredIntent(instance, str3, str, 0));
                        } else {
                            final ArrayList<PendingIntent> arrayList = new ArrayList<>(divideMessage.size());
                            int i = 0;
                            for (final String str4 : divideMessage) {
                                	arrayList.add(SmsResultRecv.sentIntent(instance, str3, str4, i));
                                	i++;
                            }

                            final ArrayList<PendingIntent> arrayList2 = new ArrayList<>(divideMessage.size());
                            i = 0;
                            for (final String str2 : divideMessage) {
                                	arrayList2.add(
                                		SmsResultRecv.deliveredIntent(instance, str3, str2, i));
                                	i++;
                            }

                            smsManager.sendMultipartTextMessage(str3, null, divideMessage,
                            		arrayList, arrayList2);
                        }
                        // Counted only after the send call returns without throwing. The day is
                        // recomputed, so a send that crosses midnight restarts the count. For
                        // example, stored day D with count 2 becomes 3; stored day D−1 becomes day
                        // D with count 1.
                        final long tmp2 = DurationFormatter.startOfDay(System.currentTimeMillis());
                        final JsonPrefs sms = ContextCache.getOrCreate(instance, "misc", "sms");
                        final JsonPrefs.Editor edit = sms.new Editor();
                        final long today2 = sms.getLong(0L,"today");
                        if (tmp2 == today2) {
                            edit.putInt(sms.getInt(0,"send_sms" ) + 1,"send_sms");
                        } else {
                            edit.putLong(tmp2,"today");
                            edit.putInt(1,"send_sms");
                        }
                        edit.commit();
                        z = true;
                    } catch (Throwable th2) {
                    }
                }
            }
        }
        // Always reported, using the configured number rather than the one resolved from the call
        // log; ", error" is appended when z is false.
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("sms: to ");
        stringBuilder.append(lastCaller ? "last caller" : TextFormats.ellipsize(6, this.phoneNumber));
        stringBuilder.append(" [");
        stringBuilder.append(TextFormats.ellipsize(8, this.message));
        stringBuilder.append("]");
        final StringBuilder sb = stringBuilder;
        ReportTextUtil.appendAndShow(sb, z ? "" : ", error", CoreApp.InstanceHolder.getInstance());
        return z;
    }

    @Override // BaseAction
    public JSONObject toJson() {
        try {
            final JSONObject json = new JSONObject();
            json.put("t", "sms");
            json.put("lc", lastCaller);
            json.put("pn", phoneNumber);
            json.put("mg", message);
            return json;
        } catch (final JSONException e) {
            BaseApp.AppAccess.reportException("send sms", e);
        }

        return null;
    }

    @Override // BaseAction
    public BaseAction fromJson(final JSONObject json) {
        if (null == json) {
            return new SendSmsAction();
        }

        try {
            return new SendSmsAction(json.optString("pn"),
                    json.getString("mg"),
                    json.getBoolean("lc"));
        } catch (final JSONException e) {
            return new SendSmsAction();
        }
    }

    @Override // BaseAction
    public MenuItem2 getMenuItem() {
        return MenuItem2.supportItem();
    }

    @Override // BaseAction
    public String getTitle() {
        return CoreApp.InstanceHolder.getInstance().getString(R.string.action_sms);
    }

    @Override // BaseAction
    public String getSummary() {
        final CoreApp instance = CoreApp.InstanceHolder.getInstance();
        final String str = lastCaller ? instance.getString(R.string.action_sms_last_caller) : 
        	(TextUtils.isEmpty(phoneNumber) ? instance.getString(R.string.not_specified) : 
        		TextFormats.ellipsize(6, phoneNumber));
        if (message.length() == 0) {
            return str;
        }

        return CompatUtils.concat(str, "(").append(
        		TextFormats.ellipsize(8, message)).append(")").toString();
    }

    @Override // BaseAction
    public boolean isAvailable() {
        return isSmsCapable();
    }

    @Override // BaseAction
    public boolean isSupported() {
        return true;
    }

    @Override // BaseAction
    public boolean isConfigured() {
        // Needs a destination, either lastCaller or a non-empty number, plus SMS capability on the
        // device.
        return (lastCaller || !TextUtils.isEmpty(phoneNumber)) && isAvailable();
    }

    @Override // BaseAction
    public boolean isRepeatable() {
        return false;
    }

    @Override // BaseAction
    public void addPermissions(final PermissionSet permSet) {
        permSet.addPermission("android.permission.SEND_SMS");
        permSet.addPermission("android.permission.READ_CALL_LOG");
        if (messageEncoded) {
        	VariableSubstituter.engine
                	.register(message, new LocationPermissionFilter(permSet));
        }
    }

    @Override // BaseAction
	public void appendDescription(final Context context, final StringBuilder builder) {
        final String str = phoneNumber;
        final String ellipsize = null == str ? "null" : TextFormats.ellipsize(6, str);
        builder.append("SendSms");
        builder.append(", to:");
        builder.append(lastCaller ? "last caller" : ellipsize);
        builder.append(", msg:");
        builder.append(message);
        builder.append('$');
        builder.append('\n');
    }

    @Override // BaseAction
    public int getPriority() {
        return 2;
    }

    @Override // BaseAction
    public String getKey() {
        return "sms";
    }

    @Override // BaseAction
    public BaseAction getFallback() {
        return null;
    }

    public SendSmsAction(final String str, final String str2, final boolean z) {
        setValues(str, str2, z);
    }

    /**
     * An empty number becomes null and an empty message becomes "". A message longer than 150
     * characters keeps only its first 150; for example, 200 characters become 150. The brace check
     * runs on the truncated text.
     */
    public final void setValues(final String str, final String str2, final boolean z) {
        lastCaller = z;
        if (TextUtils.isEmpty(str)) {
            phoneNumber = null;
        } else {
            phoneNumber = str;
        }

        if (TextUtils.isEmpty(str2)) {
            message = "";
        } else {
            if (str2.length() > 150) {
                message = str2.substring(0, 150);
            } else {
                message = str2;
            }
            messageEncoded = VariableSubstituter.containsBrace(message);
        }
    }
}
