/*
 * A rule condition that matches the carrier name of the current SIM subscription against a pattern
 * compiled from a list of names, with an optional negation. It is stored under type key "monc"
 * with "names" and the negation flag "un". The constructor turns a null or empty list into null
 * names and pattern, and isSpecified and isSatisfied both treat that as unset. isSatisfied uses
 * the single active subscription, or one picked from the default voice and data subscription ids,
 * and tests its carrier name with find().
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.main.CoreApp;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OperatorNameCondition extends Condition {
    /**
     * When true, isSatisfied inverts the pattern match, and getSummary and appendDescription mark
     * the condition as negated.
     */
    public boolean negated;
    /**
     * Null rather than empty whenever no names are configured; namePattern is null in the same
     * cases.
     */
    public ArrayList<String> names;
    public Pattern namePattern;

    @Override // unnamed.Condition
    public final String getName() {
        return "OperatorName";
    }

    @Override // unnamed.Condition
    public final boolean isSupported() {
        // Supported only when TelephonyUtil2.getPhoneType() returns 1, and isSpecified also
        // depends on this.
        return TelephonyUtil2.getPhoneType() == 1;
    }

    @Override // unnamed.Condition
    public final String getTypeKey() {
        return "monc";
    }

    public OperatorNameCondition() {
        this(null, false);
    }

    @Override // unnamed.Condition
    public final String getTitle() {
        return CoreApp.InstanceHolder.getInstance().getString(2131886467);
    }

    @Override // unnamed.Condition
    public final void applyTo(RuleContext context, RuleFlags result) {
        // Sets the operator flag regardless of the configured names.
        result.operatorRule = true;
    }

    @Override // unnamed.Condition
    public final void bindView(Context context, LifecycleOwner lifecycleOwner, View view, ProfileRule profileRule) {
        LifecycleBoundView2 holder;
        Object tag = view.getTag();
        if (tag instanceof LifecycleBoundView2) {
            holder = (LifecycleBoundView2) tag;
        } else {
            holder = new LifecycleBoundView2(context, lifecycleOwner, view);
            view.setTag(holder);
        }
        holder.bind(this, profileRule);
    }

    @Override // unnamed.Condition
    public final void addPermissions(PermissionSet permissionSet) {
        permissionSet.addPermission("android.permission.READ_PHONE_STATE");
    }

    @Override // unnamed.Condition
    public final boolean isSpecified() {
        if (this.names == null) {
            return false;
        }
        return isSupported();
    }

    public OperatorNameCondition(ArrayList<String> names, boolean negated) {
        this.negated = negated;
        if (names == null || names.size() == 0) {
            this.names = null;
            this.namePattern = null;
            return;
        }
        // The list is copied, so later changes to the caller's list do not reach names; the
        // pattern is compiled at the same time, so the two match.
        this.names = new ArrayList<>(names);
        this.namePattern = ActivityHelper.compileAlternation(names);
    }

    @Override // unnamed.Condition
    public final Condition fromJson(JSONObject json) {
        // Acts as a factory: the receiver's own state is ignored, and a null object yields an
        // unset condition.
        if (json == null) {
            return new OperatorNameCondition();
        }
        try {
            boolean negated = json.optBoolean("un", false);
            ArrayList<String> names = null;
            // A missing "names" key leaves names null, and the constructor maps an empty array to
            // null too, so both give an unset condition.
            if (json.has("names")) {
                JSONArray array = json.getJSONArray("names");
                int count = array.length();
                names = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    names.add(array.getString(i));
                }
            }
            return new OperatorNameCondition(names, negated);
        } catch (JSONException e) {
            // Malformed JSON is reported and degrades to an unset condition rather than
            // propagating.
            BaseApp.AppAccess.reportException("parse operator name condition", e);
            return new OperatorNameCondition();
        }
    }

    @Override // unnamed.Condition
    public final void appendDescription(Context context, StringBuilder sb, int i) {
        TextBuilderUtils.appendIntAndStrings(i, sb, ": ", "OperatorName", ", names:");
        // Prints the list through ArrayList.toString, or "null" when unset.
        sb.append(this.names);
        sb.append("$\n");
        if (this.negated) {
            sb.append("  NOT$\n");
        }
    }

    @Override // unnamed.Condition
    public final boolean isSatisfied() {
        CoreApp context = CoreApp.InstanceHolder.getInstance();
        String simOperatorName = "";
        if (this.names != null && this.names.size() > 0 && this.namePattern != null) {
            ArrayList<TelephonyUtil2.SubInfo> subInfoList = TelephonyUtil2.getActiveSubscriptionInfos(context);
            TelephonyUtil2.SubInfo defaultSubInfo = null;
            // With zero or several active subscriptions, the defaults are used to pick one; a null
            // list also goes this way.
            if (subInfoList == null || subInfoList.size() != 1) {
                defaultSubInfo = TelephonyUtil2.findSubscription(subInfoList, TelephonyUtil2.getDefaultVoiceSubId(context), TelephonyUtil2.getDefaultDataSubId(context));
            } else {
                defaultSubInfo = subInfoList.get(0);
            }
            // A missing subscription or carrier name leaves the text empty, and the pattern is
            // still tested against "".
            if (defaultSubInfo != null && defaultSubInfo.carrierName != null) {
                simOperatorName = defaultSubInfo.carrierName.toString();
            }
            if (defaultSubInfo == null || defaultSubInfo.carrierName == null) {
                DiagnosticLog.logInfo(context, "check why default sub info is null");
            }
            boolean matched = this.namePattern.matcher(simOperatorName).find();
            if (this.negated) {
                return !matched;
            }
            return matched;
        }
        // An unset condition is never satisfied, even when negated.
        return false;
    }

    @Override // unnamed.Condition
    public final JSONObject toJson() {
        JSONObject json;
        try {
            json = new JSONObject();
            json.put("t", "monc");
            if (this.names != null) {
                // "names" is omitted when unset, which fromJson reads back as unset.
                json.put("names", new JSONArray(this.names));
            }
            json.put("un", this.negated);
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("op name cond", e);
            // Returns null on failure after reporting it.
            return null;
        }
        return json;
    }

    @Override // unnamed.Condition
    public final String getSummary() {
        Context context = CoreApp.InstanceHolder.getInstance();
        String condition = this.names == null ? context.getString(2131886951) : TextFormats.joinTruncated(this.names);
        // The negation mark is shown only with names; an unset condition shows a fixed resource
        // string.
        if (this.names != null && this.negated) {
            condition = InstallerExtractor.concat("\u2297 ", condition);
        }
        return condition;
    }
}
