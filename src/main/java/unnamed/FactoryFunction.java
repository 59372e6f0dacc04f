/*
 * Produces one of two objects on each invoke, chosen by the id given at construction. For id 0 the
 * factory is a Context and yields the session-config DataStore file. For any other id it is a
 * PermissionsListFragment and yields a new listener built from its label map.
 */
package unnamed;

import android.content.Context;

import androidx.datastore.DataStoreFile;

import com.google.firebase.sessions.FirebaseSessionsComponent;

import java.io.File;

public final class FactoryFunction implements Producer {
  public final int id;
  
  public final Object factory;
  
  public FactoryFunction(int id, Object factory) {
    this.id = id;
    this.factory = factory;
  }
  
  @Override
  public final Object invoke() {
    switch (this.id) {
      case 0: {
        Context context = (Context) this.factory;
        // The relative path is resolved under the app's DataStore directory, and prepDataStoreFile
        // runs on that file before it is returned.
        File file = DataStoreFile.dataStoreFile(context, "firebaseSessions/sessionConfigsDataStore.data");
        FirebaseSessionsComponent.MainModule.Companion.prepDataStoreFile(file);
        return file;
      }
      default: {
        PermissionsListFragment fragment = (PermissionsListFragment) this.factory;
        // A new inner-class instance bound to this fragment is created on every call.
        return fragment.new PermissionListener(fragment.getLabelMap());
      }
    }
  }
}
