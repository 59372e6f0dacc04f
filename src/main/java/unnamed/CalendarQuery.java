/*
 * Builds and runs calendar provider queries. queryInstances filters event instances in a time
 * window by all-day flag, availability, access level, the user's response, event status and a set
 * of calendar ids. queryCalendars lists calendars that sync events. The nested PROJECTION arrays
 * fix the column order of the returned cursors, so readers index columns by position in those
 * arrays. Each query returns either null or an open cursor already on its first row, which the
 * caller must read before moveToNext and must close.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract.Attendees;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Instances;

import com.lorsaza.gphone.ap.main.CoreApp;

import java.util.ArrayList;

public final class CalendarQuery {

    public static final class EventProjection {
        /**
         * Cursors from queryInstances use this column order, so EVENT_ID is column 0 and
         * HAS_ATTENDEE_DATA is column 11; reordering entries shifts every index a reader relies
         * on.
         */
        public static final String[] PROJECTION = {
            Instances.EVENT_ID,
            Instances.ALL_DAY,
            Instances.BEGIN,
            Instances.END,
            Instances.TITLE,
            Instances.DESCRIPTION,
            Instances.EVENT_LOCATION,
            Instances.AVAILABILITY,
            Instances.ACCESS_LEVEL,
            Instances.CALENDAR_ID,
            Instances.ORGANIZER,
            Instances.HAS_ATTENDEE_DATA
        };
    }

    /**
     * toString yields the email as stored, which is null until the field is set.
     */
    public static final class Attendee {
        public String email;

        public static final String[] PROJECTION = {
            Attendees.ATTENDEE_EMAIL
        };

        @Override
        public String toString() {
            return email;
        }
    }

    /**
     * This class does not set the field values; PROJECTION gives the column order of
     * queryCalendars cursors, with VISIBLE in column 1 and no field to match it.
     */
    public static class CalendarInfo {
        public long id;
        public String name;
        public String displayName;
        public String accountName;
        public String accountType;

        public static final String[] PROJECTION = {
            Calendars._ID,
            Calendars.VISIBLE,
            Calendars.NAME,
            Calendars.CALENDAR_DISPLAY_NAME,
            Calendars.ACCOUNT_NAME,
            Calendars.ACCOUNT_TYPE
        };
    }

    /**
     * Returns null when no ids are given, READ_CALENDAR is not granted, no row matches, or the
     * query throws. Each element of calendarIds must be a Long, since it is cast when the
     * selection arguments are built. start and end go into the URI as the instance window, and
     * rows come back ordered by BEGIN.
     */
    public static Cursor queryInstances(CoreApp app, ArrayList calendarIds, boolean allDay, int availability, int accessLevel, long start, long end) {
        if (null == calendarIds || calendarIds.size() == 0) {
            return null;
        }
        if (!PermissionUtils.allGranted(app, Manifest.permission.READ_CALENDAR)) {
            return null;
        }

        String allDayStr;
        String availabilityStr;
        String accessLevelStr;
        String calendarIdStr;

        int val;

        Cursor cursor;
        StringBuilder sb = new StringBuilder();

        // When allDay is true every instance passes; when false only instances with ALL_DAY = 0
        // remain, so all-day events are dropped.
        if (allDay) {
            allDayStr = "1=1";
        } else {
            allDayStr = Instances.ALL_DAY + " = 0";
        }

        // Codes 2 and 4 select free and tentative, any other nonzero code selects busy, and 0
        // turns the filter off below.
        switch (availability) {
            case 2:
                val = Instances.AVAILABILITY_FREE;
                break;
            case 4:
                val = Instances.AVAILABILITY_TENTATIVE;
                break;
            default:
                val = Instances.AVAILABILITY_BUSY;
                break;
        }
        sb.setLength(0);
        // IFNULL treats a missing availability as the chosen value, so for code 2 the clause is
        // IFNULL(availability, v) = v with v the free constant, and rows with null availability
        // also match.
        sb.append("IFNULL(").append(Instances.AVAILABILITY).append(", ").append(val).append(") = ").append(val);
        if (availability == 0) {
            availabilityStr = "1=1";
        } else {
            availabilityStr = sb.toString();
        }

        // Access level uses the same scheme: 2 is public, 4 is private, other nonzero codes are
        // the default level, and 0 disables the filter.
        switch (accessLevel) {
            case 2:
                val = Instances.ACCESS_PUBLIC;
                break;
            case 4:
                val = Instances.ACCESS_PRIVATE;
                break;
            default:
                val = Instances.ACCESS_DEFAULT;
                break;
        }
        sb.setLength(0);
        sb.append("IFNULL(").append(Instances.ACCESS_LEVEL).append(", ").append(val).append(") = ").append(val);
        if (accessLevel == 0) {
            accessLevelStr = "1=1";
        } else {
            accessLevelStr = sb.toString();
        }

        sb.setLength(0);
        val = calendarIds.size();
        if (val == 0) {
            calendarIdStr = "1=1";
        } else {
            // Adds one placeholder per id, joined with OR. For example, ids [3, 7] give
            // "calendar_id=? OR calendar_id=?" with arguments {"3", "7"}. The group is later
            // wrapped in parentheses so the OR does not bind across the AND clauses.
            for (int i = 0; i < val; ++i) {
                if (i != 0) {
                    sb.append(" OR ");
                }
                sb.append(Instances.CALENDAR_ID).append("=?");
            }
            calendarIdStr = sb.toString();
        }

        String[] calendarIdArgs;
        if (val > 0) {
            calendarIdArgs = new String[val];
        } else {
            calendarIdArgs = null;
        }

        if (null != calendarIdArgs) {
            for (int i = 0; i < val; ++i) {
                calendarIdArgs[i] = Long.toString((Long) calendarIds.get(i));
            }
        }

        try {
            sb.setLength(0);
            // Instances the user declined and canceled events are always excluded; a null STATUS
            // counts as 0, so it is never taken for canceled.
            sb.append(allDayStr).append(" AND ")
                .append(availabilityStr).append(" AND ")
                .append(accessLevelStr).append(" AND ")
                .append(Instances.SELF_ATTENDEE_STATUS).append(" != ")
                .append(Attendees.ATTENDEE_STATUS_DECLINED).append(" AND ")
                .append("IFNULL(").append(Instances.STATUS).append(", 0) != ")
                .append(Events.STATUS_CANCELED).append(" AND (")
                .append(calendarIdStr).append(')');

            cursor = app.getContentResolver().query(Instances.CONTENT_URI.buildUpon()
                .appendPath(Long.toString(start))
                .appendPath(Long.toString(end))
                .build(), EventProjection.PROJECTION, sb.toString(),
                calendarIdArgs, Instances.BEGIN);

            // An empty result is closed here and reported as null, so a non-null return always has
            // a current row.
            if (null != cursor && !cursor.moveToFirst()) {
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            cursor = null;
        }

        return cursor;
    }

    /**
     * Returns calendars whose SYNC_EVENTS is 1. It returns null when READ_CALENDAR is missing, no
     * calendar matches, or the query throws; a non-null cursor is on its first row.
     */
    public static Cursor queryCalendars(Context ctx) {
        if (!PermissionUtils.allGranted(ctx, Manifest.permission.READ_CALENDAR)) {
            return null;
        }
        Cursor cursor;
        try {
            cursor = ctx.getContentResolver().query(Calendars.CONTENT_URI,
                CalendarInfo.PROJECTION, Calendars.SYNC_EVENTS + "=1",
                null, null);

            if (null != cursor && !cursor.moveToFirst()) {
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            cursor = null;
        }

        return cursor;
    }
}
