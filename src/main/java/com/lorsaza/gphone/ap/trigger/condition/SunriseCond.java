/*
 * Decides whether the current time of day falls inside any of a list of daily ranges, optionally
 * negated. Each range end is either a fixed second of the day or a sun event (sunrise, sunset,
 * civil dawn or dusk) for a place. Scheduler.getTimeRange turns a scheduler's two ends into
 * seconds of the day, shifted by its offsets. isSatisfied compares that range with the clock.
 * nextTime turns each end into the next epoch time on an enabled weekday, which applyTo registers
 * as alarms and getSummaryTime shows. Schedulers round-trip through JSON and Parcel. Methods that
 * take a Calendar use it as scratch space and restore its time before returning.
 */
package com.lorsaza.gphone.ap.trigger.condition;

import android.Manifest;
import android.content.Context;
import android.content.ContextWrapper;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.loc.Place;
import com.lorsaza.gphone.ap.main.CoreApp;
import com.google.android.gms.maps.model.LatLng;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.SunTimeTracker;
import unnamed.LocationSelector;
import unnamed.SystemUtil;
import unnamed.Condition;
import unnamed.DurationFormatter;
import unnamed.SessionEventTransformer;
import unnamed.ProfileRule;
import unnamed.TextFormats;
import unnamed.LocationCondition;
import unnamed.AlarmExtras;
import unnamed.StringJoiner;
import unnamed.PermissionSet;
import unnamed.LifecycleBoundView2;
import unnamed.ActivityHelper;
import unnamed.LocaleManager2;
import unnamed.TextBuilderUtils;
import unnamed.BaseApp;
import unnamed.DeviceChecks;
import unnamed.RuleFlags;
import unnamed.RuleContext;

/**
 * Condition that matches between two times of day, each either a fixed time or
 * the sunrise, sunset, dawn or dusk at a place.
 */
public final class SunriseCond extends Condition {
    /**
     * Order matters: getSummary shows only the first entry, and applyTo reads the device location
     * only for the first entry with useMyLoc. The no-argument and single-scheduler constructors
     * always create a list; the list constructor stores whatever it is given.
     */
    public final ArrayList<Scheduler> schedulers;
    /**
     * Flips isSatisfied only when at least one scheduler resolves to a full range. It is shown as
     * a leading ⊗ in the summary and as NOT in the description, and is stored under "un".
     */
    public boolean inverted;

    @Override public boolean isSupported() {
        return true;
    }

    @Override public void bindView(Context context, LifecycleOwner lifecycleOwner,
            View infoView, ProfileRule rule) {
        // Reuses the LifecycleBoundView2 cached in the view's tag, so binding the same view again
        // does not create and attach a second one.
        Object tag = infoView.getTag();
        final LifecycleBoundView2 boundView;
        if (tag instanceof LifecycleBoundView2) {
            boundView = (LifecycleBoundView2)tag;
        } else {
            boundView = new LifecycleBoundView2(context, lifecycleOwner, infoView);
            infoView.setTag(boundView);
        }
        boundView.bind(this, rule);
    }

    @Override public String getSummaryTime() {
        // Uses the next end time, not the begin time. Example: one all-days scheduler ending at
        // 18:00, checked at 17:00, gives today 18:00. Schedulers whose range has a -1 end are
        // skipped. Returns null when no scheduler resolves.
        ArrayList<Scheduler> schedulers = this.schedulers;
        final int size = schedulers.size();
        if (size != 0) {
            final Calendar calendar = Calendar.getInstance();
            // Long.MAX_VALUE marks that no candidate has been found yet.
            long earliest = Long.MAX_VALUE;
            for (int i = 0; i < size; ++i) {
                Scheduler scheduler = schedulers.get(i);
                int[] range = scheduler.getTimeRange();
                if (range[0] != -1 && range[1] != -1) {
                    long endTime = nextTime(calendar, scheduler.repeatDays,
                            range[0], range[1], false);
                    if (endTime < earliest) {
                        earliest = endTime;
                    }
                }
            }
            if (earliest != Long.MAX_VALUE) {
                return DateUtils.formatDateTime(CoreApp.InstanceHolder.getInstance(), earliest,
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL);
            }
        }
        return null;
    }

    @Override public Condition fromJson(JSONObject json) {
        // A null object yields the default condition with one 8:00–18:00 scheduler.
        if (null == json) {
            return new SunriseCond();
        }

        try {
            // "un" is required, because getBoolean throws when it is absent. "s" is optional and
            // gives an empty list when missing.
            final boolean inverted = json.getBoolean("un");
            ArrayList<Scheduler> schedulers = new ArrayList<Scheduler>();
            JSONArray arr = json.optJSONArray("s");
            if (null != arr) {
                JSONObject jsonChild;
                int i, c = arr.length();
                for (i=0; i<c; ++i) {
                    // getJSONObject throws if an element is not an object, which abandons the
                    // whole parse. Each child's own missing keys instead fall back to a default
                    // scheduler inside Scheduler.fromJson.
                    jsonChild = arr.getJSONObject(i);
                    if (null != jsonChild) {
                        schedulers.add(Scheduler.fromJson(jsonChild));
                    }
                }
            }
            return new SunriseCond(schedulers, inverted);
        } catch (JSONException je) {
            BaseApp.AppAccess.reportException("parse sunrise condition", je);
        }
        // Reached only after a JSON exception. The result has no schedulers, so isSpecified
        // reports false for it.
        return new SunriseCond(null);
    }

    @Override public void appendDescription(Context context, StringBuilder builder, int level) {
        // The text is always built in Locale.US and each entry ends in "$\n", independent of the
        // user's locale.
        TextBuilderUtils.appendIntAndStrings(level, builder, ": ", "Sunrise", ", ");
        ArrayList<Scheduler> schedulers = this.schedulers;
        int count = schedulers.size();
        if (count > 0) {
            final Calendar calendar = Calendar.getInstance();
            ArrayList<String> ranges = new ArrayList<String>(count);
            for (int i = 0; i < count; ++i) {
                Scheduler scheduler = schedulers.get(i);
                String range = scheduler.formatRange(context, calendar, Locale.US);
                String repeat = TimeSchedulerCond.Scheduler.formatDays(
                        context, calendar, Locale.US, scheduler.repeatDays, true);
                // The coordinates are read directly, so each scheduler is expected to carry a
                // place. fromJson and the no-argument constructor always supply one.
                final Place place = scheduler.place;
                final DateFormat df = SystemUtil.getLocalTimeFormat(context, Locale.
                        US);
                // Unlike formatRange, which prints labels such as "Sunrise", this resolved range
                // prints computed clock times with offsets applied. An end earlier than its begin
                // gets the next-day suffix from formatTime.
                final int[] tempRange = scheduler.getTimeRange();
                range = SessionEventTransformer.appendAll(new StringBuilder().append(range).
                        append(", repeat on ").append(repeat).append(", (").
                        append(ActivityHelper.formatCoordinates(place.latitude, place.longitude)),
                        ")", (scheduler.useMyLoc ? " use my loc first" : ""), ", ", StringJoiner.
                        concat3(Scheduler.formatTime(context, df, calendar, Locale.US, tempRange[0],
                        tempRange[1], true), " - ", Scheduler.formatTime(context, df, calendar,
                        Locale.US, tempRange[0], tempRange[1], false)));
                ranges.add(range);
            }
            // ArrayList.toString wraps the entries in brackets and separates them with ", ".
            builder.append(ranges.toString());
            builder.append("$\n");
        } else {
            builder.append("not specified$\n");
        }
        if (inverted) {
            builder.append("  NOT$\n");
        }
    }

    @Override public void addPermissions(PermissionSet permissions) {
        // Fine location is always requested, since toLatLng and applyTo may read the device
        // position. Background location is added on API 29 and above, and exact-alarm permission
        // only when the app targets API 31 or above.
        permissions.addPermission(android.Manifest.permission.ACCESS_FINE_LOCATION);
        if (DeviceChecks.isSdkAtLeast29()) {
            permissions.addPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        }
        if (DeviceChecks.isTargetAtLeast31(CoreApp.InstanceHolder.getInstance())) {
            permissions.addPermission(Manifest.permission.SCHEDULE_EXACT_ALARM);
        }
    }

    @Override public boolean isSpecified() {
        // True as soon as one scheduler exists, even if none of them can resolve a range.
        return schedulers.size() != 0;
    }

    @Override public void applyTo(RuleContext context, RuleFlags flags) {
        // Does two independent things: it registers alarm keys when flags.alarmKeys is present,
        // and it registers a location place when eventKeys or alarmSet is present. An empty
        // scheduler list does neither.
        ArrayList<Scheduler> schedulers = this.schedulers;
        if (0 == schedulers.size()) {
            return;
        }
        CoreApp app = CoreApp.InstanceHolder.getInstance();
        Set<Long> times = flags.alarmKeys;
        if (null != times) {
            Scheduler scheduler;
            AlarmExtras resolver = AlarmExtras.Holder.INSTANCE;
            long nextTime;
            long firedTime;
            final int size = schedulers.size();
            final Calendar calendar = Calendar.getInstance();
            for (int i = 0; i < size; ++i) {
                scheduler = schedulers.get(i);
                int[] range = scheduler.getTimeRange();
                if (range[0] != -1 && range[1] != -1) {
                    // Computes the next begin time and then the next end time, so both edges of
                    // each range have an alarm key.
                    nextTime = nextTime(calendar, scheduler.repeatDays,
                            range[0], range[1], true);
                    // lookup returns 0 when no alarm is known for that exact time. Only then is a
                    // new one scheduled. A 0 result from schedule is not added to the set.
                    firedTime = resolver.lookup(nextTime);
                    if (0 == firedTime) {
                        // Resolve the alarm trigger time
                        firedTime = resolver.schedule(app, nextTime, true);
                    }
                    if (firedTime != 0) {
                        flags.alarmKeys.add(firedTime);
                    }
                    // Same lookup-or-schedule step for the end edge. For a range crossing
                    // midnight, nextTime matches the weekday against the day the range began.
                    nextTime = nextTime(calendar, scheduler.repeatDays,
                            range[0], range[1], false);
                    firedTime = resolver.lookup(nextTime);
                    if (0 == firedTime) {
                        // Resolve the alarm trigger time
                        firedTime = resolver.schedule(app, nextTime, true);
                    }
                    if (firedTime != 0) {
                        flags.alarmKeys.add(firedTime);
                    }
                }
            }
        }
        // Only runs when the caller collects event keys or an alarm set; otherwise the location
        // step is skipped entirely.
        if (null != flags.eventKeys || null != flags.alarmSet) {
            Place findFirst = null;
            Scheduler scheduler;
            int i, count = schedulers.size();
            for (i=0; i<count; ++i) {
                scheduler = schedulers.get(i);
                if (scheduler.useMyLoc) {
                    // Only the first scheduler using my location is checked
                    final Location mapMyLoc = LocationSelector.findBestLocation();
                    // If no location is available, nothing is registered, but the loop still stops
                    // at this first useMyLoc scheduler.
                    if (null != mapMyLoc) {
                        findFirst = new Place(app);
                        findFirst.latitude = mapMyLoc.getLatitude();
                        findFirst.longitude = mapMyLoc.getLongitude();
                        findFirst.setRadius(30000);
                    }
                    break;
                }
            }
            if (null != findFirst) {
                ArrayList<Place> places = new ArrayList<>();
                places.add(findFirst);
                // The place is wrapped in a one-element list because populatePlaces takes a list
                // together with the flags.
                LocationCondition.populatePlaces(places, flags);
            }
        }
    }

    @Override public String getTitle() {
        return CoreApp.InstanceHolder.getInstance().getString(R.string.sunrise_condition);
    }

    @Override public String getName() {
        return "Sunrise";
    }

    @Override public JSONObject toJson() {
        // Writes "t" as "srs". It omits "s" when the list is empty, which fromJson reads back as
        // an empty list. It always writes "un", which fromJson requires. Returns null after
        // reporting a JSON error.
        ArrayList<Scheduler> schedulers = this.schedulers;
        try {
            JSONObject item;
            final int size = schedulers.size();
            item = new JSONObject();
            item.put("t", getTypeKey());
            if (size > 0) {
                JSONArray arr = new JSONArray();
                for (int i = 0; i < size; ++i) {
                    arr.put(schedulers.get(i).toJson());
                }
                item.put("s", arr);
            }
            item.put("un", inverted);
            return item;
        } catch (JSONException je) {
            BaseApp.AppAccess.reportException("sunrise cond", je);
        }
        return null;
    }

    @Override public String getTypeKey() {
        return "srs";
    }

    @Override public boolean isSatisfied() {
        boolean res = false;
        Scheduler scheduler;

        int enabledItemCount = 0;
        int thisSec;
        final Calendar calendar = Calendar.getInstance();
        // Current second of the day including seconds, e.g. 13:05:30 gives 47130.
        thisSec = DurationFormatter.toSeconds(calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
        ArrayList<Scheduler> schedulers = this.schedulers;
        final int size = schedulers.size();
        for (int i = 0; i < size; ++i) {
            scheduler = schedulers.get(i);
            int[] range = scheduler.getTimeRange();
            // A -1 end means that boundary could not be resolved, e.g. an unknown mode or a sun
            // event the tracker reports as -1. Such schedulers neither match nor count toward
            // enabledItemCount.
            if (range[0] == -1 || range[1] == -1) {
                continue;
            }
            ++enabledItemCount;
            // Equal begin and end take this branch and never match, because the half-open interval
            // is empty. This agrees with isValid rejecting such ranges.
            if (range[0] <= range[1]) {
                // On the same day
                if (thisSec >= range[0] && thisSec < range[1] && Scheduler.
                        isActiveOnDay(calendar, scheduler.repeatDays, range[0], range[1], true)) {
                    res = true;
                    break;
                }
                continue;
            }
            // Overnight range example: begin 79200 (22:00), end 7200 (02:00). At 23:00 on Monday
            // it matches if Monday is enabled. At 01:00 on Tuesday, the next check matches only if
            // Monday, the day before, is enabled.
            if (thisSec >= range[0] && Scheduler.isActiveOnDay(calendar,
                    scheduler.repeatDays, range[0], range[1], true)) {
                // AM 10p, PM 2am. Now is after PM 10 and repeat on [range] was specified by beginning day
                res = true;
                break;
            }
            if (thisSec < range[1] && Scheduler.isActiveOnDay(calendar,
                    scheduler.repeatDays, range[0], range[1], false)) {
                // AM 10p, PM 2am. Now is before PM 2am and repeat on [range] was specified by next day
                res = true;
                break;
            }
        }
        // When every scheduler is unresolved, the result stays false even with inverted set.
        if (size >= 1 && inverted && enabledItemCount >= 1) {
            // Only inverted when at least one schedule has a valid range
            res = !res;
        }
        return res;
    }

    @Override public String getSummary() {
        // Shows only the first scheduler's boundary labels and repeat days, in the app locale,
        // with "…" appended when more schedulers exist.
        final CoreApp app = CoreApp.InstanceHolder.getInstance();
        ArrayList<Scheduler> schedulers = this.schedulers;
        final int size = schedulers.size();
        if (size == 0) {
            return app.getString(R.string.not_specified);
        }
        final Locale locale =LocaleManager2.getAppLocale();
        final Calendar calendar = Calendar.getInstance();
        Scheduler scheduler = schedulers.get(0);
        String tempStr;
        tempStr = scheduler.formatRange(app, calendar, locale);
        tempStr = StringJoiner.concat4(
                tempStr, ", ", scheduler.formatRepeat(app),
                (size > 1) ? "\u2026" : "");
        if (inverted) {
            tempStr = "\u2297 " + tempStr;
        }
        return tempStr;
    }

    public SunriseCond() {
        // Default: one fixed 8:00–18:00 scheduler on every day, not inverted.
        this(new Scheduler());
    }

    public SunriseCond(Scheduler scheduler) {
        // A null scheduler gives an empty list, which is what fromJson's error path relies on.
        schedulers = new ArrayList<>();
        if (null != scheduler) {
            schedulers.add(scheduler);
        }
        this.inverted = false;
    }

    public SunriseCond(ArrayList<Scheduler> schedulers, boolean inverted) {
        // Stores the given list itself, not a copy. Every method calls size() on it, so callers
        // pass a non-null list, as fromJson does.
        this.schedulers = schedulers;
        this.inverted = inverted;
    }

    /**
     * @return The next time on roll when the alarm fires up
     */
    public static long nextTime(Calendar calendar, int repeatDays,
            int start, int end, boolean begin) {
        // The caller's time is saved here and restored at the end, so one Calendar can be reused
        // across schedulers in getSummaryTime and applyTo.
        long orgTime = calendar.getTimeInMillis();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The current time is truncated to whole minutes and the target's seconds are zeroed, so
        // the target counts as passed during its own minute. Example: target 64800 (18:00) at
        // 18:00:30 moves to tomorrow 18:00.
        int nowSec = DurationFormatter.toSeconds(
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), 0);
        final int startSec = (begin ? start : end);
        calendar.set(Calendar.HOUR_OF_DAY, startSec < 0 ? 0 : startSec / 3600);
        calendar.set(Calendar.MINUTE, DurationFormatter.minutesPart(startSec));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Now adjust the day if the time has passed
        if (nowSec >= startSec) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        // True when the range crosses midnight, e.g. start 79200 and end 7200.
        final boolean finDayOnNextDay = (start > end);
        int otherDaysDiff = 0;
        // The weekday search is skipped when the low seven bits of repeatDays are all set, as in
        // the default scheduler's 127.
        if ((repeatDays & 127) != 127) {
            int curDayWeek = calendar.get(Calendar.DAY_OF_WEEK);
            // Example: range Saturday 22:00 to 02:00 with only Saturday enabled. The end candidate
            // lands on Sunday 02:00, the search starts from Saturday, which is enabled, and the
            // result stays Sunday 02:00.
            if (!begin && finDayOnNextDay) {
                // Take the day before, for example, we are checking off time on Sunday but
                // the time starts at Saturday night.
                --curDayWeek;
                if (curDayWeek < Calendar.SUNDAY) {
                    curDayWeek = Calendar.SATURDAY;
                }
            }
            // Walks forward at most six days, wrapping Saturday to Sunday. Example: a Wednesday
            // candidate with only Friday enabled gives a shift of 2. If no day is enabled, the
            // loop stops after six and the shift is still applied.
            for (; !TimeSchedulerCond.Scheduler.
                    isDayEnabled(curDayWeek, repeatDays) && otherDaysDiff < 6;) {
                ++otherDaysDiff;
                ++curDayWeek;
                if (curDayWeek > Calendar.SATURDAY) {
                    curDayWeek = Calendar.SUNDAY;
                }
            }
            if (otherDaysDiff > 0) {
                calendar.add(Calendar.DAY_OF_YEAR, otherDaysDiff);
            }
        }
        long nextTime = calendar.getTimeInMillis();
        calendar.setTimeInMillis(orgTime);
        return nextTime;
    }

    public static final class Scheduler implements Parcelable {
        /**
         * Checks whether the day of the calendar is one of the repeat days. For the end of a
         * range that crosses midnight the day before is checked.
         *
         * @param start In second
         * @param end In second
         */
        public static boolean isActiveOnDay(Calendar calendar, int repeatDays,
                int start, int end, boolean startTime) {
            // orgTime doubles as a flag: it is non-zero only when the calendar was moved back a
            // day. The calendar is then restored before returning, so the caller's calendar is
            // unchanged.
            long orgTime = 0;
            // Only the end check of an overnight range looks at the previous day. Begin checks and
            // same-day ranges use the calendar's own day.
            if (!startTime && start > end) {
                // Take the day before, for example, we are checking off time on Sunday but
                // the time starts at Saturday night.
                orgTime = calendar.getTimeInMillis();
                calendar.add(Calendar.DAY_OF_YEAR, -1);
            }
            int curDayWeek = calendar.get(Calendar.DAY_OF_WEEK);
            if (orgTime != 0) {
                calendar.setTimeInMillis(orgTime);
            }
            return TimeSchedulerCond.Scheduler.isDayEnabled(curDayWeek, repeatDays);
        }

        public static Place defaultPlace() {
            CoreApp app = CoreApp.InstanceHolder.getInstance();
            // Uses the best known device location when one exists; otherwise the Place is returned
            // as constructed.
            Place loc = new Place(app);
            Location mapMyLoc = LocationSelector.findBestLocation();
            if (null != mapMyLoc) {
                loc.latitude = mapMyLoc.getLatitude();
                loc.longitude = mapMyLoc.getLongitude();
            }
            return loc;
        }

        public static Scheduler fromJson(JSONObject json) {
            try {
                // Every key except "pc" is read with a throwing getter. Any missing key makes the
                // whole scheduler fall back to the default 8:00–18:00 one after the error is
                // reported.
                boolean useMyLoc = json.getBoolean("um");
                Place place;
                final JSONObject jsonPlace = json.optJSONObject("pc");
                place = ((null != jsonPlace) ? Place.fromJson(jsonPlace) : null);
                // A missing "pc", or one Place.fromJson cannot read, falls back to the device
                // location through defaultPlace.
                if (null == place) {
                    place = defaultPlace();
                }
                final int beginMode = json.getInt("bo");
                final int beginSecs = json.getInt("bt");
                final int endMode = json.getInt("eo");
                final int endSecs = json.getInt("et");
                final int repeatDays = json.getInt("rd");
                final int beginOffset = json.getInt("se");
                final int endOffset = json.getInt("el");
                return new Scheduler(useMyLoc, place, beginMode, beginSecs, endMode, endSecs, repeatDays, beginOffset, endOffset);
            } catch (JSONException e) {
                BaseApp.AppAccess.reportException("parse sunrise condition", e);
                return new Scheduler();
            }
        }

        public final String formatBoundary(Context context, DateFormat df,
                Calendar calendar, Locale locale, boolean start) {
            // Fixed-time ends print the stored seconds, without beginOffset or endOffset.
            // Sun-based ends print only a label.
            if (start && beginMode == BEGIN_FIXED_TIME || !start && endMode == END_FIXED_TIME) {
                return formatTime(context, df, calendar, locale,
                        beginTime, endTime, start);
            }
            // The end mode is matched against the BEGIN_ constants too. This works because END_
            // and BEGIN_ modes share the values 0 to 3 with the same meaning. Any other value
            // prints "not specified".
            switch (start ? beginMode : endMode) {
                case BEGIN_CIVIL_TWILIGHT:
                    return context.getString(R.string.dawn);
                case BEGIN_SUNRISE:
                    return context.getString(R.string.sunrise);
                case BEGIN_SUNSET:
                    return context.getString(R.string.sunset_condition);
                case BEGIN_CIVIL_DUSK:
                    return context.getString(R.string.dusk);
            }
            return context.getString(R.string.not_specified);
        }

        /**
         * @param calendar Working calendar, its time is restored before returning
         */
        public static String formatTime(Context context, DateFormat df,
                Calendar calendar, Locale locale,
                int beginTime, int endTime, boolean start) {
            // A -1 time prints "NA" without touching the calendar.
            if (start ? beginTime == -1 : endTime == -1) {
                return "NA";
            }
            final long nowTime = calendar.getTimeInMillis();

            final int startSec = (start ? beginTime : endTime);
            // Only hour, minute and second are set, so the formatted value keeps the calendar's
            // current date. The time is restored right after formatting.
            calendar.set(Calendar.HOUR_OF_DAY, startSec < 0 ? 0 : startSec / 3600);
            calendar.set(Calendar.MINUTE, DurationFormatter.minutesPart(startSec));
            calendar.set(Calendar.SECOND, 0);
            String res = df.format(calendar.getTimeInMillis());
            calendar.setTimeInMillis(nowTime);
            // Example: begin 79200 and end 7200 give the end text a lower-cased "next day" suffix.
            if (!start && beginTime > endTime) {
                res = StringJoiner.concat3(res, " ",
                        TextFormats.decapitalize(context.
                                getString(R.string.next_day), locale));
            }
            return res;
        }

        /**
         * BEGIN_ and END_ modes use the same values. 4 means the stored beginTime or endTime is
         * used; 0 to 3 mean a sun event at toLatLng's location.
         */
        public static final int BEGIN_SUNRISE = 0;
        public static final int BEGIN_SUNSET = 1;
        public static final int BEGIN_CIVIL_TWILIGHT = 2;
        public static final int BEGIN_CIVIL_DUSK = 3;
        public static final int BEGIN_FIXED_TIME = 4;

        public static final int END_SUNRISE = 0;
        public static final int END_SUNSET = 1;
        public static final int END_CIVIL_DAWN = 2;
        public static final int END_CIVIL_DUSK = 3;
        public static final int END_FIXED_TIME = 4;

        /**
         * Prefer the device location over place whenever one is available, see toLatLng.
         */
        public boolean useMyLoc;
        public Place place;
        public int beginMode;
        /**
         * Seconds of the day, used for the range only when the matching mode is fixed time.
         */
        public int beginTime;
        public int endMode;
        public int endTime;
        /**
         * Weekday bit mask, tested through TimeSchedulerCond.Scheduler.isDayEnabled.
         */
        public int repeatDays;
        /**
         * Milliseconds. getTimeRange moves the begin earlier by beginOffset and the end later by
         * endOffset.
         */
        public int beginOffset;
        public int endOffset;

        @Override public int describeContents() {
            return 0;
        }

        @Override public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the read order in CREATOR.createFromParcel.
            dest.writeInt(useMyLoc ? 1 : 0);
            dest.writeParcelable(place, flags);
            dest.writeInt(beginMode);
            dest.writeInt(beginTime);
            dest.writeInt(endMode);
            dest.writeInt(endTime);
            dest.writeInt(repeatDays);
            dest.writeInt(beginOffset);
            dest.writeInt(endOffset);
        }

        public JSONObject toJson() {
            try {
                JSONObject item = new JSONObject();
                item.put("um", useMyLoc);
                // Keys mirror Scheduler.fromJson. place is serialized directly, so it must be
                // non-null here.
                item.put("pc", place.toJson());
                item.put("bo", beginMode);
                item.put("bt", beginTime);
                item.put("eo", endMode);
                item.put("et", endTime);
                item.put("rd", repeatDays);
                item.put("se", beginOffset);
                item.put("el", endOffset);
                return item;
            } catch (JSONException e) {
                BaseApp.AppAccess.reportException("sunrise cond", e);
            }
            return null;
        }

        public Scheduler() {
            // 8:00 is 28800 seconds and 18:00 is 64800. The repeat mask 127 makes nextTime skip
            // the weekday search.
            this(false, defaultPlace(),
                    BEGIN_FIXED_TIME, DurationFormatter.toSeconds(8, 0, 0),
                    END_FIXED_TIME, DurationFormatter.toSeconds(18, 0, 0),
                    127, 0, 0);
        }

        public Scheduler(boolean useMyLoc, Place place, int beginMode, int beginTime,
                int endMode, int endTime, int repeatDays, int beginOffset, int endOffset) {
            this.useMyLoc = useMyLoc;
            this.place = place;
            this.beginMode = beginMode;
            this.beginTime = beginTime;
            this.endMode = endMode;
            this.endTime = endTime;
            this.repeatDays = repeatDays;
            this.beginOffset = beginOffset;
            this.endOffset = endOffset;
        }

        // Leaves all fields unset, used when reading from a parcel
        public Scheduler(int unused) {}

        /**
         *
         * @return {begin time, end time} in seconds of the day
         */
        public final int[] getTimeRange() {
            // -1 means unresolved. It survives when a mode is outside 0–4 or the tracker reports
            // an event as -1.
            long beginTime = -1;
            long endTime = -1;
            boolean hasSunInfo = false;
            boolean hasCivilInfo = false;
            switch (beginMode) {
                case BEGIN_SUNRISE:
                case BEGIN_SUNSET:
                    hasSunInfo = true;
                    break;
                case BEGIN_CIVIL_TWILIGHT:
                case BEGIN_CIVIL_DUSK:
                    hasCivilInfo = true;
                    break;
                case BEGIN_FIXED_TIME:
                    beginTime = this.beginTime;
                    break;
            }
            switch (endMode) {
                case END_SUNRISE:
                case END_SUNSET:
                    hasSunInfo = true;
                    break;
                case END_CIVIL_DAWN:
                case END_CIVIL_DUSK:
                    hasCivilInfo = true;
                    break;
                case END_FIXED_TIME:
                    endTime = this.endTime;
                    break;
            }
            if (hasSunInfo || hasCivilInfo) {
                final LatLng loc = toLatLng();
                final long now = System.currentTimeMillis();
                SunTimeTracker.SunTimeEntry entry;
                // Only the entry lookup holds the lock; the lazy computations below run outside
                // it.
                synchronized (SunTimeTracker.class) {
                    entry = SunTimeTracker.SharedInstanceHolder.instance.findOrAddEntry(loc.latitude, loc.longitude, now);
                }
                // Sunset, sunrise
                long sunrise = -1;
                long sunset = -1;
                // Civil
                long dawn = -1;
                long dusk = -1;
                final Calendar calendar = Calendar.getInstance();
                if (hasSunInfo) {
                    // The entry computes its sun times once, tracked by riseComputed, and the
                    // millis are then converted to seconds of the day.
                    if (!entry.riseComputed) {
                        entry.computeSunriseSunset();
                    }
                    sunrise = (entry.sunriseMillis == -1 ? -1 : DurationFormatter.
                            secondsOfDay(calendar, entry.sunriseMillis));
                    if (!entry.riseComputed) {
                        entry.computeSunriseSunset();
                    }
                    sunset = (entry.sunsetMillis == -1 ? -1 : DurationFormatter.
                            secondsOfDay(calendar, entry.sunsetMillis));
                    switch (beginMode) {
                        case BEGIN_SUNRISE:
                            beginTime = sunrise;
                            break;
                        case BEGIN_SUNSET:
                            beginTime = sunset;
                            break;
                    }
                    switch (endMode) {
                        case END_SUNRISE:
                            endTime = sunrise;
                            break;
                        case END_SUNSET:
                            endTime = sunset;
                            break;
                    }
                }
                if (hasCivilInfo) {
                    // The civil times are computed lazily once per entry, tracked by
                    // civilComputed.
                    if (!entry.civilComputed) {
                        entry.computeCivilTimes();
                    }
                    dawn = (entry.civilDawnMillis == -1 ? -1 : DurationFormatter.
                            secondsOfDay(calendar, entry.civilDawnMillis));
                    if (!entry.civilComputed) {
                        entry.computeCivilTimes();
                    }
                    dusk = (entry.civilDuskMillis == -1 ? -1 : DurationFormatter.
                            secondsOfDay(calendar, entry.civilDuskMillis));
                    switch (beginMode) {
                        case BEGIN_CIVIL_TWILIGHT:
                            beginTime = dawn;
                            break;
                        case BEGIN_CIVIL_DUSK:
                            beginTime = dusk;
                            break;
                    }
                    switch (endMode) {
                        case END_CIVIL_DAWN:
                            endTime = dawn;
                            break;
                        case END_CIVIL_DUSK:
                            endTime = dusk;
                            break;
                    }
                }
            }
            if (beginTime != -1) {
                // Example: sunrise 21600 (06:00) with beginOffset 3600000 gives 18000 (05:00).
                // Begin 600 with beginOffset 1200000 gives -600, which wraps to 85800.
                beginTime = beginTime - beginOffset / 1000; // Offset in milliseconds before the begin
                if (beginTime < 0) {
                    beginTime += 86400;
                }
                // Wraps by one day only, and exactly 86400 is kept as is.
                if (beginTime > 86400) {
                    beginTime -= 86400;
                }
            }
            if (endTime != -1) {
                // Example: sunset 70200 (19:30) with endOffset 1800000 gives 72000 (20:00).
                endTime = endTime + endOffset / 1000; // Offset in milliseconds after the end
                if (endTime < 0) {
                    endTime += 86400;
                }
                if (endTime > 86400) {
                    endTime -= 86400;
                }
            }
            return new int[]{(int)beginTime, (int)endTime};
        }

        public LatLng toLatLng() {
            // With useMyLoc and no device location, it falls back to place. If place is null, it
            // uses defaultPlace, which tries the device location again.
            if (useMyLoc) {
                Location loc = LocationSelector.findBestLocation();
                if (null != loc) {
                    return new LatLng(loc.getLatitude(), loc.getLongitude());
                }
            }
            return (place == null ? defaultPlace().toLatLng() : place.toLatLng());
        }

        public String formatRepeat(ContextWrapper context) {
            // Returns an empty string when there is no context or resources to load the day names.
            if (null == context || null == context.getResources()) {
                return "";
            }
            return TimeSchedulerCond.Scheduler.formatDays(context,
                    Calendar.getInstance(), LocaleManager2.getAppLocale(),
                    repeatDays, false);
        }

        /**
         *
         * @param begin Whether to retrieve the begin time or end time
         * @return The time in string according to the current locale
         */
        public String formatClock(FragmentActivity activity, boolean begin) {
            // Uses the stored seconds only, with no sun lookup and no offsets. DateUtils formats
            // the result in the activity's locale and 12/24-hour setting.
            final int startSec = (begin ? beginTime : endTime);
            final int hour = (startSec < 0 ? 0 : startSec / 3600);
            final int minute = DurationFormatter.minutesPart(startSec);
            Calendar calen = Calendar.getInstance();
            calen.set(Calendar.HOUR_OF_DAY, hour);
            calen.set(Calendar.MINUTE, minute);
            calen.set(Calendar.SECOND, 0);
            int flag = DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL;
            return DateUtils.formatDateTime(activity, calen.getTimeInMillis(), flag);
        }

        /**
         * @param context Used to load the strings of the boundaries
         * @param calendar Working calendar, its time is restored
         * @param locale Use this locale to format the times
         *
         * @return The begin and end boundaries joined by " - "
         */
        public String formatRange(Context context, Calendar calendar, Locale locale) {
            final DateFormat df = SystemUtil.getLocalTimeFormat(context, locale);
            return StringJoiner.concat3(formatBoundary(context, df, calendar, locale, true),
                    " - ", formatBoundary(context, df, calendar, locale, false));
        }

        public boolean isValid() {
            // Valid only when both ends resolve and differ. Example: 28800 to 28800 is invalid,
            // matching isSatisfied, where such a range never matches.
            final int[] timeRange = getTimeRange();
            return (timeRange[0] != timeRange[1] && timeRange[0] != -1 && timeRange[1] != -1);
        }

        public static final Creator<Scheduler> CREATOR = new Creator<Scheduler>() {
            @Override
            public Scheduler createFromParcel(Parcel source) {
                // Starts from the constructor that sets no fields, then fills every field in
                // writeToParcel's order.
                Scheduler item = new Scheduler(0);
                item.useMyLoc = (source.readInt() != 0);
                item.place = source.readParcelable(Place.class.getClassLoader());
                item.beginMode = source.readInt();
                item.beginTime = source.readInt();
                item.endMode = source.readInt();
                item.endTime = source.readInt();
                item.repeatDays = source.readInt();
                item.beginOffset = source.readInt();
                item.endOffset = source.readInt();
                return item;
            }

            @Override
            public Scheduler[] newArray(int size) {
                return new Scheduler[size];
            }
        };
    }
}
