package com.lorsaza.gphone.ap.trigger.condition;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateUtils;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.main.CoreApp;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AlarmExtras;
import unnamed.BaseApp;
import unnamed.CalendarQuery;
import unnamed.Condition;
import unnamed.InstallerExtractor;
import unnamed.LifecycleBoundView2;
import unnamed.PermissionSet;
import unnamed.ProfileRule;
import unnamed.RuleContext;
import unnamed.RuleFlags;
import unnamed.TextBuilderUtils;

/**
 * True while an event of the chosen calendars is going on (widened by startEarlier/endLater) and
 * it matches the event filter: all events, or those whose title (1), description (2) or location
 * (4) holds one of the keywords; bit 8 filters on availability, bit 0x10 on access level.
 */
public final class CalendarEventCond extends Condition {

	public static final class CalEvent implements Parcelable {
		public boolean enabled = true;
		/** Null means all calendars. */
		public ArrayList<Long> calendarIds;
		public ArrayList<String> keywords;
		public int keywordFlags = 1;
		public boolean matchAllEvents = true;
		public boolean includeAllDay = true;
		public int startEarlier;
		public int endLater;
		public int availabilityFlags = 4;
		public int accessFlags = 1;

		public CalEvent() {
		}

		public final void setKeywords(ArrayList<String> keywords) {
			// An empty list is kept as null, read as "no keywords".
			this.keywords = (keywords == null || keywords.isEmpty()) ? null : new ArrayList<>(keywords);
		}

		public final String calendarsSummary() {
			Context context = CoreApp.InstanceHolder.getInstance();
			if (calendarIds == null) {
				return context.getString(R.string.all_calendars);
			}
			ArrayList<String> names = new ArrayList<>();
			Cursor cursor = CalendarQuery.queryCalendars(context);
			if (cursor != null) {
				try {
					do {
						if (calendarIds.contains(cursor.getLong(0))) {
							names.add(cursor.getString(3));
						}
					} while (cursor.moveToNext());
				} finally {
					cursor.close();
				}
			}
			return names.isEmpty() ? calendarIds.size() + "" : android.text.TextUtils.join(", ", names);
		}

		public final String describe() {
			Context context = CoreApp.InstanceHolder.getInstance();
			String text = matchAllEvents || keywords == null
					? context.getString(R.string.ce_all_events) : android.text.TextUtils.join(", ", keywords);
			return enabled ? text : InstallerExtractor.concat("⊘ ", text);
		}

		/** Whether the instance at the cursor passes the keyword filter. */
		public final boolean matches(Cursor cursor) {
			if (matchAllEvents || keywords == null) {
				return true;
			}
			StringBuilder sb = new StringBuilder();
			if ((keywordFlags & 1) != 0) sb.append(cursor.getString(4)).append('\n');
			if ((keywordFlags & 2) != 0) sb.append(cursor.getString(5)).append('\n');
			if ((keywordFlags & 4) != 0) sb.append(cursor.getString(6)).append('\n');
			String text = sb.toString().toLowerCase(Locale.getDefault());
			for (String keyword : keywords) {
				if (text.contains(keyword.toLowerCase(Locale.getDefault()))) {
					return true;
				}
			}
			return false;
		}

		public static final Creator<CalEvent> CREATOR = new Creator<CalEvent>() {
			@Override
			public CalEvent createFromParcel(Parcel source) {
				CalEvent event = new CalEvent();
				event.fromJson(source.readString());
				return event;
			}

			@Override
			public CalEvent[] newArray(int size) {
				return new CalEvent[size];
			}
		};

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(toJson().toString());
		}

		public final JSONObject toJson() {
			JSONObject jo = new JSONObject();
			try {
				jo.put("en", enabled);
				if (calendarIds != null) jo.put("cids", new JSONArray(calendarIds));
				if (keywords != null) jo.put("kws", new JSONArray(keywords));
				jo.put("kf", keywordFlags);
				jo.put("all", matchAllEvents);
				jo.put("ad", includeAllDay);
				jo.put("se", startEarlier);
				jo.put("el", endLater);
				jo.put("av", availabilityFlags);
				jo.put("ac", accessFlags);
			} catch (JSONException e) {
				BaseApp.AppAccess.reportException("calendar event", e);
			}
			return jo;
		}

		public final void fromJson(String json) {
			try {
				JSONObject jo = new JSONObject(json);
				enabled = jo.optBoolean("en", true);
				JSONArray ids = jo.optJSONArray("cids");
				if (ids != null) {
					calendarIds = new ArrayList<>();
					for (int i = 0; i < ids.length(); i++) calendarIds.add(ids.getLong(i));
				}
				JSONArray kws = jo.optJSONArray("kws");
				if (kws != null) {
					keywords = new ArrayList<>();
					for (int i = 0; i < kws.length(); i++) keywords.add(kws.getString(i));
				}
				keywordFlags = jo.optInt("kf", 1);
				matchAllEvents = jo.optBoolean("all", true);
				includeAllDay = jo.optBoolean("ad", true);
				startEarlier = jo.optInt("se", 0);
				endLater = jo.optInt("el", 0);
				availabilityFlags = jo.optInt("av", 4);
				accessFlags = jo.optInt("ac", 1);
			} catch (JSONException e) {
				BaseApp.AppAccess.reportException("parse calendar event", e);
			}
		}
	}

	public boolean negated;
	public ArrayList<CalEvent> events = new ArrayList<>();

	@Override
	public String getTypeKey() {
		return "cde";
	}

	@Override
	public boolean isSupported() {
		return true;
	}

	@Override
	public String getSummary() {
		if (events.isEmpty()) {
			return null;
		}
		String text = events.get(0).describe();
		if (events.size() > 1) {
			text += '…';
		}
		return negated ? InstallerExtractor.concat("⊗ ", text) : text;
	}

	@Override
	public void bindView(Context context, LifecycleOwner owner, View convertView, ProfileRule profileRule) {
		LifecycleBoundView2 boundView;
		final Object tag = convertView.getTag();
		if (tag instanceof LifecycleBoundView2) {
			boundView = (LifecycleBoundView2) tag;
		} else {
			boundView = new LifecycleBoundView2(context, owner, convertView);
			convertView.setTag(boundView);
		}
		boundView.bind(this, profileRule);
	}

	@Override
	public JSONObject toJson() {
		try {
			JSONObject jo = new JSONObject();
			jo.put("t", "cde");
			JSONArray ja = new JSONArray();
			for (CalEvent event : events) {
				ja.put(event.toJson());
			}
			jo.put("evs", ja);
			jo.put("un", negated);
			return jo;
		} catch (JSONException e) {
			BaseApp.AppAccess.reportException("calendar event cond", e);
		}
		return null;
	}

	@Override
	public Condition fromJson(JSONObject jo) {
		CalendarEventCond cond = new CalendarEventCond();
		if (jo == null) {
			return cond;
		}
		cond.negated = jo.optBoolean("un", false);
		JSONArray ja = jo.optJSONArray("evs");
		if (ja != null) {
			for (int i = 0; i < ja.length(); i++) {
				JSONObject eo = ja.optJSONObject(i);
				if (eo != null) {
					CalEvent event = new CalEvent();
					event.fromJson(eo.toString());
					cond.events.add(event);
				}
			}
		}
		return cond;
	}

	@Override
	public void appendDescription(Context context, StringBuilder sb, int indentLevel) {
		TextBuilderUtils.appendIntAndStrings(indentLevel, sb, ": ", getName(), ", ");
		if (events.isEmpty()) {
			sb.append("not specified$\n");
		}
		for (CalEvent event : events) {
			sb.append(event.toJson()).append("$\n");
		}
		if (negated) {
			sb.append("  NOT$\n");
		}
	}

	@Override
	public void addPermissions(PermissionSet set) {
		set.addPermission("android.permission.READ_CALENDAR");
	}

	@Override
	public boolean isSpecified() {
		return !events.isEmpty();
	}

	/** All calendar ids, for events that name none. */
	private static ArrayList<Long> allCalendarIds(Context context) {
		ArrayList<Long> ids = new ArrayList<>();
		Cursor cursor = CalendarQuery.queryCalendars(context);
		if (cursor != null) {
			try {
				do {
					ids.add(cursor.getLong(0));
				} while (cursor.moveToNext());
			} finally {
				cursor.close();
			}
		}
		return ids;
	}

	/**
	 * Runs fn over the matching instances that overlap [from, to] once widened; returns the
	 * earliest begin/end bound after now (Long.MAX_VALUE when none) and sets found[0] when one is
	 * going on now.
	 */
	private long scan(long now, boolean[] found) {
		CoreApp app = CoreApp.InstanceHolder.getInstance();
		long next = Long.MAX_VALUE;
		ArrayList<Long> all = null;
		for (CalEvent event : events) {
			if (!event.enabled) {
				continue;
			}
			ArrayList<Long> ids = event.calendarIds;
			if (ids == null) {
				if (all == null) all = allCalendarIds(app);
				ids = all;
			}
			int availability = (event.keywordFlags & 8) != 0 ? event.availabilityFlags : 0;
			int access = (event.keywordFlags & 0x10) != 0 ? event.accessFlags : 0;
			Cursor cursor = CalendarQuery.queryInstances(app, ids, event.includeAllDay, availability, access,
					now - event.endLater - DateUtils.DAY_IN_MILLIS, now + event.startEarlier + DateUtils.DAY_IN_MILLIS);
			if (cursor == null) {
				continue;
			}
			try {
				do {
					if (!event.matches(cursor)) {
						continue;
					}
					long begin = cursor.getLong(2) - event.startEarlier;
					long end = cursor.getLong(3) + event.endLater;
					if (now >= begin && now < end) {
						found[0] = true;
					}
					if (begin > now && begin < next) next = begin;
					if (end > now && end < next) next = end;
				} while (cursor.moveToNext());
			} finally {
				cursor.close();
			}
		}
		return next;
	}

	@Override
	public boolean isSatisfied() {
		if (events.isEmpty()) {
			return false;
		}
		boolean[] found = new boolean[1];
		scan(System.currentTimeMillis(), found);
		return negated ? !found[0] : found[0];
	}

	@Override
	public void applyTo(RuleContext ruleContext, RuleFlags ruleFlags) {
		// A change of the calendar provider makes SysRecv check the rules again.
		ruleFlags.calendarRule = true;
		long now = System.currentTimeMillis();
		long next = scan(now, new boolean[1]);
		// The calendar receiver watches for changes up to the next bound.
		if (ruleFlags.calendarLimit != null && next < ruleFlags.calendarLimit) {
			ruleFlags.calendarLimit = next;
		}
		if (ruleFlags.alarmKeys != null && next != Long.MAX_VALUE) {
			AlarmExtras aligner = AlarmExtras.Holder.INSTANCE;
			long alarmId = aligner.lookup(next);
			if (alarmId == 0) {
				alarmId = aligner.schedule(CoreApp.InstanceHolder.getInstance(), next, true);
			}
			if (alarmId != 0) {
				ruleFlags.alarmKeys.add(alarmId);
			}
		}
	}

	@Override
	public String getName() {
		return "CalendarEvent";
	}

	@Override
	public String getTitle() {
		return CoreApp.InstanceHolder.getInstance().getString(R.string.cond_title_calendar_event);
	}
}
