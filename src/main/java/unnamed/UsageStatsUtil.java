/*
 * Reports whether the app may read usage statistics. The system uid always may; otherwise the
 * app-op mode decides, with default deferring to the PACKAGE_USAGE_STATS permission and every mode
 * other than allowed or default giving false. Exceptions are reported and give false.
 */
package unnamed;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

public final class UsageStatsUtil{
	public static boolean hasUsageStatsPermission(Context context){
		if(Process.myUid() == Process.SYSTEM_UID){
			return true;
		}
		boolean result = false;
		try{
			String packageName = context.getPackageName();
			final AppOpsManager appOps = (AppOpsManager)context.getSystemService(Context.APP_OPS_SERVICE);
			int mode = Process.myUid();
			if(appOps != null){
				try{
					mode = appOps.checkOp("android:get_usage_stats", mode, packageName);
				}catch(Exception ex){
					// A failing check counts as errored and a missing service as ignored, so both
					// end as false.
					mode = AppOpsManager.MODE_ERRORED;
				}
			}else{
				mode = AppOpsManager.MODE_IGNORED;
			}
			switch(mode){
				case AppOpsManager.MODE_ALLOWED:{
					result = true;
					break;
				}

				case AppOpsManager.MODE_DEFAULT:{
					if(context.checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED){
						result = true;
					}
					break;
				}
			}
		}catch(Exception ex){
			BaseApp.AppAccess.reportException("has usage stats permission", ex);
		}
		return result;
	}
}
