/*
 * Computes sunrise and sunset times at the stored latitude for the day that contains timeMillis,
 * with epochOffset shifting where a day starts. julianDay and the three cached astronomy values
 * use Double.MIN_VALUE as a not-yet-computed marker and are filled lazily from the current time.
 * setTime changes the time and clears them; writing timeMillis directly leaves stale values.
 * computeSunTime moves the time to successive estimates and restores it before returning.
 */
package unnamed;

public final class SunTimes  {
    /**
     * Milliseconds since the Unix epoch, as getJulianDay converts it.
     */
    public long timeMillis;
    /**
     * Added before rounding down to whole days, so day boundaries fall at multiples of 86400000
     * minus this offset.
     */
    public long epochOffset;
    public transient double julianDay;
    public transient double cachedSunAnomaly;
    public transient double cachedObliquity;
    public transient double cachedSiderealTime;
    /**
     * Radians, as it goes straight into Math.tan and Math.sin.
     */
    public double latitude;


    public final double getJulianDay() {
        // Millis to Julian day, e.g. timeMillis 0 gives 2440587.5, the Julian day of the Unix
        // epoch; 86400000 is milliseconds per day.
        if(julianDay == Double.MIN_VALUE) {
            julianDay = ((double)timeMillis + (2440587.5d*86400000)) / 86400000;
        }
        return julianDay;
    }

    /**
     * The result takes the sign of y, e.g. positiveModulo(-1, 24) = -1 - (-1 × 24) = 23, where %
     * would give -1.
     */
    public static double positiveModulo(double x, double y) {
        return x - (Math.floor(x / y) * y);
    }

    // Returns the sunrise (or sunset) time of the day of the current time.
    public final long computeSunTime(boolean isSunrise) {
        long time = timeMillis;
        long timeDiff = 6 * 60 * 60 * 1000;
        if (isSunrise) {
            timeDiff = -timeDiff;
        }
        // First estimate is local 06:00 for sunrise and 18:00 for sunset, e.g. epochOffset 0 and
        // timeMillis 129600000 give day start 86400000 and a sunrise estimate of 86400000 +
        // 43200000 - 21600000 = 108000000.
        long noonTime = ((timeMillis + epochOffset) / 86400000 * 86400000) - epochOffset + (43200000 + timeDiff);
        setTime(noonTime);

        double tanLat = Math.tan(latitude);
        double vt;
        double declination;
        long lastTime;
        int count = 0;
        // Each pass recomputes the sun's position at the current estimate and moves to a new
        // estimate, stopping after 5 passes or once a pass moves the time by 5 seconds or less.
        do {
            if(cachedSunAnomaly == Double.MIN_VALUE) {
                final double dr = 0.017202791632524146;
                double n = getJulianDay() - 2447891.5d;
                double M = positiveModulo(positiveModulo(n * dr, 6.283185307179586) + 4.8765075782973500 - 4.9352399845687690, 6.283185307179586);
                // Newton iteration for the eccentric anomaly.
                double delta;
                // Starts from E = M and repeats the step until the correction is at most 0.00001
                // radians.
                double E = M;
                do {
                    delta = E - (0.01671300 * Math.sin(E)) - M;
                    E = E - (delta / (1 - (0.01671300 * Math.cos(E))));
                } while (Math.abs(delta) > 0.00001);
                double tanHalfE = Math.sqrt(1.033994144130859) * Math.tan(E / 2);
                double lambdaSun = 2 * Math.atan(tanHalfE) + 4.935239984568769;
                cachedSunAnomaly = positiveModulo(lambdaSun, 6.283185307179586);
            }
            double sunAnomaly = cachedSunAnomaly;
            {
                if (cachedObliquity == Double.MIN_VALUE) {
                    double centuries = (getJulianDay() - 2451545.0) / 36525;
                    double meanEclipticDeg = 5.027777777777778e-07 * centuries * centuries * centuries
                            + (23.439292 - (0.013004166666666666 * centuries)
                            - (1.6666666666666665e-07 * centuries * centuries));
                    // Degrees to radians.
                    cachedObliquity = meanEclipticDeg * 0.017453292519943295;
                }
                double obliquity = cachedObliquity;
                double sinObliquity = Math.sin(obliquity);
                double cosObliquity = Math.cos(obliquity);
                double sinAnomaly = Math.sin(sunAnomaly);
                double cosAnomaly = Math.cos(sunAnomaly);
                double sinZeroEclLat = Math.sin(0.0);
                double cosZeroEclLat = Math.cos(0.0);
                double numerator = sinAnomaly * cosObliquity - Math.tan(0.0) * sinObliquity;
                double rightAscension = Math.atan2(numerator, cosAnomaly);
                declination = Math.asin(cosZeroEclLat * sinObliquity * sinAnomaly  + sinZeroEclLat * cosObliquity);
                // Half-day arc from the sunrise equation; sunrise takes the other side of the
                // circle, 2π minus it.
                double noon = Math.acos(-tanLat * Math.tan(declination));
                if (isSunrise) {
                    noon = 6.283185307179586 - noon;
                }
                // Radians to hours, 24 per full turn of 2π.
                double vhours = 24 * (noon + rightAscension) / 6.283185307179586;
                {
                    if (cachedSiderealTime == Double.MIN_VALUE) {
                        // Rounds back to the Julian day at the preceding 0h UT, which ends in .5,
                        // then counts Julian centuries of 36525 days from J2000 (2451545.0).
                        double d = getJulianDay() - 0.5;
                        double dFloor = Math.floor(d);
                        double dn = (dFloor + 0.5) - 2451545.0;
                        double dt = dn / 36525.0;
                        double theta0 = positiveModulo(0.000025862 * dt * dt + (2400.051336 * dt + 6.697374558), 24.0);
                        cachedSiderealTime = theta0;
                    }
                    double theta0 = cachedSiderealTime;
                    // Converts to clock hours kept within 0..24.
                    vt = positiveModulo((vhours - theta0) * 0.9972695663, 24.0);
                }
            }
            {
                lastTime = timeMillis;
                // The new estimate lies vt hours after the start of the estimate's local day.
                long dayStart = ((lastTime + epochOffset) / 86400000 * 86400000) - epochOffset;
                long sunTime = dayStart + (long) (3600000 * vt);
                setTime(sunTime);
            }
            count += 1;
        } while (count < 5 && Math.abs(timeMillis - lastTime) > 5000);
        {
            double cosDecl = Math.cos(declination);
            double angle = Math.acos(Math.sin(latitude) / cosDecl);
            double seasonAdjust = 0.014541501551199421;
            // Angle in radians, times 57.29… to degrees, times 240 to seconds (86400 s over 360°),
            // times 1000 to milliseconds; it is subtracted for sunrise and added for sunset.
            long suntime = (long) (Math.asin(Math.sin(seasonAdjust) / Math.sin(angle)) * 240.0 * 57.29577951308232 / cosDecl * 1000.0);
            if (isSunrise) {
                suntime = -suntime;
            }
            long sunEventTime = timeMillis + suntime;
            // Restores the caller's time, which also clears the caches filled at the estimate.
            setTime(time);
            return sunEventTime;
        }
    }

    public final void setTime(long millis) {
        timeMillis = millis;
        julianDay = Double.MIN_VALUE;
        cachedSunAnomaly = Double.MIN_VALUE;
        cachedObliquity = Double.MIN_VALUE;
        cachedSiderealTime = Double.MIN_VALUE;
    }
}
