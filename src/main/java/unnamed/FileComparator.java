/*
 * Compares two File objects through a CrashlyticsReportPersistence helper; arguments that are not
 * Files make the casts throw ClassCastException.
 */
package unnamed;

import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;

import java.io.File;
import java.util.Comparator;

public final class FileComparator implements Comparator {
   @Override
   public final int compare(Object o1, Object o2) {
      return CrashlyticsReportPersistence.屭((File) o1, (File) o2);
   }
}
