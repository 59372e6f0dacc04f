/*
 * Static helpers for storage volumes. getVolumes calls StorageManager.getVolumes through
 * reflection, caching the Method, and returns an empty list on any failure. getVolumeUuid uses the
 * public getUuidForPath on API 26 and later, logging failures and otherwise returning null.
 */
package unnamed;

import android.os.Build;
import android.os.storage.StorageManager;
import android.os.storage.VolumeInfo;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class StorageVolumes {
	public static Method volumesMethod;
	public static Method volumeInfoMethod;
	public static Method uuidForPathMethod;

	static {
		UUID.fromString("0f95a519-dae7-5abf-9519-fbd6209e05fd");
		UUID.fromString("5d258386-e60d-59e3-826d-0089cdd42cc0");
	}

	public static List<VolumeInfo> getVolumes(StorageManager storageManager) {
		// While the lookup keeps failing the field stays null, so it is retried on each call; once
		// found, the Method is reused.
		if (volumesMethod == null) {
			try {
				volumesMethod = StorageManager.class.getDeclaredMethod("getVolumes");
			} catch (NoSuchMethodException err) {
				Logger2.logText(BaseApp.AppAccess.getInstance(), "StorageManager.getVolumes() not found");
			}
		}

		if (volumesMethod != null) {
			try {
				Object result = volumesMethod.invoke(storageManager);
				if (result instanceof List) {
					return (List<VolumeInfo>)result;
				} else {
					// A null or non-List result is thrown into the catch below, so it is reported
					// the same way as an invocation failure.
					throw new NullPointerException("StorageManager.getVolumes() returns null!");
				}
			} catch (Exception err) {
				BaseApp.AppAccess.reportException("failed to call StorageManager.getVolumes()", err);
			}
		}
		return new ArrayList<>();
	}

	public static UUID getVolumeUuid(StorageManager storageManager, File file) {
		// Below API 26, null is returned without calling getUuidForPath.
		if (Build.VERSION.SDK_INT >= 26) {
			try {
				return storageManager.getUuidForPath(file);
			} catch (IllegalArgumentException err) {
				Logger2.logText(BaseApp.AppAccess.getInstance(), "failed to get UUID for " + file);
			} catch (Exception err) {
				Logger2.logError(BaseApp.AppAccess.getInstance(), "failed to get UUID for " + file, err, false);
			}
		}
		return null;
	}

}
