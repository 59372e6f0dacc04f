/*
 * Holds root command tasks whose onPostExecute writes failures, and sometimes successes, to
 * DiagnosticLog, plus static helpers that check two permissions and build a force-stop command.
 * Each helper decodes its string through StringDecoder on first use and caches it in a static
 * field, so later calls skip decoding. The resultCode and output that each task inspects come from
 * RootUtils.CommandTask, and CloseAppsAction starts ForceStopCallback with a command from
 * buildForceStopCommand.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;

import com.lorsaza.gphone.ap.main.CoreApp;

import java.util.ArrayList;
import java.util.Locale;

public final class SystemSettingsTasks {
	/**
	 * Null means not yet decoded, and an empty string records a failed decode, which makes the
	 * matching helper give up without retrying.
	 */
	public static String forceStopCommandFormat, systemPermission,
			wssPermission;

	public static final class GrantWssCallback extends RootUtils.CommandTask {
		public final Context appContext;

		public GrantWssCallback(final CoreApp app) {
			appContext = app.getApplicationContext();
		}

		@Override
		public void onPostExecute(Void result) {
			// A zero exit code still counts as failure when the output contains not allowed in any
			// letter case; the permission state is logged either way.
			if (resultCode != 0
					|| output.toString().toLowerCase(Locale.US)
							.contains("not allowed")) {
				DiagnosticLog.logInfo(appContext, "failed to grant WSS");
				DiagnosticLog.logInfo(appContext, output.toString());
			}
			DiagnosticLog.logInfo(appContext, "grant WSS: "
					+ (hasWssPermission(appContext) ? "Y" : "N"));
		}
	}

	public static final class AirplaneModeCallback extends RootUtils.CommandTask {
		public final Context appContext;

		public AirplaneModeCallback(final CoreApp app) {
			appContext = app.getApplicationContext();
		}

		@Override
		public void onPostExecute(Void result) {
			if (resultCode != 0) {
				DiagnosticLog.logInfo(appContext,
						"failed to send AIRPLANE_MODE");
				DiagnosticLog.logInfo(appContext, output.toString());
			} else {
				DiagnosticLog.logInfo(appContext, "AIRPLANE_MODE sent");
			}
		}
	}

	public final static class SettingWriteCallback extends RootUtils.CommandTask {
		public final Class<? extends Settings.NameValueTable> settingsClass;
		public final String settingName;
		public final Context appContext;

		public SettingWriteCallback(final Context ctx, final String name) {
			appContext = ctx.getApplicationContext();
			// Always Settings.System here, so the failure message names the System table.
			settingsClass = Settings.System.class;
			settingName = name;
		}

		@Override
		public void onPostExecute(Void result) {
			if (resultCode != 0) {
				DiagnosticLog.logInfo(appContext, "failed to set ["
						+ settingName + "] " + settingsClass.getSimpleName()
						+ " setting");
				DiagnosticLog.logInfo(appContext, output.toString());
			}
		}
	}

	public final static class WifiCallback extends RootUtils.CommandTask {
		public final Context appContext;
		public final boolean enable;

		public WifiCallback(final CoreApp app, final boolean enable) {
			appContext = app.getApplicationContext();
			this.enable = enable;
		}

		@Override
		public void onPostExecute(Void result) {
			if (resultCode != 0) {
				DiagnosticLog.logInfo(appContext,
						"failed to turn " + (enable ? "on" : "off") + " wifi");
				DiagnosticLog.logInfo(appContext, output.toString());
			}
		}
	}

	public final static class RebootCallback extends RootUtils.CommandTask {
		public final Context appContext;
		public final boolean reboot;

		public RebootCallback(final CoreApp app, final boolean reboot) {
			appContext = app.getApplicationContext();
			this.reboot = reboot;
		}

		@Override
		public Void doInBackground(String... params) {
			runCommand(params);
			return null;
		}

		@Override
		public void runCommand(String... params) {
			final String prefix = reboot ? "reboot" : "shutdown";
			DiagnosticLog.logInfo(appContext, prefix + " device in 1 minute");
			SysUtil.sleepIfNotMainThread(1000 * 10);
			super.runCommand(params);
		}

		@Override
		public void onPostExecute(Void result) {
			if (resultCode != 0) {
				DiagnosticLog.logInfo(appContext, "failed to "
						+ (reboot ? "reboot" : "shutdown") + " device");
				DiagnosticLog.logInfo(appContext, output.toString());
			}
		}
	}

	public final static class ForceStopCallback extends RootUtils.CommandTask {
		public final Context appContext;
		public final ArrayList<String> appsToStop;

		public ForceStopCallback(final CoreApp app, final ArrayList<String> appsToStop) {
			appContext = app.getApplicationContext();
			this.appsToStop = appsToStop;
		}

		@Override
		public void onPostExecute(Void result) {
			if (resultCode != 0) {
				DiagnosticLog.logInfo(appContext, "failed to force stop apps, "
						+ appsToStop);
				DiagnosticLog.logInfo(appContext, output.toString());
			}
		}
	}

	public final static boolean hasSystemPermission(final CoreApp ctx) {
		if (null == systemPermission) {
			String permission = "";
			try {
				permission = StringDecoder
						.decode("YW5kcm9pZC5wZXJtaXNzaW9uLk1PRElGWV9QSE9ORV9TVEFURQ==");
			} catch (Exception e) {
			}
			systemPermission = null == permission ? ""
					: permission;
		}

		// An empty cached string means the permission name could not be decoded, so the check
		// reports false.
		final int len = systemPermission.length();
		if (0 == len) {
			return false;
		}

		boolean result = false;
		// Checks the grant for this process's own pid and uid, and any throwable is swallowed and
		// read as not granted.
		try {
			int check = ctx.checkPermission(systemPermission,
					Process.myPid(), Process.myUid());
			if (PackageManager.PERMISSION_GRANTED == check) {
				result = true;
			}
		} catch (Throwable ignore) {
		}
		return result;
	}

	public final static boolean hasWssPermission(final Context ctx) {
		if (null == wssPermission) {
			String permission = "";
			try {
				permission = StringDecoder
						.decode("YW5kcm9pZC5wZXJtaXNzaW9uLldSSVRFX1NFQ1VSRV9TRVRUSU5HUw==");
			} catch (Exception e) {
			}
			wssPermission = null == permission ? "" : permission;
		}

		// Same lazy decode and check as hasSystemPermission, keyed on its own cached name.
		final int len = wssPermission.length();
		if (0 == len) {
			return false;
		}

		boolean result = false;
		try {
			final int check = ctx.checkPermission(wssPermission,
					Process.myPid(), Process.myUid());
			if (PackageManager.PERMISSION_GRANTED == check) {
				result = true;
			}
		} catch (Throwable ignore) {
		}
		return result;
	}

	/**
	 * Returns null if the format could not be decoded; otherwise returns one line that joins a
	 * formatted command per non-empty name with semicolons, and a list whose names are all empty
	 * gives an empty string. The list itself must not be null.
	 */
	public static String buildForceStopCommand(
			final ArrayList<String> appsToStop) {
		if (null == forceStopCommandFormat) {
			String format = null;
			try {
				format = StringDecoder.decode("YW0gZm9yY2Utc3RvcCAlcw==");
			} catch (Exception ignore) {
			}
			forceStopCommandFormat = null == format ? "" : format;
		}

		if (0 == forceStopCommandFormat.length()) {
			return null;
		}

		final StringBuilder command = new StringBuilder();
		final int count = appsToStop.size();
		for (int i = 0; i < count; ++i) {
			final String app = appsToStop.get(i);
			if (TextUtils.isEmpty(app)) {
				continue;
			}

			if (0 != command.length()) {
				command.append(';');
			}
			// Each name is shell-quoted before substitution, so spaces or semicolons in it cannot
			// split the command.
			command.append(String.format(Locale.US, forceStopCommandFormat,
					quoteArgument(app)));
		}
		return command.toString();
	}

	/**
	 * Wraps the value in single quotes and turns each inner quote into close, escaped quote,
	 * reopen; for example it's becomes 'it'\''s'.
	 */
	private static String quoteArgument(final String value) {
		return "'" + value.replace("'", "'\\''") + "'";
	}

	public static String cachedName, cachedFormat, cachedValue, airplaneTemplate, wifiToggleFormat;
}
