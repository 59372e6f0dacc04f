package com.lorsaza.gphone.ap.expreval;

import android.location.Location;
import android.text.format.DateUtils;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.loc.Place;
import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.srvc.BgPlaySrvc;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import unnamed.BatteryUtil;
import unnamed.CoroutineUtils2;
import unnamed.DeviceState;
import unnamed.DispatcherSet;
import unnamed.GeocoderHelper;
import unnamed.LastKnownLocationCoroutine;
import unnamed.LocaleManager2;
import unnamed.PermissionUtils;
import unnamed.PlayLocationClient;
import unnamed.Strings2;
import unnamed.TextFormats;
import unnamed.VarAddress;

public final class VarCatalog {

    // Current address.
    public static final String VAR_ADDRESS = "address";
    // Current address, short form.
    public static final String VAR_ADDR = "addr";
    // Current date.
    public static final String VAR_DATE = "date";
    // Current year.
    public static final String VAR_YEAR = "year";
    // Current year, last two digits.
    public static final String VAR_YEAR2 = "year2";
    // Current day.
    public static final String VAR_DAY = "day";
    // Current day of week.
    public static final String VAR_WEEKDAY = "weekday";
    public static final String VAR_WEEKDAY_NAME = "weekday_name";
    // Current hour, 12hr mode.
    public static final String VAR_HOUR12 = "hour12";
    // Current hour, 24hr mode.
    public static final String VAR_HOUR = "hour";
    // Current minute.
    public static final String VAR_MINUTE = "minute";
    // Current second.
    public static final String VAR_SECOND = "second";
    // Current time.
    public static final String VAR_TIME = "time";
    // AM/PM of day.
    public static final String VAR_AM_PM = "am_pm";
    // Current month of year.
    public static final String VAR_MONTH = "month";
    public static final String VAR_MONTH_NAME = "month_name";
    // Current latitude gps.
    public static final String VAR_LATITUDE = "latitude";
    // Current longitude gps.
    public static final String VAR_LONGITUDE = "longitude";
    // Current battery level.
    public static final String VAR_BATTERY_LEVEL = "battery_level";

    /**
     * Drops the cached calendar and formats so they are rebuilt on next use, picking up a changed
     * app locale, and clears the geocoder cache.
     */
    public static void reset() {
        final SystemVarProvider cores = InstanceHolder.instance;
        synchronized (SystemVarProvider.class) {
            cores.calendar = null;
            cores.weekdayNameFormat = null;
            cores.monthNameFormat = null;
            cores.amPmFormat = null;
            GeocoderHelper.clearCache();
        }
    }

    public static String cellName(final int num) {
        final Locale locale = Locale.US;
        return Strings2.concat(num + 1, "c");
    }

    public static final class InstanceHolder {

        public static final SystemVarProvider instance = new SystemVarProvider();
    }

    public static final class SystemVarProvider {

        public SimpleDateFormat weekdayNameFormat;
        public SimpleDateFormat amPmFormat;
        public SimpleDateFormat monthNameFormat;
        public Calendar calendar;

        public String[] names;

        /**
         * Reuses one Calendar, resetting it to the current time on each call; the lock on the
         * class guards the shared instance.
         */
        public final Calendar getCalendar() {
            synchronized (SystemVarProvider.class) {
                if (null == calendar) {
                    calendar = Calendar.getInstance(LocaleManager2.getAppLocale());
                } else {
                    calendar.setTimeInMillis(System.currentTimeMillis());
                }
                return calendar;
            }
        }

        /**
         * Returns an Integer, Double or String for a known name and null for any other name, which
         * callers treat as invalid.
         */
        public final Object getSystemValue(final CharSequence varName) {
            final Object ret = null;
            if (TextFormats.nullSafeContentEquals(VarCatalog.VAR_DATE, varName)) {
                return DateUtils.formatDateTime(CoreApp.InstanceHolder.getInstance(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_ALL);
            }
            if (TextFormats.nullSafeContentEquals(VarCatalog.VAR_YEAR, varName)) {
                return getCalendar().get(Calendar.YEAR);
            }
            if (TextFormats.nullSafeContentEquals(VarCatalog.VAR_YEAR2, varName)) {
                final int year = getCalendar().get(Calendar.YEAR);
                // Last two digits of the year: 2024 gives 24, 2005 gives 5 without a leading zero.
                return (year % 100);
            }
            if (TextFormats.nullSafeContentEquals(VarCatalog.VAR_MONTH, varName)) {
                // Calendar.MONTH is zero-based; the variable counts January as 1.
                return getCalendar().get(Calendar.MONTH) + 1;
            }
            if (TextFormats.nullSafeContentEquals(VarCatalog.VAR_MONTH_NAME, varName)) {
                synchronized (SystemVarProvider.class) {
                    if (null == monthNameFormat) {
                        monthNameFormat = new SimpleDateFormat("MMMM", LocaleManager2.getAppLocale());
                    }
                    return monthNameFormat.format(System.currentTimeMillis());
                }
            }
            if (TextFormats.nullSafeContentEquals(VarCatalog.VAR_DAY, varName)) {
                return getCalendar().get(Calendar.DAY_OF_MONTH);
            }
            if (TextFormats.nullSafeContentEquals(VarCatalog.VAR_WEEKDAY, varName)) {
                // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
                return getCalendar().get(Calendar.DAY_OF_WEEK);
            }
            if (TextFormats.nullSafeContentEquals(VarCatalog.VAR_WEEKDAY_NAME, varName)) {
                synchronized (SystemVarProvider.class) {
                    if (null == weekdayNameFormat) {
                        weekdayNameFormat = new SimpleDateFormat("EEEE", LocaleManager2.getAppLocale());
                    }
                    return weekdayNameFormat.format(System.currentTimeMillis());
                }
            }
            if (TextFormats.nullSafeContentEquals(VarCatalog.VAR_TIME, varName)) {
                return DateUtils.formatDateTime(CoreApp.InstanceHolder.getInstance(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL);
            }
            if (TextFormats.nullSafeContentEquals(VarCatalog.VAR_HOUR, varName)) {
                return getCalendar().get(Calendar.HOUR_OF_DAY);
            }
            if (TextFormats.nullSafeContentEquals(VarCatalog.VAR_HOUR12, varName)) {
                // Calendar.HOUR gives 0 to 11, so noon and midnight both return 0.
                return getCalendar().get(Calendar.HOUR);
            }
            if (TextFormats.nullSafeContentEquals(VarCatalog.VAR_MINUTE, varName)) {
                return getCalendar().get(Calendar.MINUTE);
            }
            if (TextFormats.nullSafeContentEquals(VarCatalog.VAR_SECOND, varName)) {
                return getCalendar().get(Calendar.SECOND);
            }
            if (TextFormats.nullSafeContentEquals(VarCatalog.VAR_AM_PM, varName)) {
                synchronized (SystemVarProvider.class) {
                    if (null == amPmFormat) {
                        amPmFormat = new SimpleDateFormat("aa", LocaleManager2.getAppLocale());
                    }
                    return amPmFormat.format(System.currentTimeMillis());
                }
            }
            if (TextFormats.nullSafeContentEquals(VarCatalog.VAR_BATTERY_LEVEL, varName)) {
                // Battery level is scaled to a whole percent and truncated: 0.456 gives 45.
                return ((int) (BatteryUtil.getBatteryLevel() * 100));
            }
            if (TextFormats.nullSafeContentEquals(VarCatalog.VAR_LATITUDE, varName) || TextFormats.nullSafeContentEquals(VarCatalog.VAR_LONGITUDE, varName)
                    || TextFormats.nullSafeContentEquals(VarCatalog.VAR_ADDRESS, varName) || TextFormats.nullSafeContentEquals(VarCatalog.VAR_ADDR, varName)) {
                final CoreApp app = CoreApp.InstanceHolder.getInstance();
                Location nowLocation = null;
                // Location is looked up only when at least one location permission is granted;
                // otherwise the fallback place below is used.
                if (PermissionUtils.countGranted(app, "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION") >= 1) {
                    if (!DeviceState.isRestricted()) {
                        final PlayLocationClient client = new PlayLocationClient(CoreApp.InstanceHolder.getInstance(), new DispatcherSet());
                        nowLocation = (Location) CoroutineUtils2.runBlocking(client.dispatchers.io, new LastKnownLocationCoroutine(client, null));
                    }
                    // Falls back to the cached last location when the live lookup is skipped or
                    // returns nothing.
                    if (null == nowLocation) {
                        nowLocation = BgPlaySrvc.loadLastLocation(app);
                    }
                }

                final boolean wantAddress = TextFormats.nullSafeContentEquals(VarCatalog.VAR_ADDRESS, varName)
                        || TextFormats.nullSafeContentEquals(VarCatalog.VAR_ADDR, varName);

                Place place;
                VarAddress addr = null;
                if (null != nowLocation) {
                    place = new Place(app);
                    place.latitude = nowLocation.getLatitude();
                    place.longitude = nowLocation.getLongitude();
                    if (wantAddress) {
                        // Without a geocoder or when restricted, both address forms use the
                        // localized unknown-place text.
                        if (!GeocoderHelper.available || DeviceState.isRestricted()) {
                            final String unknown = app.getString(R.string.unknown_place_name);
                            addr = new VarAddress(unknown, unknown);
                        } else {
                            addr = GeocoderHelper.getAddress(place.latitude, place.longitude);
                        }
                    }
                } else {
                    // With no location, latitude and longitude keep whatever the new Place holds,
                    // and the address comes from its address field.
                    place = new Place(app);
                    place.name = "Taipei 101, Taiwan";
                    if (wantAddress) {
                        addr = new VarAddress(place.address, place.address);
                    }
                }
                if (wantAddress) {
                    if (TextFormats.nullSafeContentEquals(VarCatalog.VAR_ADDRESS, varName)) {
                        return addr.address;
                    } else {
                        return addr.shortAddress;
                    }
                }
                if (TextFormats.nullSafeContentEquals(VarCatalog.VAR_LATITUDE, varName)) {
                    return place.latitude;
                } else {
                    return place.longitude;
                }
            }
            return ret;
        }
    }

    public static final class Placeholder {
    }
}
