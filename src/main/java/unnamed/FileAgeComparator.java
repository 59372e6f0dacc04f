/*
 * Comparator over File objects that delegates the ordering to CrashlyticsReportPersistence.羻; both
 * arguments must be Files, or the casts throw.
 */
package unnamed;

import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;

import java.io.File;
import java.util.Comparator;

public final class FileAgeComparator implements Comparator {
	@Override
	public final int compare(Object first, Object second) {
		return CrashlyticsReportPersistence.羻((File) first, (File) second);
	}
}
