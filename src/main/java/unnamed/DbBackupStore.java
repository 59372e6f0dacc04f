/*
 * Stores JSON preferences under "db" and, after each successful save, asks the backup agent
 * service to request a backup. Both save variants run the write and the request while holding the
 * agent's shared lock, so other code holding that lock never sees the write without the request.
 */
package unnamed;

import com.lorsaza.gphone.ap.io.LocalStorageBackupAgentSrvc;
import com.lorsaza.gphone.ap.main.CoreApp;

public final class DbBackupStore extends JsonPrefs{
	public DbBackupStore(CoreApp baseApp, String fName){
		super(baseApp, "db", fName);
	}

	@Override
	public final boolean save(){
		synchronized (LocalStorageBackupAgentSrvc.LOCK){
			// A failed save returns false and requests no backup.
			if (!super.save()){
				return false;
			}
			LocalStorageBackupAgentSrvc.requestBackup(CoreApp.InstanceHolder.getInstance());
			return true;
		}
	}

	@Override
	public final boolean save(String content){
		synchronized (LocalStorageBackupAgentSrvc.LOCK){
			if (!super.save(content)){
				return false;
			}
			LocalStorageBackupAgentSrvc.requestBackup(CoreApp.InstanceHolder.getInstance());
			return true;
		}
	}
}
