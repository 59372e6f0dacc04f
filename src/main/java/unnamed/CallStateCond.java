/*
 * Trigger condition that matches the phone's current call state against a bitmask in which 1
 * selects idle, 2 ringing and 4 offhook, and 0 means not specified. It round-trips through JSON
 * under type key "csc" and field "cs", and asks for READ_PHONE_STATE. It binds its mask to a
 * BoolArrayOptionView for editing and flags the rule as a call rule when applied. isSatisfied
 * reads the live state through getCallState2 and compares it with each selected bit.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.main.CoreApp;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class CallStateCond extends Condition {
	/**
	 * Bitmask of accepted states; the no-argument constructor uses 4, offhook only.
	 */
	public int callState;

	public CallStateCond() {
		this(4);
	}

	public CallStateCond(int callState) {
		this.callState = callState;
	}

	/**
	 * Returns TelephonyManager.getCallState(), where 0 is idle, 1 ringing and 2 offhook; without
	 * the permission it logs and returns 0, so a missing permission reads as idle.
	 */
	public static int getCallState2() {
		try {
			return CoreApp.InstanceHolder.getInstance().getTelephonyManager().getCallState();
		} catch (SecurityException e) {
			DiagnosticLog.logInfo(CoreApp.InstanceHolder.getInstance(), "GetCurrentCallState(): READ_PHONE_STATE permission is not granted");
		}
		return 0;
	}

	@Override
	public final void addPermissions(PermissionSet set) {
		set.addPermission("android.permission.READ_PHONE_STATE");
	}

	@Override
	public final void appendDescription(Context context, StringBuilder builder, int indentLevel) {
		Object message = "not specified";
		// Each set bit appends its label, joined by " or ": mask 5 gives "idle or offhook", while
		// mask 0 keeps "not specified".
		if (this.callState != 0) {
			int[] states = {1, 2, 4};
			String[] labels = {"idle", "ringing", "offhook"};
			StringBuilder stringBuilder = new StringBuilder();
			for (int i = 0; i < 3; i++) {
				if ((this.callState & states[i]) == states[i]) {
					if (stringBuilder.length() != 0) {
						stringBuilder.append(" or ");
					}
					stringBuilder.append(labels[i]);
				}
			}
			message = stringBuilder.toString();
		}
		TextBuilderUtils.appendIntAndStrings(indentLevel, builder, ": ", "CallState", ", ");
		builder.append((String) message);
		builder.append("$\n");
	}

	@Override
	public final Condition fromJson(JSONObject json) {
		// Null JSON or a missing or invalid "cs" yields the default offhook-only condition instead
		// of failing.
		if (json == null) {
			return new CallStateCond();
		}
		try {
			int callState = json.getInt("cs");
			return new CallStateCond(callState);
		} catch (JSONException e) {
			BaseApp.AppAccess.reportException("parse call state condition", e);
			return new CallStateCond();
		}
	}

	@Override
	public final void bindView(Context context, LifecycleOwner lifecycleOwner, View view, ProfileRule profileRule) {
		Object obj = view.getTag();
		// The option view is cached in the view's tag, so a reused row view builds and configures
		// it once and afterwards only rebinds.
		if (!(obj instanceof BoolArrayOptionView)) {
			BoolArrayOptionView boolArrayOptionView = new BoolArrayOptionView(context, lifecycleOwner, view);
			obj = boolArrayOptionView;
			CharSequence[] entries = {context.getString(R.string.idle), context.getString(R.string.ringing), context.getString(R.string.offhook)};
			int[] values = {1, 2, 4};
			boolArrayOptionView.entries = entries;
			boolArrayOptionView.valueMasks = values;
			view.setTag(obj);
		}
		((BoolArrayOptionView) obj).bind(this, profileRule);
	}

	@Override
	public final String getName() {
		return "CallState";
	}

	@Override
	public final String getSummary() {
		Context context = CoreApp.InstanceHolder.getInstance();
		if (this.callState == 0) {
			return context.getString(R.string.not_specified);
		}
		// Uses the same bit-to-label mapping as appendDescription but with localized strings,
		// joined by TextFormats.joinTruncated.
		int[] values = {1, 2, 4};
		int[] stringResIds = {R.string.idle, R.string.ringing, R.string.offhook};
		ArrayList<String> matchingStrings = new ArrayList<>();
		for (int i = 0; i < 3; i++) {
			if ((this.callState & values[i]) == values[i]) {
				matchingStrings.add(context.getString(stringResIds[i]));
			}
		}
		return TextFormats.joinTruncated(matchingStrings);
	}

	@Override
	public final String getTitle() {
		return CoreApp.InstanceHolder.getInstance().getString(R.string.call_state);
	}

	@Override
	public final String getTypeKey() {
		return "csc";
	}

	@Override
	public final boolean isSpecified() {
		// A zero mask, or a device that is not voice capable, counts as unspecified.
		if (this.callState == 0) {
			return false;
		}
		return this.isSupported();
	}

	@Override
	public final boolean isSupported() {
		return TelephonyUtil.isVoiceCapable();
	}

	@Override
	public final boolean isSatisfied() {
		// Bit 1 matches idle (0), bit 2 ringing (1) and bit 4 offhook (2); with mask 6 during a
		// ringing call, the idle test fails and the ringing test sets matched to true.
		int callState2 = getCallState2();
		boolean matched = (this.callState & 1) == 1 && callState2 == 0;
		if (!matched && (this.callState & 2) == 2) {
			matched = callState2 == 1;
		}
		if (!matched && (this.callState & 4) == 4) {
			return callState2 == 2;
		}
		return matched;
	}

	@Override
	public final void applyTo(RuleContext context, RuleFlags flags) {
		flags.callRule = true;
	}

	@Override
	public final JSONObject toJson() {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("t", "csc");
			jsonObject.put("cs", this.callState);
			return jsonObject;
		} catch (JSONException e) {
			BaseApp.AppAccess.reportException("call state cond", e);
			return null;
		}
	}
}
