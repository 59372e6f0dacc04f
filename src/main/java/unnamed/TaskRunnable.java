/*
 * Runnable that runs one of two fixed jobs chosen by kind, casting target and argument to the
 * types that job needs.
 */
package unnamed;

import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.CancelWorkRunnable;

import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import com.google.firebase.crashlytics.internal.settings.SettingsProvider;

import java.util.UUID;

public final class TaskRunnable implements Runnable {

   /**
    * 0 selects the WorkManager job; any other value selects the Crashlytics job.
    */
   public final int kind;
   public final Object target;
   public final Object argument;

   public TaskRunnable(int kind, Object target, Object argument) {
      this.kind = kind;
      this.target = target;
      this.argument = argument;
   }

   @Override
   public final void run() {
      switch(kind){
         case 0: {
            // Passes the WorkManagerImpl and the UUID's string form to a static CancelWorkRunnable
            // helper. If target or argument is not of those types, the cast throws
            // ClassCastException.
            WorkManagerImpl workManager = (WorkManagerImpl) target;
            String id = ((UUID) argument).toString();
            CancelWorkRunnable.蠲(workManager, id);
            break;
         }
         default:{
            // Any kind other than 0 ends here, passing the CrashlyticsCore and the
            // SettingsProvider to a static CrashlyticsCore helper.
            CrashlyticsCore core = (CrashlyticsCore) target;
            SettingsProvider settingsProvider = (SettingsProvider) argument;
            CrashlyticsCore.鰫(core, settingsProvider);
            break;
         }
      }
   }
}
