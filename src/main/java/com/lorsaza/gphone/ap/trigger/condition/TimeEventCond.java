/*
 * Models a rule condition built from absolute time ranges in epoch milliseconds. It can be
 * serialized to JSON and back, and it sums itself up for display. isSatisfied tests the current
 * clock against every range, and negation inverts the result only when at least one range exists.
 * applyTo registers an alarm for each range boundary that is still in the future, so the rule is
 * re-checked at those moments. getSummaryTime reports the earliest end among the ranges that
 * contain the present moment.
 */
package com.lorsaza.gphone.ap.trigger.condition;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateUtils;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.main.CoreApp;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AlarmExtras;
import unnamed.BaseApp;
import unnamed.Condition;
import unnamed.DeviceChecks;
import unnamed.InstallerExtractor;
import unnamed.LifecycleBoundView2;
import unnamed.LocaleManager2;
import unnamed.PermissionSet;
import unnamed.ProfileRule;
import unnamed.RuleContext;
import unnamed.RuleFlags;
import unnamed.SystemUtil;
import unnamed.TextBuilderUtils;

/**
 * Condition that matches while the current time lies within one of its time events,
 * or within none of them when negated.
 */
public final class TimeEventCond extends Condition {

	/**
	 * A time range given by its start and end in milliseconds.
	 */
	public static class Event implements Parcelable {
		/**
		 * Both bounds are epoch milliseconds, compared directly with System.currentTimeMillis; the
		 * constructors keep startTime no later than endTime.
		 */
		public long startTime;
		public long endTime;

		/**
		 * The default range runs from now to 30 minutes later: 30 * 60 * 1000 = 1,800,000 ms.
		 */
		public Event() {
			this(System.currentTimeMillis(), System.currentTimeMillis() + 30 * 60 * 1000);
		}

		public Event(long the_start, long the_end) {
			// A reversed pair is swapped so that every range has start <= end. For example, (5000,
			// 1000) is stored as 1000..5000. Loaded JSON passes through here too.
			if (the_start > the_end) {
				final long temp = the_end;
				the_end = the_start;
				the_start = temp;
			}
			this.startTime = the_start;
			this.endTime = the_end;
		}

		/** Leaves the fields unset; they are filled in afterwards. */
		public Event(int dummy) {
		}

		/**
		 * Reads the two longs in the same order writeToParcel writes them; changing one order
		 * without the other would swap the bounds.
		 */
		public static final Creator<Event> CREATOR = new Creator<Event>() {
			@Override
			public final Event createFromParcel(Parcel source) {
				final Event event = new Event(0);
				event.startTime = source.readLong();
				event.endTime = source.readLong();
				return event;
			}

			@Override
			public final Event[] newArray(int size) {
				return new Event[size];
			}
		};

		@Override
		public final int describeContents() {
			return 0;
		}

		@Override
		public final void writeToParcel(Parcel dest, int flags) {
			dest.writeLong(startTime);
			dest.writeLong(endTime);
		}

		/** Formats the start and the end as date and time, joined by " - ". */
		public final String formatRange(Context context) {
			// A single Date is reused for both bounds: it is formatted once with the medium date
			// format and once with the local time format, then moved to endTime.
			final Locale locale = LocaleManager2.getAppLocale();
			final DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, locale);
			final DateFormat dateFormat = SystemUtil.getLocalTimeFormat(context, locale);
			final Date date = new Date();
			date.setTime(startTime);
			final String date0 = df.format(date), time0 = dateFormat.format(date);
			date.setTime(endTime);
			final String date1 = df.format(date), time1 = dateFormat.format(date);
			return date0 + " " + time0 + " - " + date1 + " " + time1;
		}
	}

	/**
	 * Inverts the match in isSatisfied, but only when events is non-empty.
	 */
	public boolean negated;
	/**
	 * An empty list means the condition is unspecified (see isSpecified); its summary then shows a
	 * fixed string resource.
	 */
	public ArrayList<Event> events;

	public TimeEventCond() {
		this(new Event(), false);
	}
	public TimeEventCond(long the_startTime, long the_endTime) {
		this(new Event(the_startTime, the_endTime), false);
	}
	/**
	 * A null event yields an empty list; fromJson relies on this to build empty conditions or to
	 * replace the list afterwards.
	 */
	public TimeEventCond(Event event, boolean negated) {
		super();
		events = new ArrayList<>();
		if (event != null) {
			events.add(event);
		}
		this.negated = negated;
	}
	/** Leaves the fields unset; they are filled in afterwards. */
	public TimeEventCond(int dummy) {
	}

	/**
	 * The single-range keys "bt" and "et" are only read, for the older one-range form; toJson
	 * always writes the parallel arrays "bt2" and "et2".
	 */
	private static final String KEY_TYPE = "t";
	private static final String KEY_BEGIN_TIME = "bt";
	private static final String KEY_END_TIME = "et";
	private static final String KEY_NOT = "un";
	private static final String KEY_BEGIN_TIMES = "bt2";
	private static final String KEY_END_TIMES = "et2";

	@Override
	public String getTypeKey() {
		return "tec";
	}

	@Override
	public boolean isSupported() {
		return true;
	}

	@Override
	public String getSummary() {
		// Only the first range is shown; a trailing ellipsis signals more ranges and a "⊗ " prefix
		// marks negation.
		final Context context = CoreApp.InstanceHolder.getInstance();
		final ArrayList<Event> list = events;
		final int len = list.size();
		if (len == 0) {
			return context.getString(2131886951);
		}

		String text = list.get(0).formatRange(context);
		if (len > 1) {
			text += '…';
		}
		if (!negated) {
			return text;
		}
		return InstallerExtractor.concat("⊗ ", text);
	}

	@Override
	public void bindView(Context context, LifecycleOwner the_lifecycle, View convertView, 
			ProfileRule profileRule) {
		LifecycleBoundView2 boundView;
		// Reuses the LifecycleBoundView2 kept in the view's tag, so a recycled row view is not
		// given a second binder.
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
		final ArrayList<Event> lst = events;
		try {
			final JSONObject jo = new JSONObject();
			jo.put(KEY_TYPE, "tec");
			final int len = lst.size();
			// With no events the arrays are left out entirely, and fromJson then restores an empty
			// list while still reading the negation flag.
			if (len > 0) {
				final ArrayList<Long> list0 = new ArrayList<>(), list1 = new ArrayList<>();
				for (int i = 0; i < len; ++i) {
					final Event event = lst.get(i);
					list0.add(event.startTime);
					list1.add(event.endTime);
				}
				jo.put(KEY_BEGIN_TIMES, new JSONArray(list0));
				jo.put(KEY_END_TIMES, new JSONArray(list1));
			}
			jo.put(KEY_NOT, negated);
			return jo;
		} catch (JSONException e) {
			// On failure the error is reported and null is returned instead of a partial object.
			BaseApp.AppAccess.reportException("time event cond", e);
		}
		return null;
	}

	@Override
	public Condition fromJson(JSONObject jo) {
		if (jo == null) {
			return new TimeEventCond();
		}
		// The older single-range form carries no negation, so the result is always non-negated; a
		// missing "et" falls to the catch and gives an empty condition.
		if (jo.has(KEY_BEGIN_TIME)) {
			try {
				final long begTime = jo.getLong(KEY_BEGIN_TIME);
				final long endTime = jo.getLong(KEY_END_TIME);
				return new TimeEventCond(new Event(begTime, endTime), false);
			} catch (JSONException e) {
				BaseApp.AppAccess.reportException("parse time event condition", e);
				return new TimeEventCond(null, false);
			}
		}

		final boolean negated = jo.optBoolean(KEY_NOT, false);
		if (!jo.has(KEY_BEGIN_TIMES) || !jo.has(KEY_END_TIMES)) {
			return new TimeEventCond(null, negated);
		}

		try {
			final JSONArray jaBegTime = jo.getJSONArray(KEY_BEGIN_TIMES);
			final JSONArray jaEndTime = jo.getJSONArray(KEY_END_TIMES);
			final int len = jaBegTime.length();
			// Mismatched array lengths go to the catch below, which keeps the negation flag but
			// drops every range.
			if (len != jaEndTime.length()) {
				throw new JSONException("length is not legal");
			}
			final ArrayList<Event> lst = new ArrayList<>(len);
			for (int i = 0; i < len; ++i) {
				// The Event constructor also swaps reversed pairs read from JSON.
				final Event event = new Event(jaBegTime.getLong(i), jaEndTime.getLong(i));
				lst.add(event);
			}
			final TimeEventCond cond = new TimeEventCond(null, negated);
			cond.events = lst;
			return cond;
		} catch (JSONException e) {
			BaseApp.AppAccess.reportException("parse time event condition", e);
			return new TimeEventCond(null, negated);
		}
	}

	@Override
	public void appendDescription(Context context, StringBuilder sb, int indentLevel) {
		TextBuilderUtils.appendIntAndStrings(indentLevel, sb, ": ", getName(), ", ");
		final ArrayList<Event> lst = events;
		final int len = lst.size();
		if (len > 0) {
			final ArrayList<String> list = new ArrayList<>(len);
			for (int i = 0; i < len; ++i) {
				final Event event = lst.get(i);
				final String str = event.formatRange(context);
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
		// matching the alarms that applyTo schedules.
		if (DeviceChecks.isTargetAtLeast31(context)) {
			set.addPermission("android.permission.SCHEDULE_EXACT_ALARM");
		}
	}

	@Override
	public boolean isSpecified() {
		return events.size() != 0;
	}

	@Override
	public boolean isSatisfied() {
		final long curTime = System.currentTimeMillis();
		final ArrayList<Event> lst = events;
		boolean match = false;
		for (int i = 0, len = lst.size(); i < len; ++i) {
			final Event item = lst.get(i);
			// Both ends are inclusive, so the exact millisecond of endTime still matches.
			if (curTime >= item.startTime 
					&& curTime <= item.endTime) {
				match = true;
				break;
			}
		}
		final int len = lst.size();
		// With no events, match is still false here, so the result is false whether or not the
		// condition is negated.
		if (len < 1) {
			return match;
		}
		return negated ? !match : match;
	}

	@Override
	public void applyTo(RuleContext ruleContext, RuleFlags ruleFlags) {
		final ArrayList<Event> lst = events;
		// Without a key set to collect into, no alarms are looked up or scheduled.
		if (ruleFlags.alarmKeys == null) {
			return;
		}
		final CoreApp context = CoreApp.InstanceHolder.getInstance();
		final AlarmExtras aligner = AlarmExtras.Holder.INSTANCE;
		final long curTime = System.currentTimeMillis();
		for (int i = 0, len = lst.size(); i < len; ++i) {
			final Event item = lst.get(i);
			long alarmTime;
			// Boundaries that are already past are skipped; only future starts and ends get
			// alarms.
			if (item.startTime > curTime) {
				// An existing alarm for the same time is reused when lookup returns non-zero;
				// otherwise one is scheduled. Any non-zero key is recorded in the rule flags.
				alarmTime = aligner.lookup(item.startTime);
				if (alarmTime == 0) {
					alarmTime = aligner.schedule(context, item.startTime, true);
				}
				if (alarmTime != 0) {
					ruleFlags.alarmKeys.add(alarmTime);
				}
			}
			if (item.endTime > curTime) {
				alarmTime = aligner.lookup(item.endTime);
				if (alarmTime == 0) {
					alarmTime = aligner.schedule(context, item.endTime, true);
				}
				if (alarmTime != 0) {
					ruleFlags.alarmKeys.add(alarmTime);
				}
			}
		}
	}

	@Override
	public String getName() {
		return "TimeEvent";
	}

	@Override
	public String getTitle() {
		final Context context = CoreApp.InstanceHolder.getInstance();
		return context.getString(2131886475);
	}

	@Override
	public String getSummaryTime() {
		final ArrayList<Event> lst = events;
		final int len = lst.size();
		if (len == 0) {
			return null;
		}
		final Context context = CoreApp.InstanceHolder.getInstance();
		final long curTime = System.currentTimeMillis();
		// Keeps the earliest end among the ranges containing now. For example, at 10:00 with
		// ranges 9:00–11:00 and 8:00–10:30, the result is 10:30.
		long retTime_nearly = Long.MAX_VALUE;
		for (int i = 0; i < len; ++i) {
			final Event item = lst.get(i);
			if (curTime >= item.startTime && curTime <= item.endTime 
					&& item.endTime < retTime_nearly) {
				retTime_nearly = item.endTime;
			}
		}
		// When no event contains the current time, there is no summary time.
		if (retTime_nearly == Long.MAX_VALUE) {
			return null;
		}
		return DateUtils.formatDateTime(context, retTime_nearly, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL);
	}
}
