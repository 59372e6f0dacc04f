/*
 * Caches sunrise, sunset and civil dawn and dusk times per location and day, shared through one
 * lazily created instance. findOrAddEntry evicts stale entries, then reuses one close enough in
 * place and time, or adds a new entry anchored at local noon. Each entry computes its two pairs of
 * times only on first request and rounds them down to the whole minute.
 */
package unnamed;

import android.location.Location;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

public final class SunTimeTracker {

    public static final class SharedInstanceHolder {
        /**
         * Created when the holder class is first initialized, which gives lazy, one-time
         * construction under the JVM class-initialization rules.
         */
        public static final SunTimeTracker instance = new SunTimeTracker();
    }

    public final ArrayList<SunTimeEntry> entries;

    public static final class SunTimeEntry {
        public long sunriseMillis;
        public boolean riseComputed;
        public long sunsetMillis;
        public long civilDawnMillis;
        public long civilDuskMillis;
        public boolean civilComputed;
        public final double latitude;
        public final double longitude;
        public final long dayMillis;

        public SunTimeEntry(double lat, double lon, long dayMillis) {
            this.latitude = lat;
            this.longitude = lon;
            this.dayMillis = dayMillis;
        }

        /**
         * Synchronized together with the flag check so concurrent callers compute the pair only
         * once. Index 0 becomes sunrise and index 1 sunset, each with seconds and milliseconds
         * zeroed.
         */
        public final synchronized void computeSunriseSunset() {
            if (!riseComputed) {
                final long[] rise_set = SolarUtils.getSunRiseAndSet(latitude, longitude, dayMillis);
                final Calendar calTmp = Calendar.getInstance();
                calTmp.setTimeInMillis(rise_set[0]);
                calTmp.set(Calendar.SECOND, 0);
                calTmp.set(Calendar.MILLISECOND, 0);

                sunriseMillis = calTmp.getTimeInMillis();
                calTmp.setTimeInMillis(rise_set[1]);
                calTmp.set(Calendar.SECOND, 0);
                calTmp.set(Calendar.MILLISECOND, 0);

                sunsetMillis = calTmp.getTimeInMillis();
                riseComputed = true;
            }
        }

        public final synchronized void computeCivilTimes() {
            if (!civilComputed) {
                final long[] dawnDusk = SolarUtils.getCivilDawnAndDusk(latitude, longitude, dayMillis);
                final Calendar calTmp = Calendar.getInstance();
                calTmp.setTimeInMillis(dawnDusk[0]);
                calTmp.set(Calendar.SECOND, 0);
                calTmp.set(Calendar.MILLISECOND, 0);

                civilDawnMillis = calTmp.getTimeInMillis();
                calTmp.setTimeInMillis(dawnDusk[1]);
                calTmp.set(Calendar.SECOND, 0);
                calTmp.set(Calendar.MILLISECOND, 0);

                civilDuskMillis = calTmp.getTimeInMillis();
                civilComputed = true;
            }
        }
    }

    public SunTimeTracker() {
        this.entries = new ArrayList<SunTimeEntry>();
    }

    public final SunTimeEntry findOrAddEntry(final double latitude, final double longitude, final long dayMillis) {
        // remove entries more than 13 hours away from the requested time
        for (final Iterator it = this.entries.iterator(); it.hasNext(); ) {
            final SunTimeEntry e = (SunTimeEntry) it.next();
            // 46,800,000 ms is 13 hours, measured against the stored noon anchor. A request at
            // 08:00 keeps today's entry (4 h away), while one at 02:00 the next day drops it (14 h
            // away). An entry exactly 13 h away is also removed.
            if ((e.dayMillis <= dayMillis - 46800000L) || (e.dayMillis >= dayMillis + 46800000L)) {
                it.remove();
                continue;
            }
            final float results[] = new float[1];
            //noinspection FloatingPointEquality
            if ((e.latitude == latitude) && (e.longitude == longitude)) {
                results[0] = 0.0f;
            } else {
                Location.distanceBetween(latitude, longitude, e.latitude, e.longitude, results);
            }
            // locations closer than 30 km share an entry
            if (results[0] < 30000.0f) return e;
        }
        final Calendar calTmp = Calendar.getInstance();
        calTmp.setTimeInMillis(dayMillis);
        // The new entry is keyed by local noon of the requested day rather than the requested
        // instant, so the eviction window above is measured from midday.
        calTmp.set(Calendar.HOUR_OF_DAY, 12);
        calTmp.set(Calendar.MINUTE, 0);
        calTmp.set(Calendar.SECOND, 0);
        calTmp.set(Calendar.MILLISECOND, 0);

        final SunTimeEntry entry = new SunTimeEntry(latitude, longitude, calTmp.getTimeInMillis());
        this.entries.add(entry);
        return entry;
    }
}
