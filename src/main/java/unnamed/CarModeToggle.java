/*
 * Toggles the device's car UI mode as a switch action whose only state is the on flag, set
 * directly or parsed from JSON. Support hinges on whether a car-dock home activity resolves. That
 * check runs only below SDK 31 or when the driving-screen intent fails to resolve. apply switches
 * only when the current mode differs from the target, then re-reads the mode to judge success.
 */
package unnamed;

import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.main.CoreApp;

import org.json.JSONException;
import org.json.JSONObject;

public final class CarModeToggle extends SwitchAction{
	public CarModeToggle(boolean isOn){
		on = isOn;
	}

	/**
	 * True only when an enabled, exported activity handles the driving-screen intent; any
	 * exception along the way yields false.
	 */
	public static boolean isCarIntentResolvable(){
		try{
			final Intent openIt = (Intent)AppOpsHelper.buildDrivingScreenIntent().first;
			final PackageManager pkgMgr = CoreApp.InstanceHolder.getInstance().getPackageManager();
			final ResolveInfo ri = pkgMgr.resolveActivity(openIt, 0);
			return ((ri != null) && ri.activityInfo.enabled && ri.activityInfo.exported);
		}catch (Throwable ignored){
		}
		return false;
	}

	public static boolean isInCarUiMode(){
		final Context ctx = CoreApp.InstanceHolder.getInstance();
		// Starts at normal so a missing service or a thrown exception reports not in car mode.
		int uiMode = Configuration.UI_MODE_TYPE_NORMAL;
		try{
			final UiModeManager uiModeMgr = (UiModeManager)ctx.getSystemService(Context.UI_MODE_SERVICE);
			if (uiModeMgr != null){
				uiMode = uiModeMgr.getCurrentModeType();
			}
		}catch (Throwable ignored){
		}
		return (uiMode == Configuration.UI_MODE_TYPE_CAR);
	}

	public static boolean isCarDockResolvable(){
		// car dock is only checked when the driving screen intent is not used
		if (!DeviceChecks.isSdkAtLeast31() || !isCarIntentResolvable()){
			try{
				final Intent openIt = new Intent(Intent.ACTION_MAIN, null);
				openIt.addCategory(Intent.CATEGORY_CAR_DOCK);
				final PackageManager pkgMgr = CoreApp.InstanceHolder.getInstance().getPackageManager();
				final ResolveInfo ri = pkgMgr.resolveActivity(openIt, 0);
				if ((ri != null) && ri.activityInfo.enabled && ri.activityInfo.exported){
					return true;
				}
			}catch (Throwable ignored){
			}
		}
		return false;
	}

	@Override
	public final MenuItem2 getMenuItem(){
		// Otherwise a single shared addon item is built lazily with double-checked locking;
		// instance is assigned only after its fields are set.
		if (DeviceChecks.isSdkAtLeast31() && isCarIntentResolvable()){
			return MenuItem2.plainItem();
		}
		if (MenuItem2.UnknownAddonItem.instance == null){
			synchronized (MenuItem2.UnknownAddonItem.class){
				if (MenuItem2.UnknownAddonItem.instance == null){
					final MenuItem2.UnknownAddonItem created = new MenuItem2.UnknownAddonItem();
					final MenuItem2.AddonEntry target = created;
					target.pkg = "com.google.android.projection.gearhead";
					target.label = "Android Auto";
					MenuItem2.UnknownAddonItem.instance = created;
				}
			}
		}
		return MenuItem2.UnknownAddonItem.instance;
	}

	@Override
	public final BaseAction fromJson(JSONObject jsonObject){
		// Null or unreadable JSON both give a toggle with on set to true.
		if (jsonObject == null){
			return new CarModeToggle(true);
		}
		try{
			return new CarModeToggle(jsonObject.getBoolean("so"));
		}catch (JSONException e){
			BaseApp.AppAccess.reportException("parse car mode", e);
		}
		return new CarModeToggle(true);
	}

	@Override
	public final boolean apply(){
		final boolean toOn = on;
		final CoreApp baseApp = CoreApp.InstanceHolder.getInstance();
		final boolean ok = isCarDockResolvable();
		final boolean res;
		if (!ok){
			DiagnosticLog.logInfo(baseApp, "car mode: system not support");
			res = false;
		}else{
			boolean isOn = isInCarUiMode();
			// Re-reading after the switch makes the result reflect the actual mode: target on but
			// mode still normal gives false.
			if (isOn != toOn){
				if (toOn){
					UiModeHelper.setCarMode(baseApp, true, true);
				}else{
					UiModeHelper.setCarMode(baseApp, false, false);
				}
				isOn = isInCarUiMode();
			}
			res = (isOn == toOn);
		}
		// The report is shown in every case, including the unsupported one.
		ReportTextUtil.appendAndShow(new StringBuilder("set car mode ").append(on ? "on" : "off"),
				res ? ", ok" : ", error", CoreApp.InstanceHolder.getInstance());
		return res;
	}

	@Override
	public final boolean isSupported(){
		return isCarDockResolvable();
	}

	@Override
	public final String getTitle(){
		return CoreApp.InstanceHolder.getInstance().getString(R.string.car_mode);
	}

	@Override
	public final BaseAction getFallback(){
		// Example: requested on, current normal gives a toggle with on false; matching modes give
		// null.
		final boolean isOn = isInCarUiMode();
		if (isOn == on){
			return null;
		}
		return new CarModeToggle(isOn);
	}

	@Override
	public final String getKey(){
		return "cms";
	}

	@Override
	public final String getName(){
		return "CarMode";
	}
}
