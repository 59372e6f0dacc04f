/*
 * Keeps JSON data under "db" and, after a successful close or synchronous save, requests a backup,
 * doing both while holding the backup agent's shared lock.
 */
package unnamed;

import com.lorsaza.gphone.ap.io.LocalStorageBackupAgentSrvc;
import com.lorsaza.gphone.ap.main.CoreApp;

public final class DbBackupStore extends JsonPrefs{
	public DbBackupStore(CoreApp baseApp, String fName){
		super(baseApp, "db", fName);
	}

	@Override
	public final boolean close(){
		synchronized (LocalStorageBackupAgentSrvc.backupLock){
			// A failed close skips the backup request and returns false.
			if (!super.close()){
				return false;
			}
			LocalStorageBackupAgentSrvc.requestBackup(CoreApp.InstanceHolder.getInstance());
			return true;
		}
	}

	@Override
	public final boolean saveSync(String content){
		synchronized (LocalStorageBackupAgentSrvc.backupLock){
			if (!super.saveSync(content)){
				return false;
			}
			LocalStorageBackupAgentSrvc.requestBackup(CoreApp.InstanceHolder.getInstance());
			return true;
		}
	}
}
