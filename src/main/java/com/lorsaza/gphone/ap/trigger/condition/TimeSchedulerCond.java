/*
 * Models a rule condition built from weekly schedules, each with a daily start and end in seconds
 * of the day and a weekday bit mask. A start later than its end means the range runs past midnight
 * into the next day. isSatisfied compares the current second of the day with each schedule and
 * checks the weekday that owns that part of the range. nextTriggerTime computes the next calendar
 * moment of a start or end; applyTo uses it to register alarms and getSummaryTime uses it to show
 * the earliest upcoming end. JSON uses three parallel arrays, and the older single-schedule keys
 * are still readable.
 */
package com.lorsaza.gphone.ap.trigger.condition;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateUtils;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.main.CoreApp;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AlarmExtras;
import unnamed.BaseApp;
import unnamed.Condition;
import unnamed.DeviceChecks;
import unnamed.DurationFormatter;
import unnamed.LifecycleBoundView2;
import unnamed.LocaleManager2;
import unnamed.PermissionSet;
import unnamed.ProfileRule;
import unnamed.RuleContext;
import unnamed.RuleFlags;
import unnamed.StringJoiner;
import unnamed.SystemUtil;
import unnamed.TextBuilderUtils;
import unnamed.TextFormats;

/**
 * Condition that matches while the current time of day lies within one of its
 * schedulers on an enabled weekday, or within none of them when negated.
 */
public final class TimeSchedulerCond extends Condition {

	/**
	 * A daily time range with the weekdays on which it applies.
	 */
	public static final class Scheduler implements Parcelable {
		/**
		 * When startTime is greater than endTime, the range crosses midnight; isSatisfied,
		 * formatTime and nextTriggerTime all branch on this.
		 */
		public int startTime; //Seconds, e.g., 8:00 a.m. = 8 * 3600 seconds.
		public int endTime; //Seconds, e.g., 6:00 p.m. = 18 * 3600 seconds.
		/**
		 * Bit 0 (1) is Sunday and each next bit is the next weekday, up to bit 6 (0x40) for
		 * Saturday; 127 (0x7f) enables all seven days.
		 */
		public int daysMask; //The days in which this condition is valid.

		/**
		 * The default is 8:00 to 18:00, that is 28800 to 64800 seconds, on every day.
		 */
		public Scheduler() {
			this(DurationFormatter.toSeconds(8, 0, 0), DurationFormatter.toSeconds(18, 0, 0), 
					127);
		}

		public Scheduler(int the_start, int the_end, int the_days) {
			//An empty range is widened to one minute
			if (the_start == the_end) {
				// Without this, the half-open test in isSatisfied (curTime >= start and curTime <
				// end) could never match. For example, 28800..28800 becomes 28800..28860.
				the_end = the_start + 60;
			}
			this.startTime = the_start;
			this.endTime = the_end;
			this.daysMask = the_days;
		}

		/** Leaves the fields unset; they are filled in afterwards. */
		public Scheduler(int dummy) {
		}

		/**
		 * Reads the three ints in the order writeToParcel writes them.
		 */
		public static final Creator<Scheduler> CREATOR = new Creator<Scheduler>() {
			@Override
			public final Scheduler createFromParcel(Parcel source) {
				final Scheduler scheduler = new Scheduler(0);
				scheduler.startTime = source.readInt();
				scheduler.endTime = source.readInt();
				scheduler.daysMask = source.readInt();
				return scheduler;
			}

			@Override
			public final Scheduler[] newArray(int size) {
				return new Scheduler[size];
			}
		};

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(startTime);
			dest.writeInt(endTime);
			dest.writeInt(daysMask);
		}

		/**
		 * Expects a Calendar.DAY_OF_WEEK value; anything outside SUNDAY..SATURDAY returns false.
		 */
		public static boolean isDayEnabled(int day, int daysMask) {
			switch (day) {
			case Calendar.SUNDAY: return (daysMask & 1) != 0;
			case Calendar.MONDAY: return (daysMask & 2) != 0;
			case Calendar.TUESDAY: return (daysMask & 4) != 0;
			case Calendar.WEDNESDAY: return (daysMask & 8) != 0;
			case Calendar.THURSDAY: return (daysMask & 0x10) != 0;
			case Calendar.FRIDAY: return (daysMask & 0x20) != 0;
			case Calendar.SATURDAY: return (daysMask & 0x40) != 0;
			}
			return false;
		}

		public static String formatDays(Context context, Calendar calendar, Locale locale, int daysMask, boolean lowercase) {
			// When all seven bits are set, a single string resource replaces the list of day
			// names.
			if ((daysMask & 0x7f) == 0x7f) {
				final String text = context.getString(2131886584);
				if (lowercase) {
					return TextFormats.decapitalize(text, locale);
				}
				return text;
			}

			// Moves the caller's calendar to each enabled weekday to get its short name, then
			// restores the saved time so the caller sees no change.
			final long originalTime = calendar.getTimeInMillis();
			final StringBuilder builder = new StringBuilder();
			final int[] DAYS = { 1, 2, 4, 8, 16, 32, 64 };
			final int[] CALENDAR_DAYS = { Calendar.SUNDAY, Calendar.MONDAY, Calendar.TUESDAY, 
					Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY };
			// "EEE" gives abbreviated weekday names in the given locale, listed from Sunday to
			// Saturday.
			final DateFormat sdf = new SimpleDateFormat("EEE", locale);
			for (int i = 0; i < 7; i++) {
				if ((daysMask & DAYS[i]) == DAYS[i]) {
					if (builder.length() > 0) {
						builder.append(", ");
					}
					calendar.set(Calendar.DAY_OF_WEEK, CALENDAR_DAYS[i]);
					builder.append(sdf.format(calendar.getTime()));
				}
			}
			calendar.setTimeInMillis(originalTime);
			return builder.toString();
		}

		/**
		 * For the end part of an overnight range (beginTime false and start > end), the owning day
		 * is yesterday, because the range began the day before. For example, at 05:00 on Tuesday,
		 * a 22:00–06:00 range checks Monday's bit. The calendar is stepped back one day and then
		 * restored; a non-zero prevTime marks that it was moved.
		 */
		public static boolean isDayActive(Scheduler scheduler, Calendar calendar, boolean beginTime) {
			long prevTime = 0;
			if (!beginTime && scheduler.startTime > scheduler.endTime) {
				prevTime = calendar.getTimeInMillis();
				calendar.add(Calendar.DAY_OF_YEAR, -1);
			}

			final int curDay = calendar.get(Calendar.DAY_OF_WEEK);
			if (prevTime != 0) {
				calendar.setTimeInMillis(prevTime);
			}
			return isDayEnabled(curDay, scheduler.daysMask);
		}

		public String describeDays(ContextWrapper context) {
			// Returns an empty string when no context or resources are available.
			if (context == null || context.getResources() == null) {
				return "";
			}
			return formatDays(context, Calendar.getInstance(), LocaleManager2.getAppLocale(), daysMask, false);
		}

		/**
		 * Formats the chosen bound as a time of day on the caller's calendar, which is restored
		 * afterwards; seconds are dropped.
		 */
		public String formatTime(Context context, DateFormat timeFormat, Calendar calendar, Locale locale, boolean beginTime) {
			final long originalTime = calendar.getTimeInMillis();
			int hour = 0;
			int minute = 0;
			if (beginTime) {
				// A negative value is clamped to hour 0.
				hour = startTime < 0 ? 0 : startTime / 3600;
				minute = DurationFormatter.minutesPart(startTime);
			} else {
				hour = endTime < 0 ? 0 : endTime / 3600;
				minute = DurationFormatter.minutesPart(endTime);
			}
			calendar.set(Calendar.HOUR_OF_DAY, hour);
			calendar.set(Calendar.MINUTE, minute);
			calendar.set(Calendar.SECOND, 0);
			final String text = timeFormat.format(calendar.getTimeInMillis());
			calendar.setTimeInMillis(originalTime);
			if (beginTime) {
				return text;
			}
			// The end of an overnight range gets a lower-cased "next day" label.
			if (startTime > endTime) {
				return StringJoiner.concat3(text, " ", 
						TextFormats.decapitalize(context.getString(R.string.next_day), locale));
			}
			return text;
		}

		/**
		 * Both bounds are formatted with the same local time format and joined by " - ".
		 */
		public String formatRange(Context context, Calendar calendar, Locale locale) {
			final DateFormat timeFormat = SystemUtil.getLocalTimeFormat(context, locale);
			final String startTimeStr = formatTime(context, timeFormat, calendar, locale, true);
			final String endTimeStr = formatTime(context, timeFormat, calendar, locale, false);
			return StringJoiner.concat3(startTimeStr, " - ", endTimeStr);
		}
	}

	/**
	 * Inverts the match in isSatisfied only when schedulers is non-empty.
	 */
	public boolean negated;
	public ArrayList<Scheduler> schedulers;

	public TimeSchedulerCond() {
		this(new Scheduler(), false);
	}
	public TimeSchedulerCond(int the_startTime, int the_endTime, int daysMask) {
		this(new Scheduler(the_startTime, the_endTime, daysMask), false);
	}
	/**
	 * A null scheduler yields an empty list; fromJson uses this to build empty conditions or to
	 * replace the list afterwards.
	 */
	public TimeSchedulerCond(Scheduler schedular, boolean negated) {
		super();
		schedulers = new ArrayList<>();
		if (schedular != null) {
			schedulers.add(schedular);
		}
		this.negated = negated;
	}
	/** Leaves the fields unset; they are filled in afterwards. */
	public TimeSchedulerCond(int dummy) {
	}

	/**
	 * "bdt", "edt" and "day" are only read, for the older single-schedule form; toJson always
	 * writes the three array keys.
	 */
	private static final String KEY_TYPE = "t";
	private static final String KEY_BEGIN_TIME = "bdt"; //Begin day time
	private static final String KEY_END_TIME = "edt"; //End day time
	private static final String KEY_DAYS_MASK = "day";
	private static final String KEY_NOT = "un";
	private static final String KEY_BEGIN_TIMES = "bdt2"; //Begin day time
	private static final String KEY_END_TIMES = "edt2"; //End day time
	private static final String KEY_DAYS_MASKS = "days2";

	@Override
	public String getTypeKey() {
		return "scd";
	}

	@Override
	public boolean isSupported() {
		return true;
	}

	@Override
	public String getSummary() {
		final CoreApp context = CoreApp.InstanceHolder.getInstance();
		final ArrayList<Scheduler> list = schedulers;
		final int len = list.size();
		if (len == 0) {
			return context.getString(2131886951);
		}

		final Locale locale = LocaleManager2.getAppLocale();
		final Calendar calendar = Calendar.getInstance();
		final Scheduler item = list.get(0);
		// The summary is the first schedule's time range and days, with an ellipsis when more
		// schedules follow and a "⊗ " prefix when negated.
		String text = StringJoiner.concat4(
				item.formatRange(context, calendar, locale), 
				", ", 
				item.describeDays(context), 
				len > 1 ? "…" : "");
		if (!negated) {
			return text;
		}
		return "⊗ ".concat(text);
	}

	@Override
	public void bindView(Context context, LifecycleOwner the_lifecycle, View convertView, 
			ProfileRule profileRule) {
		LifecycleBoundView2 boundView;
		// Reuses the LifecycleBoundView2 kept in the view's tag instead of creating another binder
		// for a recycled view.
		final Object tag = convertView.getTag();
		if (tag instanceof LifecycleBoundView2) {
			boundView = (LifecycleBoundView2) tag;
		} else {
			boundView = new LifecycleBoundView2(context, the_lifecycle, convertView);
			convertView.setTag(boundView);
		}
		boundView.bind(this, profileRule);
	}

	@Override
	public JSONObject toJson() {
		final ArrayList<Scheduler> lst = schedulers;
		try {
			final JSONObject jo = new JSONObject();
			jo.put(KEY_TYPE, "scd");
			final int len = lst.size();
			// The arrays are written only when schedules exist; index i in each array belongs to
			// the same schedule.
			if (len > 0) {
				final ArrayList<Integer> list0 = new ArrayList<>(), 
						list1 = new ArrayList<>(), list2 = new ArrayList<>();
				for (int i = 0; i < len; ++i) {
					final Scheduler event = lst.get(i);
					list0.add(event.startTime);
					list1.add(event.endTime);
					list2.add(event.daysMask);
				}
				jo.put(KEY_BEGIN_TIMES, new JSONArray(list0));
				jo.put(KEY_END_TIMES, new JSONArray(list1));
				jo.put(KEY_DAYS_MASKS, new JSONArray(list2));
			}
			jo.put(KEY_NOT, negated);
			return jo;
		} catch (JSONException e) {
			// On failure the error is reported and null is returned.
			BaseApp.AppAccess.reportException("time scheduler cond", e);
		}
		return null;
	}

	@Override
	public Condition fromJson(JSONObject jo) {
		if (jo == null) {
			return new TimeSchedulerCond();
		}
		// The older single-schedule form carries no negation; a missing field falls to the catch
		// and yields an empty, non-negated condition.
		if (jo.has(KEY_BEGIN_TIME)) {
			try {
				final int begTime = jo.getInt(KEY_BEGIN_TIME);
				final int endTime = jo.getInt(KEY_END_TIME);
				final int daysMask = jo.getInt(KEY_DAYS_MASK);
				return new TimeSchedulerCond(begTime, endTime, daysMask);
			} catch (JSONException e) {
				BaseApp.AppAccess.reportException("parse scheduler condition", e);
				return new TimeSchedulerCond(null, false);
			}
		}

		// Unless all three arrays are present, the result is an empty condition that keeps the
		// negation flag.
		final boolean negated = jo.optBoolean(KEY_NOT, false);
		if (!jo.has(KEY_BEGIN_TIMES) || !jo.has(KEY_END_TIMES) 
				|| !jo.has(KEY_DAYS_MASKS)) {
			return new TimeSchedulerCond(null, negated);
		}

		try {
			final JSONArray jaBegTime = jo.getJSONArray(KEY_BEGIN_TIMES);
			final JSONArray jaEndTime = jo.getJSONArray(KEY_END_TIMES);
			final JSONArray jaDaysMask = jo.getJSONArray(KEY_DAYS_MASKS);
			final int len = jaBegTime.length();
			// Mismatched lengths are treated as a parse error and caught below, which drops every
			// schedule.
			if (len != jaEndTime.length() || len != jaDaysMask.length()) {
				throw new JSONException("length is not legal");
			}
			final ArrayList<Scheduler> lst = new ArrayList<>(len);
			for (int i = 0; i < len; ++i) {
				// Loaded values pass through the widening constructor, so equal start and end
				// values read from JSON gain one minute.
				final Scheduler scheduler = new Scheduler(jaBegTime.getInt(i), 
						jaEndTime.getInt(i), jaDaysMask.getInt(i));
				lst.add(scheduler);
			}
			final TimeSchedulerCond cond = new TimeSchedulerCond(null, negated);
			cond.schedulers = lst;
			return cond;
		} catch (JSONException e) {
			BaseApp.AppAccess.reportException("parse scheduler condition", e);
			return new TimeSchedulerCond(null, negated);
		}
	}

	@Override
	public void appendDescription(Context context, StringBuilder sb, int indentLevel) {
		TextBuilderUtils.appendIntAndStrings(indentLevel, sb, ": ", getName(), ", ");
		final ArrayList<Scheduler> lst = schedulers;
		final int len = lst.size();
		if (len > 0) {
			// The description always uses the US locale, so day names and times do not depend on
			// the user's language.
			final Locale locale = Locale.US;
			final Calendar calendar = Calendar.getInstance();
			final ArrayList<String> list = new ArrayList<>(len);
			for (int i = 0; i < len; ++i) {
				final Scheduler scheduler = lst.get(i);
				String str = scheduler.formatRange(context, calendar, locale);
				str += ", repeat on " + Scheduler.formatDays(context, calendar, 
						locale, scheduler.daysMask, true);
				list.add(str);
			}
			sb.append(list.toString());
			sb.append("$\n");
		} else {
			sb.append("not specified$\n");
		}
		if (negated) {
			sb.append("  NOT$\n");
		}
	}

	@Override
	public void addPermissions(PermissionSet set) {
		final CoreApp context = CoreApp.InstanceHolder.getInstance();
		// Adds the exact-alarm permission only when DeviceChecks.isTargetAtLeast31 is true,
		// matching the alarms scheduled by applyTo.
		if (DeviceChecks.isTargetAtLeast31(context)) {
			set.addPermission("android.permission.SCHEDULE_EXACT_ALARM");
		}
	}

	@Override
	public boolean isSpecified() {
		return schedulers.size() != 0;
	}

	@Override
	public boolean isSatisfied() {
		final Calendar calendar = Calendar.getInstance();
		// The current time as seconds since midnight. For example, 23:15:30 gives 83730.
		final int curTime = DurationFormatter.toSeconds(
				calendar.get(Calendar.HOUR_OF_DAY), 
				calendar.get(Calendar.MINUTE), 
				calendar.get(Calendar.SECOND));
		final ArrayList<Scheduler> lst = schedulers;
		boolean match = false;
		for (int i = 0, len = lst.size(); i < len; ++i) {
			final Scheduler item = lst.get(i);
			// For an overnight range such as 79200..21600 (22:00–06:00), 23:00 matches when today
			// is enabled, and 05:00 matches when yesterday is enabled, through isDayActive with
			// beginTime false.
			if (item.startTime > item.endTime) {
				if ((curTime >= item.startTime 
						&& Scheduler.isDayActive(item, calendar, true)) 
						|| (curTime < item.endTime 
						&& Scheduler.isDayActive(item, calendar, false))) {
					match = true;
					break;
				}
			} else {
				// A same-day range includes its start second and excludes its end second.
				if (curTime >= item.startTime 
						&& curTime < item.endTime 
						&& Scheduler.isDayActive(item, calendar, true)) {
					match = true;
					break;
				}
			}
		}
		final int len = lst.size();
		// An empty schedule list never matches, negated or not.
		if (len < 1) {
			return match;
		}
		return negated ? !match : match;
	}

	@Override
	public void applyTo(RuleContext ruleContext, RuleFlags ruleFlags) {
		final ArrayList<Scheduler> lst = schedulers;
		// Without a key set there is nothing to record, so no alarms are looked up or scheduled.
		if (ruleFlags.alarmKeys == null) {
			return;
		}
		final CoreApp context = CoreApp.InstanceHolder.getInstance();
		final AlarmExtras aligner = AlarmExtras.Holder.INSTANCE;
		final Calendar calendar = Calendar.getInstance();
		for (int i = 0, len = lst.size(); i < len; ++i) {
			final Scheduler item = lst.get(i);
			// Each schedule always gets both its next start and its next end, since
			// nextTriggerTime always returns a future moment. An existing alarm is reused when
			// lookup returns non-zero.
			final long startTime = nextTriggerTime(item, calendar, true);
			long alarmTime = aligner.lookup(startTime);
			if (alarmTime == 0) {
				alarmTime = aligner.schedule(context, startTime, true);
			}
			if (alarmTime != 0) {
				ruleFlags.alarmKeys.add(alarmTime);
			}

			final long endTime = nextTriggerTime(item, calendar, false);
			alarmTime = aligner.lookup(endTime);
			if (alarmTime == 0) {
				alarmTime = aligner.schedule(context, endTime, true);
			}
			if (alarmTime != 0) {
				ruleFlags.alarmKeys.add(alarmTime);
			}
		}
	}

	@Override
	public String getName() {
		return "Scheduler";
	}

	@Override
	public String getTitle() {
		final Context context = CoreApp.InstanceHolder.getInstance();
		return context.getString(2131886472);
	}

	/**
	 * Returns the next time the scheduler's begin or end time occurs;
	 * the calendar is restored before returning.
	 */
	public static long nextTriggerTime(Scheduler scheduler, Calendar calendar, boolean beginTime) {
		final long originalTime = calendar.getTimeInMillis();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// The current time of day is truncated to whole minutes, so when the trigger minute equals
		// the current minute it counts as passed and moves to tomorrow.
		final int timeOfNow = DurationFormatter.toSeconds(
				calendar.get(Calendar.HOUR_OF_DAY), 
				calendar.get(Calendar.MINUTE), 
				0);

		final int curTime = beginTime ? scheduler.startTime : scheduler.endTime;
		// The calendar starts from today at the trigger's hour and minute, with seconds and
		// milliseconds cleared.
		calendar.set(Calendar.HOUR_OF_DAY, curTime < 0 ? 0 : curTime / 3600);
		calendar.set(Calendar.MINUTE, DurationFormatter.minutesPart(curTime));
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		if (timeOfNow >= curTime) {
			calendar.add(Calendar.DAY_OF_YEAR, 1);
		}

		//Find the next valid day within the week
		if ((scheduler.daysMask & 0x7f) != 0x7f) {
			// For the end of an overnight range, the weekday to test is the day before the end
			// date, because the range started then.
			final boolean finded = beginTime || scheduler.startTime <= scheduler.endTime;
			int dayOffset = 0;
			int today = calendar.get(Calendar.DAY_OF_WEEK);
			// Steps back one weekday and wraps SUNDAY to SATURDAY.
			if (!finded && (--today < Calendar.SUNDAY)) {
				today = Calendar.SATURDAY;
			}
			// At most six days are tested; if none is enabled, the seventh is taken without a
			// test. For example, with a Monday-only 22:00 start at 23:00 Monday, the candidate
			// becomes Tuesday, six steps follow, and the result is next Monday at 22:00.
			for (int i = 0; i < 6; ++i) {
				if (Scheduler.isDayEnabled(today, scheduler.daysMask)) {
					break;
				}
				++dayOffset;
				if (++today > Calendar.SATURDAY) {
					today = Calendar.SUNDAY;
				}
			}
			if (dayOffset > 0) {
				calendar.add(Calendar.DAY_OF_YEAR, dayOffset);
			}
		}
		// The caller's calendar is restored, so the same instance can be passed in repeatedly, as
		// applyTo and getSummaryTime do.
		final long triggerTime = calendar.getTimeInMillis();
		calendar.setTimeInMillis(originalTime);
		return triggerTime;
	}

	@Override
	public String getSummaryTime() {
		final ArrayList<Scheduler> lst = schedulers;
		final int len = lst.size();
		if (len == 0) {
			return null;
		}
		final Context context = CoreApp.InstanceHolder.getInstance();
		// Keeps the earliest next end across all schedules; because the list is non-empty and
		// every trigger time is real, the initial maximum value is always replaced.
		long retTime_nearly = Long.MAX_VALUE;
		final Calendar calendar = Calendar.getInstance();
		for (int i = 0; i < len; ++i) {
			final long triggerTime = nextTriggerTime(lst.get(i), calendar, false);
			if (triggerTime < retTime_nearly) {
				retTime_nearly = triggerTime;
			}
		}
		return DateUtils.formatDateTime(context, retTime_nearly, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL);
	}
}
