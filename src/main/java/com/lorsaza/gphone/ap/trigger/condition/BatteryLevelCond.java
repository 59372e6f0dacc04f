/*
 * A rule condition over the battery level. It keeps a list of inclusive percent ranges and matches
 * when the rounded level falls in any of them; setting enabled inverts the result while the list
 * is non-empty. JSON stores the ranges as two parallel arrays, "low" and "hih", plus "un" for
 * enabled. fromJson rebuilds each pair through the Range constructor, which orders and clamps the
 * bounds. getSummary and appendDescription give a short and a long text form, and bindView
 * attaches a LifecycleBoundView2 to the row view.
 */
package com.lorsaza.gphone.ap.trigger.condition;

import com.lorsaza.gphone.ap.R;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.main.CoreApp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseApp;
import unnamed.BatteryUtil;
import unnamed.Condition;
import unnamed.LifecycleBoundView2;
import unnamed.LocaleManager2;
import unnamed.ProfileRule;
import unnamed.RuleContext;
import unnamed.RuleFlags;
import unnamed.TextBuilderUtils;

/**
 * A battery condition holds percent ranges and is satisfied when the battery level falls inside
 * one of them, or inside none when enabled (the "not" box) is set.
 */
public final class BatteryLevelCond extends Condition {
    /**
     * Immutable pair of bounds; the parcel form writes low and then high, and the Parcel
     * constructor reads them back in that order.
     */
    public static final class Range implements Parcelable {
        public final int low;
        public final int high;

        public Range() {
            this(0, 20);
        }

        // low and high inclusive, in percent
        public Range(int low, int high) {
            // Reversed bounds are swapped: Range(80, 30) becomes 30–80.
            if (low > high) {
                int tmp = high;
                high = low;
                low = tmp;
            }
            // Bounds are clamped to 0–100: Range(-5, 120) becomes 0–100.
            this.low = Math.max(0, Math.min(low, 100));
            this.high = Math.max(0, Math.min(high, 100));
        }

        /**
         * Skips the swap and the clamp, taking the values exactly as they were written.
         */
        public Range(@NonNull Parcel in) {
            low = in.readInt();
            high = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            dest.writeInt(low);
            dest.writeInt(high);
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
            // Equal bounds print one value, such as "50%"; otherwise it prints "20% - 80%".
            if (low == high) {
                return String.format(LocaleManager2.getAppLocale(), "%d%%", low);
            }
            return String.format(LocaleManager2.getAppLocale(), "%d%% - %d%%", low, high);
        }
    }

    /**
     * The list constructor stores the given list itself, so later changes to that list show up
     * here.
     */
    public final ArrayList<Range> ranges;
    /**
     * Acts as the negation flag in isSatisfied, getSummary and appendDescription, and is stored as
     * "un".
     */
    public boolean enabled;

    public BatteryLevelCond() {
        this(new Range(), false);
    }

    public BatteryLevelCond(Range range, boolean enabled) {
        ranges = new ArrayList<Range>();
        // A null range leaves the list empty, which isSpecified reports as unspecified.
        if (range != null) {
            ranges.add(range);
        }
        this.enabled = enabled;
    }

    public BatteryLevelCond(@NonNull ArrayList<Range> ranges, boolean enabled) {
        this.ranges = ranges;
        this.enabled = enabled;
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
        Object bound = view.getTag();
        // The binder is kept in the view's tag, so a recycled view reuses it instead of creating
        // another.
        if (!(bound instanceof LifecycleBoundView2)) {
            bound = new LifecycleBoundView2(context, lifecycleOwner, view);
            view.setTag(bound);
        }
        ((LifecycleBoundView2) bound).bind(this, rule);
    }

    @Override
    public Condition fromJson(JSONObject jobj) {
        // Missing JSON gives the default: one range 0–20, not negated.
        if (jobj == null) {
            return new BatteryLevelCond();
        }
        // Read before the try block, so the flag survives a parse failure.
        final boolean enabled = jobj.optBoolean("un", false);
        try {
            final JSONArray lowArr = jobj.getJSONArray("low");
            final JSONArray highArr = jobj.getJSONArray("hih");
            final int n = lowArr.length();
            // Mismatched array lengths are raised as a JSONException and handled by the catch
            // below.
            if (n != highArr.length()) {
                throw new JSONException("length is not legal");
            }
            final ArrayList<Range> ranges = new ArrayList<Range>(n);
            for (int i = 0; i < n; ++i) {
                // Each stored pair goes through the Range constructor, so swapped or out-of-range
                // values are normalized on load.
                ranges.add(new Range(lowArr.getInt(i), highArr.getInt(i)));
            }
            return new BatteryLevelCond(ranges, enabled);
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("parse battery level condition", e);
        }
        // After a parse failure the ranges are empty but the flag is kept, so isSatisfied returns
        // false.
        return new BatteryLevelCond((Range) null, enabled);
    }

    @Override
    public JSONObject toJson() {
        try {
            final JSONObject jobj = new JSONObject();
            jobj.put("t", getTypeKey());
            final JSONArray lowArr = new JSONArray();
            final JSONArray highArr = new JSONArray();
            for (Range range : ranges) {
                lowArr.put(range.low);
                highArr.put(range.high);
            }
            jobj.put("low", lowArr);
            jobj.put("hih", highArr);
            jobj.put("un", enabled);
            return jobj;
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("battery level cond", e);
        }
        // A JSON error yields null rather than a partial object.
        return null;
    }

    @Override
    public boolean isSatisfied() {
        // The reading is scaled by 100 and rounded: 0.456 becomes 46.
        final int level = Math.round(BatteryUtil.getBatteryLevel() * 100);
        boolean inRange = false;
        for (Range range : ranges) {
            // Both ends are inclusive, so a level of 20 matches 0–20.
            if (level >= range.low && level <= range.high) {
                inRange = true;
                break;
            }
        }
        // Negation applies only with ranges present. With [0–20] negated at level 50, inRange is
        // false and the result is true. With an empty list the result is false either way.
        if (!ranges.isEmpty() && enabled) {
            return !inRange;
        }
        return inRange;
    }

    @Override
    public String getTitle() {
        return CoreApp.InstanceHolder.getInstance().getString(R.string.cond_battery_level);
    }

    @Override
    public String getName() {
        return "BatteryLevel";
    }

    @Override
    public String getTypeKey() {
        return "btl";
    }

    @Override
    public String getSummary() {
        final int n = ranges.size();
        if (n == 0) {
            return CoreApp.InstanceHolder.getInstance().getString(2131886951);
        }
        // Shows the first range, adds an ellipsis when there are more, and prefixes ⊗ when
        // negated. For example, ranges 0–20 and 80–100 negated give "⊗ 0% - 20%…".
        final String text = ranges.get(0).getDescription() + (n > 1 ? "…" : "");
        return enabled ? "⊗ " + text : text;
    }

    @Override
    public void appendDescription(Context context, @NonNull StringBuilder sb, int prefixLength) {
        TextBuilderUtils.appendIntAndStrings(prefixLength, sb, ": ", getName(), ", ");
        if (ranges.isEmpty()) {
            sb.append("not specified$\n");
        } else {
            final ArrayList<String> list = new ArrayList<String>(ranges.size());
            for (Range range : ranges) {
                // Pairs print as "low-high", and the list's toString wraps them, giving "[0-20,
                // 80-100]".
                list.add(range.low + "-" + range.high);
            }
            sb.append(list.toString());
            sb.append("$\n");
        }
        if (enabled) {
            // Negation is written as its own line after the ranges.
            sb.append("  NOT$\n");
        }
    }
}
