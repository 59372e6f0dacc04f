/*
 * Models a rule condition that holds when the current volume of audio streams falls inside
 * configured inclusive ranges, optionally negated. Each Range pairs a stream type with low and
 * high levels, clamped to the stream's limits as reported by AudioManager. isSatisfied reads each
 * range's stream and is true if any one matches. Ranges are stored in JSON as three parallel
 * arrays "typ", "low" and "hih" plus the "un" flag, and in a Parcel as three ints whose limits are
 * read again when unparcelled. getSummary and appendDescription render the ranges as text, and
 * applyTo only raises the volumeRule flag.
 */
package com.lorsaza.gphone.ap.trigger.condition;

import android.content.Context;
import android.media.AudioManager;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.main.CoreApp;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseApp;
import unnamed.Condition;
import unnamed.DurationMath;
import unnamed.HeadsetState;
import unnamed.LifecycleBoundView2;
import unnamed.LocaleManager2;
import unnamed.ProfileRule;
import unnamed.RuleContext;
import unnamed.RuleFlags;
import unnamed.TextBuilderUtils;
import unnamed.VolumeUtils;

public final class VolumeChangedCond extends Condition {
	public static final class Range implements Parcelable {
		public final int streamType;
		public final int low;
		public final int high;
		/**
		 * Stream limits read from AudioManager in each constructor; they are never parcelled.
		 */
		public final int minAllowed;
		public final int maxAllowed;
		
		@Override
		public int describeContents() {
			return 0;
		}
		
		@Override
		public void writeToParcel(@NonNull Parcel dest, int flags) {
			dest.writeInt(streamType);
			dest.writeInt(low);
			dest.writeInt(high);
		}

		public Range() {
			// Ring stream, levels 1 to 2, which the next constructor still clamps to the stream's
			// limits.
			this(AudioManager.STREAM_RING, 1, 2);
		}

		// low and high inclusive
		public Range(int streamType, int low, int high) {
			this.streamType = streamType;
			final int tmp;
			// Swaps reversed bounds so low never exceeds high, e.g. (3, 1) becomes low 1, high 3.
			if (low > high) {
				tmp = high;
				high = low;
				low = tmp;
			}
			final AudioManager am = CoreApp.InstanceHolder.getInstance().getAudioManager();
			minAllowed = VolumeUtils.getMinVolume(am, streamType);
			maxAllowed = am.getStreamMaxVolume(streamType);
			// Clamps each bound into [minAllowed, maxAllowed], e.g. with limits 0 and 7 a high of
			// 10 becomes 7 and a low of -2 becomes 0.
			this.low = Math.max(minAllowed, Math.min(low, maxAllowed));
			this.high = Math.max(minAllowed, Math.min(high, maxAllowed));
		}

		public Range(@NonNull Parcel in) {
			streamType = in.readInt();
			// Bounds are taken as read, with no swap or clamp.
			low = in.readInt();
			high = in.readInt();
			final AudioManager am = CoreApp.InstanceHolder.getInstance().getAudioManager();
			minAllowed = VolumeUtils.getMinVolume(am, streamType);
			maxAllowed = am.getStreamMaxVolume(streamType);
		}

		@NonNull
		public static final Parcelable.Creator<Range> CREATOR = new Parcelable.Creator<>() {
			public Range createFromParcel(Parcel in) {
				return new Range(in);
			}

			public Range[] newArray(int size) {
				return new Range[size];
			}
		};

		public String getDescription() {
			final String streamTypeDesc = HeadsetState.getDescription(streamType);
			final Locale locale = LocaleManager2.getAppLocale();
			// Percent of the stream's span, e.g. min 0, max 7, low 3 gives 300 / 7 ≈ 42.86 before
			// roundToInt.
			final int lowPercent = DurationMath.roundToInt((float)((low - minAllowed) * 100) / (maxAllowed - minAllowed));
			// A single level shows one value and one percent instead of a span.
			if (low == high) {
				return String.format(locale, "%s (%d, %d%%)", streamTypeDesc, low, lowPercent);
			} else {
				final int highPercent = DurationMath.roundToInt((float)((high - minAllowed) * 100) / (maxAllowed - minAllowed));
				return String.format(locale, "%s (%d - %d, %d%% - %d%%)", streamTypeDesc, low, high,
						lowPercent, highPercent);
			}
		}
	};

	/**
	 * Checked in order by isSatisfied; the first range whose stream volume lies inside it decides.
	 */
	public final ArrayList<Range> ranges;
	/**
	 * Negates the result only when at least one range exists.
	 */
	public boolean inverted;

	public VolumeChangedCond() {
		this(new Range(), false);
	}
	
	/**
	 * A null range leaves the list empty, so isSpecified reports false.
	 */
	public VolumeChangedCond(@Nullable Range range, boolean inverted) {
		ranges = new ArrayList<VolumeChangedCond.Range>();
		if (range != null) {
			ranges.add(range);
		}
		this.inverted = inverted;
	}
	
	public VolumeChangedCond(@NonNull ArrayList<Range> ranges, boolean inverted) {
		// Keeps the caller's list itself, so later changes to it show up here.
		this.ranges = ranges;
		this.inverted = inverted;
	}

	@Override
	public boolean isSpecified() {
		return ranges.size() != 0;
	}
	
	@Override
	public boolean isSupported() {
		return true;
	}

	@Override
	public void bindView(Context context, LifecycleOwner lifecycleOwner, View view, ProfileRule rule) {
		// Reuses the LifecycleBoundView2 kept in the view's tag, so binding the same view again
		// does not create another one.
		Object bound = view.getTag();
		if (!(bound instanceof LifecycleBoundView2)) {
			bound = new LifecycleBoundView2(context, lifecycleOwner, view);
			view.setTag(bound);
		}
		((LifecycleBoundView2)bound).bind(this, rule);
	}

	@Override
	public void applyTo(@NonNull RuleContext ruleContext, @NonNull RuleFlags flags) {
		flags.volumeRule = true;
	}

	@Override
	public Condition fromJson(JSONObject jobj) {
		// A null object yields the default condition, ring stream levels 1 to 2.
		if (jobj == null) {
			return new VolumeChangedCond();
		}
		// Read before the try block so the flag survives a failed parse.
		final boolean inverted = jobj.optBoolean("un", false);
		try {
			final JSONArray typeArr = jobj.getJSONArray("typ");
			final JSONArray lowArr = jobj.getJSONArray("low");
			final JSONArray highArr = jobj.getJSONArray("hih");
			// The count comes from the low array and must match the high array; a shorter typ
			// array makes getInt throw, which lands in the catch below.
			final int N = lowArr.length();
			if (N != highArr.length()) {
				throw new JSONException("length is not legal");
			}
			final ArrayList<Range> ranges = new ArrayList<Range>(N);
			for (int i = 0; i < N; ++i) {
				// Goes through the clamping constructor, so stored bounds outside the stream's
				// current limits are corrected on load.
				ranges.add(new Range(typeArr.getInt(i), lowArr.getInt(i), highArr.getInt(i)));
			}
			return new VolumeChangedCond(ranges, inverted);
		} catch (JSONException e) {
			BaseApp.AppAccess.reportException("parse vol changed condition", e);
		}
		// After any parse error the result has no ranges but keeps the inverted flag.
		return new VolumeChangedCond((Range)null, inverted);
	}

	@Override
	public JSONObject toJson() {
		final ArrayList<Range> ranges = this.ranges;
		try {
			final JSONObject jobj = new JSONObject();
			jobj.put("t", getTypeKey());
			final int n = ranges.size();
			// With no ranges the arrays are left out, so fromJson fails on getJSONArray and again
			// yields an empty list.
			if (n > 0) {
				final ArrayList<Integer> typeList = new ArrayList<Integer>();
				final ArrayList<Integer> lowList = new ArrayList<Integer>();
				final ArrayList<Integer> highList = new ArrayList<Integer>();
				for (int i = 0; i < n; ++i) {
					final Range range = ranges.get(i);
					typeList.add(range.streamType);
					lowList.add(range.low);
					highList.add(range.high);
				}
				jobj.put("typ", new JSONArray(typeList));
				jobj.put("low", new JSONArray(lowList));
				jobj.put("hih", new JSONArray(highList));
			}
			jobj.put("un", inverted);
			return jobj;
		} catch (JSONException e) {
			BaseApp.AppAccess.reportException("vol chg cond", e);
		}
		// Null is returned only after the JSONException has been reported.
		return null;
	}

	@Override
	public boolean isSatisfied() {
		final AudioManager am = CoreApp.InstanceHolder.getInstance().getAudioManager();
		// Without an AudioManager the result is false, whatever the inverted flag.
		if (am == null) {
			return false;
		}
		final ArrayList<Range> ranges = this.ranges;
		boolean inRange = false;
		final int n = ranges.size();
		for (int i = 0; i < n; ++i) {
			final Range range = ranges.get(i);
			final int vol = am.getStreamVolume(range.streamType);
			if (vol >= range.low && vol <= range.high) {
				inRange = true;
				break;
			}
		}
		// An empty list gives false whether or not inverted is set.
		if (n >= 1 && inverted) {
			return !inRange;
		}
		return inRange;
	}
	
	@Override
	public String getTitle() {
		return CoreApp.InstanceHolder.getInstance().getString(2131886477);
	}

	@Override
	public String getName() {
		return "VolChanged";
	}

	@Override
	public String getTypeKey() {
		return "vlc";
	}

	@Override
	public String getSummary() {
		final Context context = CoreApp.InstanceHolder.getInstance();
		final ArrayList<Range> ranges = this.ranges;
		final int n = ranges.size();
		if (n == 0) {
			return context.getString(2131886951);
		}
		// Only the first range is described; "…" marks that more exist and "⊗ " marks inversion.
		final Range range = ranges.get(0);
		LocaleManager2.getAppLocale();
		final String rangeText = range.getDescription() + (n > 1 ? "…" : "");
		return inverted ? "⊗ " + rangeText : rangeText;
	}

	@Override
	public void appendDescription(Context context, @NonNull StringBuilder sb, int prefixLength) {
		final ArrayList<Range> ranges = this.ranges;
		TextBuilderUtils.appendIntAndStrings(prefixLength, sb, ": ", getName(), ", ");
		final int n = ranges.size();
		if (n > 0) {
			final ArrayList<String> list = new ArrayList<String>(n);
			for (int i = 0; i < n; ++i) {
				final Range range = ranges.get(i);
				// Each entry reads as the stream description, the stream number in parentheses,
				// then low-high, e.g. "(2) 1-3" after the description.
				list.add(HeadsetState.getDescription(range.streamType) + "(" + range.streamType + ") " +
						range.low + "-" + range.high);
			}
			// ArrayList.toString wraps the entries in brackets, separated by ", ".
			sb.append(list.toString());
			sb.append("$\n");
		} else {
			sb.append("not specified$\n");
		}
		if (inverted) {
			// Inversion is written as its own indented line after the ranges.
			sb.append("  NOT$\n");
		}
	}
}
