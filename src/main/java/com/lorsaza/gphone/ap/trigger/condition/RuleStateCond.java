/*
 * Defines a rule condition that holds when at least one listed rule, looked up by id in the
 * RuleManager singleton, is in its chosen state, with an optional inversion. Each RuleState pairs
 * a rule id with a state code: 0 and 1 test isRuleRunning as true or false, and 2 and 3 test the
 * rule's enabled flag as true or false. The same list and inversion flag drive evaluation in
 * isSatisfied, JSON round-tripping through toJson and fromJson, the user-facing summary and the
 * plain-text description. RuleState is also Parcelable, writing its id and then its state.
 */
package com.lorsaza.gphone.ap.trigger.condition;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.main.CoreApp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.collections.CollectionsKt;
import unnamed.Condition;
import unnamed.BaseApp;
import unnamed.LifecycleBoundView2;
import unnamed.ProfileRule;
import unnamed.RuleContext;
import unnamed.RuleFlags;
import unnamed.RuleManager;
import unnamed.TextBuilderUtils;
import unnamed.TextFormats;
import unnamed.InstallerExtractor;

public final class RuleStateCond extends Condition {
    /**
     * Stores the list handed to the constructor without copying it, so later changes the caller
     * makes to that list also change this condition.
     */
    public final ArrayList<RuleState> m_oRuleStates;
    /**
     * When true, inverts the any-match result in isSatisfied and marks the summary and description
     * as negated.
     */
    public boolean mUnNot;

    public static final class RuleState implements Parcelable {
        public long m_lId;
        public int m_nState;

        public static final Parcelable.Creator<RuleState> CREATOR = new ParcelCreator();

        public static final class ParcelCreator implements Parcelable.Creator<RuleState> {

            @Override
            public RuleState[] newArray(int size) {
                return new RuleState[size];
            }

            @Override
            public RuleState createFromParcel(Parcel parcel) {
                // Reads the long and then the int in the same order writeToParcel writes them;
                // changing either side alone would mix up the id and the state.
                return new RuleState(parcel.readLong(),
                        parcel.readInt());
            }
        }

        /**
         * Id 0 acts as an unset entry: isSatisfied skips it, and fromJson uses this constructor
         * when an entry cannot be parsed.
         */
        public RuleState() {
            this(0L, 0);
        }

        public RuleState(long id, int state) {
            m_lId = id;
            m_nState = state;
        }

        /**
         * Returns null when RuleManager has no rule with this id, which isSpecified and getSummary
         * both check for.
         */
        public ProfileRule getRule() {
            CoreApp.InstanceHolder.getInstance();
            RuleManager rm = RuleManager.Holder.INSTANCE;
            return rm.getRuleById(m_lId);
        }

        public String getStateText(Context ctx) {
            int rid;
            // Maps the state codes 0 to 3 to their own string resources; any other code gets one
            // shared fallback string.
            switch (m_nState) {
                case 0:
                    rid = 2131886166;
                    break;
                case 1:
                    rid = 2131886944;
                    break;
                case 2:
                    rid = 2131886579;
                    break;
                case 3:
                    rid = 2131886499;
                    break;
                default:
                    rid = 2131887227;
                    break;
            }
            return ctx.getString(rid);
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            // Folds the 64-bit id into an int by XOR-ing its high and low halves, then mixes in
            // the state; for example, id 5 and state 2 give 5 * 31 + 2 = 157.
            int result = (int) (m_lId ^ (m_lId >>> 32));
            result = prime * result + m_nState;
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (!(obj instanceof RuleState))
                return false;
            RuleState other = (RuleState) obj;
            if (m_lId != other.m_lId)
                return false;
            if (m_nState != other.m_nState)
                return false;
            return true;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeLong(m_lId);
            parcel.writeInt(m_nState);
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("RuleState(m_lId=");
            sb.append(m_lId);
            sb.append(", m_nState=");
            sb.append(m_nState);
            sb.append(")");
            return sb.toString();
        }

    }

    public RuleStateCond() {
        this(new ArrayList<RuleState>(), false);
    }

    public RuleStateCond(ArrayList<RuleState> states, boolean un) {
        super();
        m_oRuleStates = states;
        mUnNot = un;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    /**
     * Treats the condition as unspecified if the list is empty or if any entry points to a rule
     * that can no longer be found.
     */
    @Override
    public boolean isSpecified() {
        if (m_oRuleStates.size() == 0) {
            return false;
        }

        for (RuleState rs : m_oRuleStates) {
            ProfileRule r = rs.getRule();
            if (r == null) {
                return false;
            }
        }

        return true;
    }

    @Override
    public void applyTo(RuleContext ctx, RuleFlags flags) {
        // Leaves the flags untouched when there is nothing to watch, so an empty condition does
        // not request rule-state handling.
        if (m_oRuleStates.isEmpty()) {
            return;
        }
        flags.profileRule = true;
    }

    @Override
    public String getTitle() {
        Context ctx = CoreApp.InstanceHolder.getInstance();
        return ctx.getString(2131886471);
    }

    @Override
    public String getTypeKey() {
        return "rls";
    }

    @Override
    public String getName() {
        return "RuleState";
    }

    @Override
    public JSONObject toJson() {
        JSONObject jo = null;
        try {
            jo = new JSONObject();
            jo.put("t", "rls");
            jo.put("un", mUnNot);
            // The "s" array is omitted for an empty list, and fromJson reads a missing "s" as an
            // empty list.
            if (!m_oRuleStates.isEmpty()) {
                JSONArray ja = new JSONArray();
                for (RuleState rs : m_oRuleStates) {
                    JSONObject rsJo;
                    try {
                        rsJo = new JSONObject();
                        rsJo.put("id", rs.m_lId);
                        rsJo.put("st", rs.m_nState);
                    } catch (JSONException e) {
                        // A failed entry is still put into the array, as null, so later entries
                        // keep their positions.
                        rsJo = null;
                        BaseApp.AppAccess.reportException("rule state cond", e);
                    }
                    ja.put(rsJo);
                }

                jo.put("s", ja);
            }
        } catch (JSONException e) {
            // If building the outer object fails, the caller receives null rather than a partly
            // filled object.
            jo = null;
            BaseApp.AppAccess.reportException("rule state cond", e);
        }
        return jo;
    }

    @Override
    public Condition fromJson(JSONObject jo) {
        // A null input yields an empty, non-inverted condition.
        if (jo == null) {
            return new RuleStateCond();
        }

        try {

            // The "un" key is required: if it is missing, getBoolean throws, and the catch below
            // discards the whole object in favour of an empty condition.
            boolean un = jo.getBoolean("un");
            ArrayList<RuleState> rs = new ArrayList<RuleState>();
            JSONArray ja = jo.optJSONArray("s");
            if (ja != null) {
                int c = ja.length();
                for (int i = 0; i < c; i++) {
                    // An element that is not an object makes getJSONObject throw, which also falls
                    // through to the outer catch.
                    JSONObject rsJo = ja.getJSONObject(i);
                    if (rsJo != null) {
                        RuleState state;
                        try {
                            long id = rsJo.getLong("id");
                            int st = rsJo.getInt("st");
                            state = new RuleState(id, st);
                        } catch (JSONException e) {
                            BaseApp.AppAccess.reportException("parse rule state condition", e);
                            // An entry missing "id" or "st" becomes a default RuleState with id 0,
                            // which isSatisfied later skips.
                            state = new RuleState();
                        }
                        rs.add(state);
                    }
                }
            }

            Condition r = new RuleStateCond(rs, un);
            return r;
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("parse rule state condition", e);
            return new RuleStateCond();
        }
    }

    /**
     * Ids of 0 are skipped and not counted, and entries whose rule cannot be found are counted but
     * cannot match. The loop stops at the first match. For example, with mUnNot true and a first
     * entry of id 5 and state 2 whose rule is enabled, the match sets rsSatisfied and the result
     * becomes false.
     */
    @Override
    public boolean isSatisfied() {
        boolean rsSatisfied = false;
        int c = m_oRuleStates.size();
        int rsCount = 0;
        for (int i = 0; i < c; i++) {
            RuleState rs = m_oRuleStates.get(i);
            if (rs.m_lId == 0L) { // not set
                continue;
            }
            rsCount++;
            ProfileRule r = rs.getRule();
            if (r != null) {
                boolean satisfied = false;
                CoreApp.InstanceHolder.getInstance();
                RuleManager rm = RuleManager.Holder.INSTANCE;
                int nexState = rs.m_nState;
                switch (nexState) {
                    case 0:
                        satisfied = rm.isRuleRunning(r);
                        break;
                    case 1:
                        satisfied = !rm.isRuleRunning(r);
                        break;
                    case 2:
                        satisfied = r.enabled;
                        break;
                    case 3:
                        satisfied = !r.enabled;
                        break;
                    default:
                        satisfied = false;
                }

                if (satisfied) {
                    rsSatisfied = true;
                    break;
                }
            }
        }

        boolean nSatisfied = false;
        // When every entry has id 0, or the list is empty, rsSatisfied is still false, so the
        // result is false whatever mUnNot says; inversion only applies once at least one entry was
        // counted.
        if (!m_oRuleStates.isEmpty() && rsCount >= 1) {
            boolean add = rsSatisfied;
            if (mUnNot) {
                add = !add;
            }

            nSatisfied = add;
        } else {
            nSatisfied = rsSatisfied;
        }

        return nSatisfied;
    }

    @Override
    public String getSummary() {
        Context ctx = CoreApp.InstanceHolder.getInstance();
        // An empty list shows the same fallback string that an unresolved entry gets below.
        if (m_oRuleStates.isEmpty()) {
            return ctx.getString(2131886951);
        }

        Iterable<RuleState> states = m_oRuleStates;
        ArrayList<String> oL = new ArrayList<String>(CollectionsKt.collectionSizeOrDefault(states, 10));
        for (RuleState rs : states) {
            String s = null;
            ProfileRule rule = rs.getRule();
            if (rule != null) {
                // Produces one text per entry, made of the rule name followed by the state text in
                // parentheses.
                s = rule.name + " (" + rs.getStateText(ctx) + ")";
            }
            if (s == null) {
                s = ctx.getString(2131886951);
            }
            oL.add(s);
        }

        // Entries are joined by TextFormats.joinTruncated, and an inverted condition is prefixed
        // with the circled-times sign.
        String summary = TextFormats.joinTruncated(oL);
        if (mUnNot) {
            summary = InstallerExtractor.concat("\u2297 ", summary);
        }
        return summary;
    }

    @Override
    public void bindView(Context ctx, LifecycleOwner owner, View v, ProfileRule r) {
        // Reuses a LifecycleBoundView2 already stored in the view's tag, so a view that is bound
        // again does not get a second holder.
        Object tag = v.getTag();
        if (!(tag instanceof LifecycleBoundView2)) {
            tag = new LifecycleBoundView2(ctx, owner, v);
            v.setTag(tag);
        }
        LifecycleBoundView2 lbv = (LifecycleBoundView2) tag;
        lbv.bind(this, r);
    }

    @Override
    public void appendDescription(Context ctx, StringBuilder sb, int level) {
        // Writes the level, a colon separator and the name "RuleState" before the entry list.
        TextBuilderUtils.appendIntAndStrings(level, sb, ": ", "RuleState", ", ");
        if (!m_oRuleStates.isEmpty()) {
            ArrayList<String> oL = new ArrayList<String>(
                    CollectionsKt.collectionSizeOrDefault(m_oRuleStates, 10));
            for (RuleState rs : m_oRuleStates) {
                StringBuilder sbX = new StringBuilder();
                sbX.append('#').append(rs.m_lId).append(" (");
                // Uses the same code meanings as isSatisfied, but as fixed English words instead
                // of string resources.
                switch (rs.m_nState) {
                    case 1:
                        sbX.append("not activated");
                        break;
                    case 2:
                        sbX.append("enabled");
                        break;
                    case 3:
                        sbX.append("disabled");
                        break;
                    case 0:
                        sbX.append("activated");
                        break;
                    default:
                        sbX.append("unknown");
                        break;

                }
                sbX.append(')');
                oL.add(sbX.toString());
            }

            // ArrayList.toString wraps the entries in brackets, giving text such as "[#12
            // (enabled), #7 (activated)]" followed by "$\n".
            sb.append(oL.toString()).append("$\n");
        } else {
            sb.append("not specified").append("$\n");
        }
        // An inverted condition adds its own indented NOT line after the list.
        if (mUnNot) {
            sb.append("  NOT").append("$\n");
        }
    }
}
