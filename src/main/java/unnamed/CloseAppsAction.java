/*
 * Defines a root-only action that force-stops a list of packages. It stores the package and
 * activity lists in JSON under the keys ps and as, and binds its settings row through a
 * ConfigActionHandler. In apply it builds one shell command through SystemSettingsTasks and runs
 * it synchronously, or through a ForceStopCallback task when called on the main thread. The action
 * is available only when root access is both enabled in PrefWnd and present on the device.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.wnd.PrefWnd;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CloseAppsAction extends BaseAction {
	public ArrayList<String> packageNames;
	public ArrayList<String> activityNames;

	public CloseAppsAction() {
		this(null, null);
	}

	public CloseAppsAction(final ArrayList<String> packageNames, final ArrayList<String> activityNames) {
		// Empty lists are stored as null, so null is the single marker for no apps, which
		// isEnabled, apply and getSummary test.
		this.packageNames = null == packageNames || 0 == packageNames.size() ? null : packageNames;
		this.activityNames = null == activityNames || 0 == activityNames.size() ? null : activityNames;
	}

	@Override
	public String getKey() {
		return "ca";
	}

	@Override
	public String getName() {
		return "CloseApps";
	}

	@Override
	public String getTitle() {
		return CoreApp.InstanceHolder.getInstance().getString(2131886116);
	}

	@Override
	public void appendDescription(final Context ctx, final StringBuilder builder) {
		builder.append("CloseApps")
				.append(", ")
				.append(packageNames)
				.append("$\n");
	}

	@Override
	public boolean isAvailable() {
		return PrefWnd.isRootAccessEnabled(CoreApp.InstanceHolder.getInstance()) && PrefWnd.isRootAvailable();
	}

	@Override
	public boolean isEnabled() {
		if (null == packageNames) {
			return false;
		}
		return isAvailable();
	}

	@Override
	public int getPriority() {
		return 2;
	}

	@Override
	public JSONObject toJson() {
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("t", getKey());
			// Both lists are written only when both are non-null; otherwise only the type key is
			// stored, and fromJson then yields an action with no packages.
			if (packageNames != null && activityNames != null) {
				json.put("ps", new JSONArray(packageNames));
				json.put("as", new JSONArray(activityNames));
			}
		} catch (JSONException e) {
			BaseApp.AppAccess.reportException("close apps", e);
			json = null;
		}
		return json;
	}

	@Override
	public BaseAction fromJson(final JSONObject json) {
		BaseAction action;
		if (null == json) {
			action = new CloseAppsAction();
		} else {
			try {
				final ArrayList<String> pkgs;
				final ArrayList<String> activities;
				if (json.has("ps") && json.has("as")) {
					final JSONArray array = json.getJSONArray("ps");
					final int count = array.length();
					pkgs = new ArrayList<>(count);
					for (int i = 0; i < count; ++i) {
						pkgs.add(array.getString(i));
					}
					final JSONArray activitiesJson = json
							.getJSONArray("as");
					final int activityCount = activitiesJson
							.length();
					activities = new ArrayList<>(activityCount);
					for (int i = 0; i < activityCount; ++i) {
						activities.add(activitiesJson.getString(i));
					}
				} else {
					pkgs = null;
					activities = null;
				}
				action = new CloseAppsAction(pkgs, activities);
			} catch (JSONException e) {
				BaseApp.AppAccess.reportException("parse close apps", e);
				action = new CloseAppsAction();
			}
		}
		return action;
	}

	@Override
	public void bindView(final Context ctx, final int idx, final LifecycleOwner wnd,
				  final View view, final Profile profile) {
		position = idx;
		Object tag = view.getTag();
		// The handler is cached in the view tag, so a recycled view reuses it and is only rebound.
		if (!(tag instanceof ConfigActionHandler)) {
			tag = new ConfigActionHandler(ctx, wnd, view);
			view.setTag(tag);
		}
		((ConfigActionHandler) tag).bind(this, profile);
	}

	@Override
	public boolean apply() {
		final CloseAppsAction action = this;
		boolean result = false;
		if (!PrefWnd.isRootAccessEnabled(CoreApp.InstanceHolder.getInstance())
				|| !PrefWnd.isRootAvailable()) {
			result = false;
		} else if (null == action.packageNames) {
			// No packages means nothing to stop, which counts as success.
			result = true;
		} else {
			final CoreApp ctx = CoreApp.InstanceHolder.getInstance();
			try {
				// Off the main thread the command runs synchronously and its exit code decides the
				// result; a nonzero code logs the package names and the command output.
				if (null == Looper.myLooper()
						|| Looper.myLooper() != Looper.getMainLooper()) {
					final String command = SystemSettingsTasks
							.buildForceStopCommand(action.packageNames);
					// When the format could not be decoded or every name is empty, the command is
					// empty and result stays false.
					if (!TextUtils.isEmpty(command)) {
						final StringBuilder output = new StringBuilder(128);
						if (0 != RootUtils.runIdCommand(command, output)) {
							result = false;
							DiagnosticLog.logInfo(ctx,
									"failed to force stop apps, "
											+ action.packageNames);
							DiagnosticLog.logInfo(ctx, output.toString());
						} else {
							result = true;
						}
					}
				} else {
					final String command = SystemSettingsTasks
							.buildForceStopCommand(action.packageNames);
					if (!TextUtils.isEmpty(command)) {
						// On the main thread the command goes to a background task and success is
						// reported at once; a later nonzero exit is only logged by
						// ForceStopCallback.
						SystemSettingsTasks.ForceStopCallback callback = new SystemSettingsTasks.ForceStopCallback(
								ctx, action.packageNames);
						callback.execute(command);
						result = true;
					}
				}
			} catch (Exception e) {
				result = false;
				BaseApp.AppAccess.reportException("failed to close apps:"
						+ action.packageNames, e);
			}
		}
		final CoreApp app = CoreApp.InstanceHolder.getInstance();
		// The report always lists the packages and appends an error suffix on failure.
		ReportTextUtil.appendAndShow(new StringBuilder("close apps: ")
				.append(action.packageNames), result ? "" : ", error", app);
		return result;
	}

	@Override
	public boolean isRepeatable() {
		return false;
	}

	@Override
	public BaseAction getFallback() {
		return null;
	}

	@Override
	public MenuItem2 getMenuItem() {
		return MenuItem2.supportItem();
	}

	@Override
	public String getSummary() {
		if (null == packageNames) {
			return CoreApp.InstanceHolder.getInstance().getString(2131886951);
		} else {
			return TextFormats.joinTruncated(activityNames);
		}
	}
}
