/*
 * Computes sunrise/sunset and civil dawn/dusk as epoch milliseconds for a location and day, plus
 * small toast, theme-color and coroutine helpers. Both solar methods first pin timeMillis to 12:00
 * local time on its calendar day. Each returns {start, end}, or {-1, -1} when the two times are
 * equal. getSunRiseAndSet delegates to SunCalculator, passing latitude in radians and longitude as
 * a millisecond offset. getCivilDawnAndDusk evaluates the solar equations inline and works through
 * the shared TimeRange.INSTANCE. The toast helpers show through the application context and return
 * null on any failure.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;
import com.google.android.material.color.MaterialColors;

import java.util.Calendar;

public final class SolarUtils {

    /**
     * The result is {getEventTime(true), getEventTime(false)}; the requested day reaches
     * SunCalculator only through setDate, while nowMillis gets the current clock time.
     */
    public static long[] getSunRiseAndSet(double lat, double lng, long timeMillis) {
        final long curTimeMillis = System.currentTimeMillis();
        final SunCalculator sc = new SunCalculator();
        sc.latitude = 0.0;
        sc.longitudeOffset = 0L;
        // Double.MIN_VALUE is the smallest positive double, not a negative number.
        sc.riseAngle = Double.MIN_VALUE;
        sc.setAngle = Double.MIN_VALUE;
        sc.riseHour = Double.MIN_VALUE;
        sc.setHour = Double.MIN_VALUE;
        sc.nowMillis = curTimeMillis;

        double LOn = lng;
        double OLa = lat;
        // Converts degrees to radians by multiplying by pi/180.
        LOn = LOn * 0.017453292519943295;
        OLa = OLa * 0.017453292519943295;
        // Shifts by pi, wraps with SunCalculator.mod over 2 pi, then shifts back, which centers
        // the angle on zero.
        LOn += Math.PI;
        LOn = SunCalculator.mod(LOn, 2 * Math.PI);
        LOn = LOn - Math.PI; // 修正到 [-pi, pi]

        OLa += Math.PI;
        OLa = SunCalculator.mod(OLa, 2 * Math.PI);
        OLa = OLa - Math.PI;

        sc.latitude = OLa;
        // Scales the longitude as a fraction of a full turn of one day: pi/2 (90 degrees east)
        // gives 6 hours, or 21,600,000 ms.
        sc.longitudeOffset = (long)((LOn) * 24 * (3600 * 1000)
                            / (2 * Math.PI));

        final Calendar calSplit = Calendar.getInstance();
        calSplit.setTimeInMillis(timeMillis);
        // Using noon keeps a time near midnight from moving the calculation onto a neighbouring
        // day.
        calSplit.set(Calendar.HOUR_OF_DAY, 12);
        calSplit.set(Calendar.MINUTE, 0);
        calSplit.set(Calendar.SECOND, 0);
        calSplit.set(Calendar.MILLISECOND, 0);

        sc.setDate(calSplit.getTimeInMillis());

        final long Tr = sc.getEventTime(true);
        final long Ts = sc.getEventTime(false);
        // Equal rise and set times that are not -1 are reported like the -1 markers, as no event.
        if (Tr == Ts && Tr != -1L) {
            return new long[]{
                    -1L,
                    -1L};
        }
        return new long[] { Tr, Ts};
    }

    /**
     * Computes civil dawn and dusk for the local-noon day of timeMillis. Polar day or night (|cos
     * H| >= 1) gives [-1, -1]. The shared TimeRange instance is overwritten on each call.
     */
    public static long[] getCivilDawnAndDusk(double lat, double lng, long timeMillis) {
        Calendar calSplit = Calendar.getInstance();
        calSplit.setTimeInMillis(timeMillis);
        calSplit.set(Calendar.HOUR_OF_DAY, 12);
        calSplit.set(Calendar.MINUTE, 0);
        calSplit.set(Calendar.SECOND, 0);
        calSplit.set(Calendar.MILLISECOND, 0);
        if (TimeRange.INSTANCE == null) {
            TimeRange.INSTANCE = new TimeRange();
        }
        final TimeRange result = TimeRange.INSTANCE;
        final long noonMillis = calSplit.getTimeInMillis();

        // days since 2000-01-01 12:00 UTC
        final float days = (noonMillis - 946728000000L) / 8.64E07F;
        final float meanAnomaly = 0.01720197F * days + 6.24006F;
        final double m = meanAnomaly;
        // The correction is built from sine terms of m and 2m here, and of 3m on the next line.
        double center = Math.sin(m) * 0.03341960161924362 + m;
        center = Math.sin(2.0F * meanAnomaly) * 0.00034906598739326 + center;
        final double eclipticLng = Math.sin(meanAnomaly * 3.0F) * 5.236000106378924e-06 + center + 1.796593063 + Math.PI;
        // Expresses longitude as a negated fraction of a day: 90 degrees east gives -0.25.
        final double lngOffset = -lng / 360.0;
        // Rounds to the nearest whole day number and adds the offsets back, giving that day's
        // transit in days from the reference.
        final double transit = Math.round(days - 0.0009F - lngOffset) + 0.0009F + lngOffset;
        double transitCorr = Math.sin(m) * 0.0053 + transit;
        transitCorr = Math.sin(2.0 * eclipticLng) * -0.0069 + transitCorr;
        final double declination = Math.asin(Math.sin(0.4092797040939331) * Math.sin(eclipticLng));
        final double latRad = 0.01745329238474369 * lat;
        // A result outside [-1, 1] means the sun never reaches the altitude set by the constant in
        // the first sin term on that day.
        final double cosHourAngle = (Math.sin(-0.10471975803375244) - Math.sin(declination) * Math.sin(latRad))
                / (Math.cos(declination) * Math.cos(latRad));
        // Both out-of-range cases produce -1 for start and end, so callers cannot tell the two
        // apart.
        if (cosHourAngle >= 1.0) {
            result.endTime = -1L;
            result.startTime = -1L;
        } else if (cosHourAngle <= -1.0) {
            result.endTime = -1L;
            result.startTime = -1L;
        } else {
            // Gives the hour angle as a fraction of a day, narrowed through float. For example,
            // acos(0.5) = pi/3 gives 1/6 day, placing dawn and dusk 4 hours either side of
            // transit.
            final double hourAngle = (float) (Math.acos(cosHourAngle) / (2 * Math.PI));
            // Converts the day count back to epoch milliseconds: days times 86,400,000, plus the
            // reference instant.
            result.endTime = Math.round((transitCorr + hourAngle) * 8.64E07) + 946728000000L;
            result.startTime = Math.round((transitCorr - hourAngle) * 8.64E07) + 946728000000L;
        }

        if (result.startTime == result.endTime &&
                result.startTime != -1L) {
            return new long[]{
                    -1L,
                    -1L,
            };
        }
        return new long[]{
                result.startTime,
                result.endTime,
        };
    }

    public static final int getThemeColor(final blBaseGgFrgWnd frg) {
        int color = -7829368; // 0xFF888888
        try {
            // The fallback lookup runs first. Any exception, from either lookup, leaves the gray
            // default.
            color = MaterialColors.getColor(
                    frg, 2130969250, MaterialColors.getColor(frg, 2130968912, color));

        } catch (Exception ignore) {
        }
        return color;
    }

    public static Toast showToast(int duration, Context c, final String message) {
        if (c == null || message == null) {
            return null;
        }

        // An Application context skips the window check. Any other context returns null when
        // blBaseGgFrgWnd.IsWndInvalid reports true.
        if (!(c instanceof Application)) {
            if (blBaseGgFrgWnd.IsWndInvalid(c)) {
                return null;
            }
        }

        try {
            // Making the toast with the application context keeps it from being tied to the
            // caller's window.
            final Context cc = c.getApplicationContext();
            final Toast toast = Toast.makeText(cc, message, duration);
            toast.show();
            return toast;
        } catch (Exception ignored) {
            return null;
        }
    }

    public static Toast showToastRes(Context ctx, int resId, int duration) {
        if (ctx == null) {
            return null;
        }

        try {
            // A failed string lookup, such as an unknown resource id, also yields null.
            return showToast(duration, ctx, ctx.getString(resId));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Throws the job's CancellationException when the context holds a Job that is no longer
     * active; a context without a Job passes.
     */
    public final static void throwIfFailed(kotlin.coroutines.CoroutineContext coroutineContext) {
        kotlinx.coroutines.Job job = coroutineContext.get(kotlinx.coroutines.Job.Key);
        if (job != null && !job.isActive()) {
            throw job.getCancellationException();
        }
    }

    public static kotlinx.coroutines.JobImpl createEmpty() {
        // A null argument creates the job with no parent.
        return new kotlinx.coroutines.JobImpl(null);
    }

}
