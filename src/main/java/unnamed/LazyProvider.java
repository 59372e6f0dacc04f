/*
 * Packs several lazy producers into one class, where invoke picks its work from index and casts
 * argument to match. Index 0 reports the activity fully drawn, 1 builds a list of five fragment
 * strings, 2 creates and prepares the sessions data store file, and any other index returns a
 * SerializableBoolean's value.
 */
package unnamed;

import android.content.Context;

import androidx.activity.ComponentActivity;
import androidx.datastore.DataStoreFile;
import androidx.fragment.app.Fragment;

import com.lorsaza.gphone.ap.mode.ui.ModeSettingsFragment;
import com.google.firebase.sessions.FirebaseSessionsComponent;

import java.io.File;

public final class LazyProvider
implements Producer {
    public final int index;
    public final Object argument;

    public LazyProvider(int i, Object object) {
        this.index = i;
        this.argument = object;
    }

    @Override
    public final Object invoke() {
        Object object = this.argument;
        // If index and argument type disagree, the cast throws ClassCastException.
        switch (this.index) {
            default: {
                return ((SerializableBoolean)object).value;
            }
            case 2: {
                Context context = (Context)object;
                object = DataStoreFile.dataStoreFile(context, "firebaseSessions/sessionDataStore.data");
                // The same File is returned after preparation, so callers receive it ready.
                FirebaseSessionsComponent.MainModule.Companion.prepDataStoreFile((File)object);
                return object;
            }
            case 1: {
                Fragment fragment = (ModeSettingsFragment)object;
                return kotlin.collections.CollectionsKt.listOf(fragment.getString(2131886958), fragment.getString(2131887172), fragment.getString(2131887173), fragment.getString(2131886940), fragment.getString(2131887025));
            }
            // Case 0 is the only branch that leaves the switch; it reaches the shared code below.
            case 0: 
        }
        ((ComponentActivity)object).reportFullyDrawn();
        return kotlin.Unit.INSTANCE;
    }
}
