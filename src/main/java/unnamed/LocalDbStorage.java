/*
 * A JSON file store under the "db" folder that requests a backup after each successful close or
 * synchronous save. Both run under LocalStorageBackupAgentSrvc.backupLock, so the write and the
 * backup request do not interleave with other holders of that lock. A failed write returns false
 * and requests no backup.
 */
package unnamed;

import android.content.Context;

import com.lorsaza.gphone.ap.io.LocalStorageBackupAgentSrvc;
import com.lorsaza.gphone.ap.main.CoreApp;

public final class LocalDbStorage extends JsonFileStore {
	public LocalDbStorage(CoreApp app, String name) {
		super(app, "db", name);
	}

	@Override
	public boolean close() {
		synchronized (LocalStorageBackupAgentSrvc.backupLock) {
			if (!super.close()) {
				return false;
			}
			LocalStorageBackupAgentSrvc.requestBackup(CoreApp.InstanceHolder.getInstance());
		}
		return true;
	}

	@Override
	public boolean saveSync(String what) {
		synchronized (LocalStorageBackupAgentSrvc.backupLock) {
			if (!super.saveSync(what)) {
				return false;
			}
			LocalStorageBackupAgentSrvc.requestBackup(CoreApp.InstanceHolder.getInstance());
		}
		return true;
	}

	public LocalDbStorage(Context context, String name, String folder) {
		super(context, name, folder);
	}
}
