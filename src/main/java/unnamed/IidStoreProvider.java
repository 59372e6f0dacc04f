/*
 * Supplies an IidStore for the stored FirebaseApp on demand; nothing is cached, so every get call
 * builds a fresh store.
 */
package unnamed;

import com.google.firebase.FirebaseApp;
import com.google.firebase.inject.Provider;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.local.IidStore;

public final class IidStoreProvider implements Provider {
   public final FirebaseApp app;

   @Override
   public final Object get() {
      return new IidStore(this.app);
   }

   public IidStoreProvider(FirebaseApp app) {
      this.app = app;
   }
}
