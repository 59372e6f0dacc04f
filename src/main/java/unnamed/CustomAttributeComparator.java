package unnamed;

import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;

import java.util.Comparator;

public final class CustomAttributeComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        // Orders custom attributes with the coordinator's comparison; both arguments must be
        // CustomAttribute or the casts throw.
        return SessionReportingCoordinator.屭((CrashlyticsReport.CustomAttribute) obj, (CrashlyticsReport.CustomAttribute) obj2);
    }
}
