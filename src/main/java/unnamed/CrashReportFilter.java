/*
 * FilenameFilter that hands each directory and file name to CrashlyticsReportPersistence.蠲 and
 * accepts exactly when that call returns true.
 */
package unnamed;

import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;

import java.io.File;
import java.io.FilenameFilter;

public final class CrashReportFilter implements FilenameFilter
{
    @Override
    public final boolean accept(final File paramFile, final String paramString) {
        return CrashlyticsReportPersistence.蠲(paramFile, paramString);
    }
}
