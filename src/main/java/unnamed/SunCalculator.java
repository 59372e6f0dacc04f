package unnamed;

/**
 * Works out sunrise and sunset (the sun's centre 0.833 degrees below the horizon) for the day given
 * to setDate, at the place set in latitude (radians) and longitudeOffset (the longitude as a time
 * offset, 24 hours per full turn). SolarUtils.getSunRiseAndSet fills the fields and asks it.
 */
public final class SunCalculator {
    public double latitude;
    public long longitudeOffset;
    /** Hour angle of the last rise and set worked out, in radians. */
    public double riseAngle;
    public double setAngle;
    /** Rise and set of the current date in days since 2000-01-01 12:00 UTC; MIN_VALUE until worked out. */
    public double riseHour;
    public double setHour;
    public long nowMillis;
    public long dateMillis;

    /** a modulo b, always in [0, b). */
    public static double mod(double a, double b) {
        double r = a % b;
        return r < 0 ? r + b : r;
    }

    public void setDate(long millis) {
        dateMillis = millis;
        riseHour = Double.MIN_VALUE;
        setHour = Double.MIN_VALUE;
    }

    /** Time in millis of the rise (or set) on the date, or -1 when the sun does not rise or set that day. */
    public long getEventTime(boolean rise) {
        if (riseHour == Double.MIN_VALUE || setHour == Double.MIN_VALUE) {
            compute();
        }
        double t = rise ? riseHour : setHour;
        if (t == -1.0) {
            return -1L;
        }
        return Math.round(t * 8.64E07) + 946728000000L;
    }

    private void compute() {
        // days since 2000-01-01 12:00 UTC
        final double days = (dateMillis - 946728000000L) / 8.64E07;
        final double lng = longitudeOffset * 360.0 / 8.64E07;
        final double m = 0.01720197 * days + 6.24006;
        double center = Math.sin(m) * 0.03341960161924362 + m;
        center = Math.sin(2.0 * m) * 0.00034906598739326 + center;
        final double eclipticLng = Math.sin(m * 3.0) * 5.236000106378924e-06 + center + 1.796593063 + Math.PI;
        final double lngOffset = -lng / 360.0;
        final double transit = Math.round(days - 0.0009 - lngOffset) + 0.0009 + lngOffset;
        double transitCorr = Math.sin(m) * 0.0053 + transit;
        transitCorr = Math.sin(2.0 * eclipticLng) * -0.0069 + transitCorr;
        final double declination = Math.asin(Math.sin(0.4092797040939331) * Math.sin(eclipticLng));
        // -0.833 degrees: refraction plus the sun's radius
        final double cosHourAngle = (Math.sin(-0.014538593) - Math.sin(declination) * Math.sin(latitude))
                / (Math.cos(declination) * Math.cos(latitude));
        if (cosHourAngle >= 1.0 || cosHourAngle <= -1.0) {
            riseHour = -1.0;
            setHour = -1.0;
            return;
        }
        final double hourAngle = Math.acos(cosHourAngle);
        riseAngle = -hourAngle;
        setAngle = hourAngle;
        riseHour = transitCorr - hourAngle / (2 * Math.PI);
        setHour = transitCorr + hourAngle / (2 * Math.PI);
    }
}
