/*
 * Supplies a Firebase DataCollectionConfigStorage built from the stored context and the app's
 * persistence key.
 */
package unnamed;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.events.Publisher;
import com.google.firebase.inject.Provider;
import com.google.firebase.internal.DataCollectionConfigStorage;

public final class DataCollectionConfigStorageProvider implements Provider {
    public final FirebaseApp app;
    public final Context context;

    public DataCollectionConfigStorageProvider(FirebaseApp app, Context context) {
        this.app = app;
        this.context = context;
    }

    @Override
    public Object get() {
        Object ignored = FirebaseApp.DEFAULT_APP_NAME;
        // Builds a new storage object on every call, fetching the Publisher from the app's
        // component container each time.
        return new DataCollectionConfigStorage(context,
                app.getPersistenceKey(), (Publisher) app.get(Publisher.class));
    }
}
