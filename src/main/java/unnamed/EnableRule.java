/*
 * A profile action that turns one stored rule on or off; the rule is found by ruleId through
 * RuleManager. It round-trips through JSON as "t":"ear", "id" and "ea". Its summary is built from
 * the current rule, and apply skips the change when the rule already has the wanted state.
 * getFallback records the rule's present state so that state can be applied again later.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.main.CoreApp;

import org.json.JSONException;
import org.json.JSONObject;

public final class EnableRule extends BaseAction {
	public long ruleId;
	public boolean enabled;

	public EnableRule() {
		// Defaults to rule 0, enabled. fromJson also uses this default when its input is missing
		// or malformed.
		this(0, true);
	}

	public EnableRule(long theRuleId, boolean theEnabled)
	{
		ruleId = theRuleId;
		enabled = theEnabled;
	}

	@Override
	public boolean isSupported() {
		return true;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public String getKey() {
		return "ear";
	}

	@Override
	public String getTitle()
	{
		return CoreApp.InstanceHolder.getInstance().getString(2131887051);
	}

	@Override
	public String getName() {
		return "EnableRule";
	}

	@Override
	public String getSummary() {
		StringBuilder sb;
		ProfileRule enableBase;

		int i = enabled ? 2131886846 : 2131886843;

		sb = new StringBuilder().append(CoreApp.InstanceHolder.getInstance().getString(i));
		sb.append(' ');
		enableBase = findRule();
		String name;
		// Uses the same fallback resource string when the rule is gone or has no name.
		if (null != enableBase) {
			String str = enableBase.name;
			if (null != str) {
				name = str;
			} else {
				name = CoreApp.InstanceHolder.getInstance().getString(2131886951);
			}
		} else {
			name = CoreApp.InstanceHolder.getInstance().getString(2131886951);
		}
		sb.append(name);
		return sb.toString();
	}

	@Override
	public JSONObject toJson() {
		try {
			var jsonObject = new JSONObject();
			jsonObject.put("t", getKey());
			jsonObject.put("id", ruleId);
			jsonObject.put("ea", enabled);
			return jsonObject;
		} catch (JSONException th) {
			BaseApp.AppAccess.reportException("enable rule", th);
			return null;
		}
	}

	@Override
	public BaseAction fromJson(JSONObject jsonObject) {
		// A null object, or a missing or wrongly typed "id" or "ea", produces the default action
		// instead of an exception.
		if (jsonObject == null) {
			return new EnableRule();
		}
		try {
			var ruleId2 = jsonObject.getLong("id");
			var ea = jsonObject.getBoolean("ea");

			return new EnableRule(ruleId2, ea);
		} catch (JSONException th) {
			BaseApp.AppAccess.reportException("parse enable rule", th);
			return new EnableRule();
		}
	}

	@Override
	public void bindView(Context context, int i, LifecycleOwner lifecycleOwner, View view,
						Profile profileEntity)
	{
		position = i;
		var tag = view.getTag();

		RuleDialogLauncher ruleDialogLauncher;
		// The launcher is cached in the view tag, so a recycled view reuses it and only rebinds
		// it.
		if (tag instanceof RuleDialogLauncher) {
			ruleDialogLauncher = (RuleDialogLauncher) tag;
		} else {
			ruleDialogLauncher = new RuleDialogLauncher(context, lifecycleOwner, view);
			view.setTag(ruleDialogLauncher);
		}

		ruleDialogLauncher.bind(this, profileEntity);
	}

	@Override
	public boolean isConfigured()
	{
		return null != findRule();
	}

	@Override
	public boolean apply() {
		String str2 = "disable";
		boolean z;
		var enableBase = findRule();
		if (null != enableBase) {
			// A rule already in the wanted state counts as success. For example, ruleId 7 with
			// enabled false on a disabled rule logs "EnableRule: ignored as #7 is disabled" and
			// returns true.
			if (enableBase.enabled == enabled) {
				DiagnosticLog.logInfo(CoreApp.InstanceHolder.getInstance(),
				 new StringBuilder("EnableRule: ignored as #").append(ruleId).append(" is ")
				 .append(enabled ? "enable" : "disable").append('d').toString());
				z = true;
			} else {
				CoreApp.InstanceHolder.getInstance();
				z = RuleManager.Holder.INSTANCE.setRuleEnabled(enableBase, enabled);
			}
		} else {
			// A missing rule counts as failure, and the report below gets ", error" appended.
			z = false;
		}
		CoreApp coreApp = CoreApp.InstanceHolder.getInstance();
		ReportTextUtil.appendAndShow(new StringBuilder("EnableRule: ").append(enabled ? "enable" : str2)
		 .append(" #").append(ruleId), z ? "" : ", error", coreApp);
		return z;
	}

	@Override
	public void appendDescription(Context context, StringBuilder sb) {
		sb.append("EnableRule");
		sb.append(", ");
		sb.append(enabled ? "enable" : "disable");
		sb.append(" #");
		sb.append(ruleId);
		// Example output: "EnableRule, enable #7$\n".
		sb.append("$\n");
	}

	public ProfileRule findRule() {
		CoreApp.InstanceHolder.getInstance();
		RuleManager b = RuleManager.Holder.INSTANCE;
		return b.getRuleById(ruleId);
	}

	@Override
	public BaseAction getFallback() {
		ProfileRule c = findRule();
		if (c != null) {
			// Returns an action that restores the state the rule has now, or null when the rule no
			// longer exists.
			return new EnableRule(ruleId, c.enabled);
		}
		return null;
	}
}
