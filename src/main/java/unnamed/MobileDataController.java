package unnamed;

import android.telephony.TelephonyManager;

import com.lorsaza.gphone.ap.main.CoreApp;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Random;

public final class MobileDataController {
	public static String onCommand;
	public static Method getITelephonyMethod;
	public static String offCommand;
	public static boolean initialized;
	public static String transactionCode;

	public static boolean runShellCommand (String cmd) {
		final StringBuilder err = new StringBuilder();
		final int ret = RootUtils.runRootCommand(null, cmd, err);
		if ((ret != 0) || (err.indexOf("failed") >= 0)) {
			final String msg = "EnableMobileData error " + "[" + err + "]";
			final Exception ex = new Exception(StringConcat.concat(msg, ", cmd=", cmd));
			BaseApp.AppAccess.reportException(msg, ex);
		} else {
			return true;
		}
		return false;
	}

	public static String lookupTransactionCode () {
		if (null != transactionCode) {
			if (transactionCode.equals("err")) {
				return null;
			}
			return transactionCode;
		}
		final Random random = CoreApp.random;
		final CoreApp app = CoreApp.InstanceHolder.getInstance();
		try {
			ReflectionUtils.ensureExemptions();
			final Method getITelephonyMethod = TelephonyManager.class.getDeclaredMethod("getITelephony");
			getITelephonyMethod.setAccessible(true);
			final Object telephonyStub = getITelephonyMethod.invoke(app.getTelephonyManager());
			if (null == telephonyStub) {
				DiagnosticLog.logInfo(app, "EnableMobileData v2 error, getITelephony() returns null");
				transactionCode = "err";
				return null;
			}
			final Class<?> itelephonyClazz = Class.forName(telephonyStub.getClass().getName());
			final Class<?> declaringClazz = itelephonyClazz.getDeclaringClass();
			if (null == declaringClazz) {
				throw new Exception("getDeclaringClass() returns null for "
						.concat(itelephonyClazz.getName()));
			}
			final String fieldName;
			if (DeviceChecks.isSdkAtLeast31()) {
				fieldName = "TRANSACTION_setDataEnabledForReason";
			} else if (DeviceChecks.isSdkAtLeast28()) {
				fieldName = "TRANSACTION_setUserDataEnabled";
			} else {
				fieldName = "TRANSACTION_setDataEnabled";
			}
			final Field field;
			if (DeviceChecks.isAppTargetAtLeast28(app)) {
				field = ReflectionUtils.getHiddenField(declaringClazz, fieldName);
			} else {
				field = IoUtils.findDeclaredField(declaringClazz, fieldName);
			}
			field.setAccessible(true);
			final int enableVal = field.getInt(null);
			transactionCode = String.valueOf(enableVal);
		} catch (final Exception ex) {
			BaseApp.AppAccess.reportException("EnableMobileData v2 error, no transaction code", ex);
			transactionCode = "err";
			return null;
		}
		return transactionCode;
	}

	public static boolean setDataEnabled (boolean enable) {
		if (null == onCommand) {
			String s = null;
			try {
				s = StringDecoder.decode("");
			} catch (final Exception ex) {
			}
			if (null == s) {
				onCommand = "";
			} else {
				onCommand = s;
			}
		}
		if (onCommand.length() == 0) return false;
		if (null == offCommand) {
			String s = null;
			try {
				s = StringDecoder.decode("");
			} catch (final Exception ex) {
			}
			if (null == s) {
				offCommand = "";
			} else {
				offCommand = s;
			}
		}
		if (offCommand.length() == 0) return false;
		final String cmd = enable ? onCommand : offCommand;
		return runShellCommand(cmd);
	}
}
