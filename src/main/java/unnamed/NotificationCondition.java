/*
 * Models a profile-rule condition that holds when an active status-bar notification comes from
 * selected apps and contains selected keywords, optionally inverted. The constructor turns empty
 * lists into null, so later checks test only for null. fromJson and toJson read and write the same
 * short keys, and fromJson falls back to a default condition when parsing fails. hasConditions
 * decides whether both an app filter and a keyword filter are configured, and getSummary,
 * isSpecified and isSatisfied all depend on it. isSatisfied reads active notifications from the
 * listener service and matches them against the precompiled keyword regex.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.srvc.NotyListenerSrvc;
import com.lorsaza.gphone.ap.util.SimpleStatusBarNotification;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NotificationCondition extends Condition {

    /**
     * When true, isSatisfied ignores packageNames and the description prints "any" for the apps.
     */
    public boolean matchAllApps;
    /**
     * Compared with each notification's package name, while appNames holds the labels that
     * getSummary shows; both are null rather than empty.
     */
    public ArrayList<String> packageNames;
    public ArrayList<String> appNames;
    public boolean anyKeyword;
    public ArrayList<String> keywords;
    /**
     * Built from keywords by ActivityHelper.compileAlternation and matched with find(), so a
     * keyword hits anywhere inside a text field.
     */
    public Pattern keywordPattern;
    public boolean negated;

    public NotificationCondition() {
        // Any app, any keyword and not negated, which hasConditions treats as configured.
        this(true, null, null, true, null, false);
    }

    public NotificationCondition(boolean matchAllApps,
                                 ArrayList<String> packageNames,
                                 ArrayList<String> appNames,
                                 boolean anyKeyword,
                                 ArrayList<String> keywords,
                                 boolean negated) {
        this.matchAllApps = matchAllApps;
        // An empty list is stored as null so that hasConditions, applyTo and toJson need only a
        // null test.
        this.packageNames = packageNames != null && packageNames.size() != 0 ? packageNames : null;
        this.appNames = appNames != null && appNames.size() != 0 ? appNames : null;
        this.anyKeyword = anyKeyword;
        // Keywords and keywordPattern are both null or both set, which lets isSatisfied() rely on the
        // pattern whenever keywords exist.
        if (keywords == null || keywords.size() == 0) {
            this.keywords = null;
            this.keywordPattern = null;
        } else {
            this.keywords = keywords;
            this.keywordPattern = ActivityHelper.compileAlternation(keywords);
        }
        this.negated = negated;
    }

    @Override
    public String getTypeKey() {
        return "noty";
    }

    @Override
    public boolean isSupported() {
        return NotifAccessUtil.supportsNotifications();
    }

    @Override
    public void bindView(Context context, LifecycleOwner owner, View view, ProfileRule callback) {
        // the view keeps its binder in the tag so it is created only once
        Object tag = view.getTag();
        if (!(tag instanceof LifecycleBoundView2)) {
            tag = new LifecycleBoundView2(context, owner, view);
            view.setTag(tag);
        }
        ((LifecycleBoundView2) tag).bind(this, callback);
    }

    // both an app filter and a keyword filter must be set
    public boolean hasConditions() {
        // Fails when specific apps are required but none are stored; for example,
        // matchAllApps=false with an empty package list, which the constructor nulls, returns
        // false.
        if (!this.matchAllApps && this.packageNames == null) {
            return false;
        }
        return this.anyKeyword || this.keywords != null;
    }

    @Override
    public Condition fromJson(JSONObject obj) {
        if (obj == null) {
            return new NotificationCondition();
        }
        try {
            // apns and akws are required, so a missing key throws JSONException and yields the
            // default condition in the catch block.
            boolean matchAllApps = obj.getBoolean("apns");

            ArrayList<String> packageNames = null, appNames = null;
            // Package and app names are read only when both arrays exist, matching toJson, which
            // writes them only as a pair.
            if (obj.has("pns") && obj.has("ans")) {
                JSONArray pns = obj.getJSONArray("pns");
                int len = pns.length();
                packageNames = new ArrayList<>(len);
                for (int i = 0; i < len; ++i) {
                    packageNames.add(pns.getString(i));
                }
                pns = obj.getJSONArray("ans");
                len = pns.length();
                appNames = new ArrayList<>(len);
                for (int i = 0; i < len; ++i) {
                    appNames.add(pns.getString(i));
                }
            }

            boolean anyKeyword = obj.getBoolean("akws");

            ArrayList<String> keywords = null;
            if (obj.has("kws")) {
                JSONArray kws = obj.getJSONArray("kws");
                int len = kws.length();
                keywords = new ArrayList<>(len);
                for (int i = 0; i < len; ++i) {
                    keywords.add(kws.getString(i));
                }
            }

            // un is optional, so objects without it load as not negated.
            boolean negated = obj.optBoolean("un", false);

            // Going through the constructor turns empty arrays back into null and compiles the
            // keyword pattern.
            return new NotificationCondition(matchAllApps, packageNames, appNames, anyKeyword, keywords, negated);
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("parse notification condition", e);
            return new NotificationCondition();
        }
    }

    @Override
    public JSONObject toJson() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("t", getTypeKey());

            obj.put("apns", this.matchAllApps);
            if (this.packageNames != null && this.appNames != null) {
                obj.put("pns", new JSONArray(this.packageNames));
                obj.put("ans", new JSONArray(this.appNames));
            }

            obj.put("akws", this.anyKeyword);
            if (this.keywords != null) {
                obj.put("kws", new JSONArray(this.keywords));
            }

            obj.put("un", this.negated);

            return obj;
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("notification cond", e);
            // Callers receive null when building the JSON fails.
            return null;
        }
    }

    @Override
    public String getName() {
        return "Notification";
    }

    @Override
    public void appendDescription(Context ctx, StringBuilder sb, int padding) {
        TextBuilderUtils.appendIntAndStrings(padding, sb, ": ", "Notification", ", apps:");
        // Lists package names, not app labels, and each line ends with a '$' marker before the
        // newline.
        sb.append(matchAllApps ? "any" : packageNames).append('$').append('\n');
        sb.append("  keywords:").append(anyKeyword ? "any" : keywords).append('$').append('\n');
        if (negated) {
            sb.append("  NOT").append('$').append('\n');
        }
    }

    @Override
    public void addPermissions(PermissionSet permList) {
        // The listener-binding permission is requested because isSatisfied reads notifications
        // through the listener service.
        permList.addPermission("android.permission.BIND_NOTIFICATION_LISTENER_SERVICE");
    }

    @Override
    public String getTitle() {
        Context ctx = CoreApp.InstanceHolder.getInstance();
        return ctx.getString(2131886466);
    }

    @Override
    public String getSummary() {
        Context ctx = CoreApp.InstanceHolder.getInstance();
        if (!hasConditions()) {
            return ctx.getString(2131886951);
        }
        String summary;
        // With any keyword, the summary names only the apps; otherwise it names the keywords,
        // prefixed by the app names when specific apps are chosen, e.g. apps A and B with keyword
        // x give the joined apps followed by " [x]".
        if (anyKeyword) {
            if (matchAllApps) {
                summary = ctx.getString(2131886189);
            } else {
                // The summary shows appNames, not packageNames, when specific apps are
                // chosen.
                summary = TextFormats.joinTruncated(appNames);
            }
        } else {
            summary = TextFormats.joinTruncated(keywords);
            if (!matchAllApps) {
                summary = TextFormats.joinTruncated(appNames) + " [" + summary + "]";
            }
        }
        if (negated) {
            // A circled-times sign marks a negated condition.
            summary = "\u2297 " + summary;
        }
        return summary;
    }

    @Override
    public boolean isSpecified() {
        // A condition counts as specified only when it is configured and the device supports
        // notification access.
        if (!hasConditions()) {
            return false;
        }
        if (!NotifAccessUtil.supportsNotifications()) {
            return false;
        }
        return true;
    }

    @Override
    public void applyTo(RuleContext ruleCtx, RuleFlags ruleFlags) {
        // Mirrors hasConditions: the notificationRule flag is raised only when both an app filter
        // and a keyword filter are in place.
        if (!this.matchAllApps && this.packageNames == null) {
            return;
        }
        if (!this.anyKeyword && this.keywords == null) {
            return;
        }
        ruleFlags.notificationRule = true;
    }

    @Override
    public boolean isSatisfied() {
        // Without notification support the result is false, even for a negated condition.
        if (!NotifAccessUtil.supportsNotifications()) {
            return false;
        }
        boolean hasCondition = hasConditions();
        boolean matched = false;
        // fetch the active notifications and match them
        SimpleStatusBarNotification[] notyList = NotyListenerSrvc.readActiveNotifications();
        if (notyList != null && notyList.length > 0) {
            // Any app with any keyword means one active notification is enough, so the list is not
            // scanned.
            if (this.matchAllApps && this.anyKeyword) {
                // any notification matches
                SimpleStatusBarNotification noty = notyList[0];
                matched = true;
            } else if (hasCondition && (this.anyKeyword || this.keywordPattern != null)) {
                for (SimpleStatusBarNotification aNoty : notyList) {
                    if (!this.matchAllApps) {
                        // skip notifications from apps that are not selected
                        if (this.packageNames == null) {
                            continue;
                        }
                        if (!this.packageNames.contains(aNoty.packageName)) {
                            continue;
                        }
                    }
                    // Any-keyword mode stops at the first notification from a selected app.
                    if (this.anyKeyword) {
                        matched = true;
                        break;
                    }
                    // regex match by pre-compiled keywordPattern
                    Pattern pattern = this.keywordPattern;
                    String text;
                    boolean matchedThis;
                    // title
                    text = NotificationUtils2.getNotificationExtraText(aNoty, Notification.EXTRA_TITLE);
                    matchedThis = text != null && pattern.matcher(text).find();
                    if (matchedThis) {
                        matched = true;
                        break;
                    }
                    // text
                    text = NotificationUtils2.getNotificationExtraText(aNoty, Notification.EXTRA_TEXT);
                    matchedThis = text != null && pattern.matcher(text).find();
                    if (matchedThis) {
                        matched = true;
                        break;
                    }
                    // sub text
                    text = NotificationUtils2.getNotificationExtraText(aNoty, Notification.EXTRA_SUB_TEXT);
                    matchedThis = text != null && pattern.matcher(text).find();
                    if (matchedThis) {
                        matched = true;
                        break;
                    }
                    // big title
                    text = NotificationUtils2.getNotificationExtraText(aNoty, Notification.EXTRA_TITLE_BIG);
                    matchedThis = text != null && pattern.matcher(text).find();
                    if (matchedThis) {
                        matched = true;
                        break;
                    }
                    // big text
                    text = NotificationUtils2.getNotificationExtraText(aNoty, Notification.EXTRA_BIG_TEXT);
                    matchedThis = text != null && pattern.matcher(text).find();
                    if (matchedThis) {
                        matched = true;
                        break;
                    }
                }
            }
        }
        // the user may invert the condition
        if (hasCondition) {
            if (this.negated) {
                matched = !matched;
            }
        }
        return matched;
    }
}
