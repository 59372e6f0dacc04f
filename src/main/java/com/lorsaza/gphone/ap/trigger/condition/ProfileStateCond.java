/*
 * Models a rule condition over profiles as a list of (profile id, must-be-active) pairs plus a
 * negation flag. isSatisfied looks each id up through ProfileManager and matches on the first pair
 * whose profile exists and whose active state equals the wanted one, then lets notLogic invert the
 * result of a non-empty list. toJson and fromJson write and read the list under "s", each pair as
 * "id" and "ac", and the flag under "un". ProfileState also travels through Parcels. getSummary
 * and appendDescription render the same list for the screen and for text descriptions.
 */
package com.lorsaza.gphone.ap.trigger.condition;

import com.lorsaza.gphone.ap.R;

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

import unnamed.BaseApp;
import unnamed.Condition;
import unnamed.InstallerExtractor;
import unnamed.LifecycleBoundView2;
import unnamed.Profile;
import unnamed.ProfileManager;
import unnamed.ProfileRule;
import unnamed.RuleContext;
import unnamed.RuleFlags;
import unnamed.TextBuilderUtils;
import unnamed.TextFormats;

/**
 * A condition over profiles: satisfied when at least one listed profile is (or is not) the active
 * one, inverted by notLogic.
 */
public final class ProfileStateCond extends Condition {
    /**
     * Stored by reference: the list passed to the constructor is kept as is, so a change made
     * through either reference is seen by the other.
     */
    public final ArrayList<ProfileState> states;
    /**
     * Acts only when the list is non-empty; with an empty list isSatisfied gives false whatever
     * this is.
     */
    public boolean notLogic;

    /** A profile id and whether that profile must be the active one. */
    public static final class ProfileState implements Parcelable {
        public final long profileId;
        public final boolean active;

        public static final Parcelable.Creator<ProfileState> CREATOR = new Parcelable.Creator<ProfileState>() {
            @Override
            public ProfileState createFromParcel(Parcel parcel) {
                // Reads in the order writeToParcel writes: the long id first, then the int flag,
                // where any non-zero value means active.
                return new ProfileState(parcel.readLong(), parcel.readInt() != 0);
            }

            @Override
            public ProfileState[] newArray(int size) {
                return new ProfileState[size];
            }
        };

        public ProfileState(long profileId, boolean active) {
            this.profileId = profileId;
            this.active = active;
        }

        /**
         * The lookup runs on every call, so a profile removed since this pair was made gives null
         * here. isSpecified, isSatisfied and getSummary each handle that null.
         */
        public Profile getProfile() {
            return ProfileManager.Holder.INSTANCE.findProfileById(profileId);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeLong(profileId);
            parcel.writeInt(active ? 1 : 0);
        }
    }

    public ProfileStateCond() {
        this(new ArrayList<ProfileState>(), false);
    }

    public ProfileStateCond(ArrayList<ProfileState> states, boolean notLogic) {
        this.states = states;
        this.notLogic = notLogic;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    /** Unspecified when the list is empty or a listed profile no longer exists. */
    @Override
    public boolean isSpecified() {
        if (states.isEmpty()) {
            return false;
        }
        // One missing profile makes the whole condition unspecified, even when the other listed
        // profiles exist.
        for (ProfileState state : states) {
            if (state.getProfile() == null) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void applyTo(RuleContext ctx, RuleFlags flags) {
        if (!states.isEmpty()) {
            // Only a non-empty list sets the flag; an empty one leaves profileRule as it was
            // rather than clearing it.
            flags.profileRule = true;
        }
    }

    @Override
    public boolean isSatisfied() {
        // Any-match: with pairs [(5, true), (7, false)] and both profiles inactive, the first pair
        // fails and the second matches, so satisfied becomes true and the loop stops. A pair whose
        // profile no longer exists never matches.
        boolean satisfied = false;
        for (ProfileState state : states) {
            Profile profile = state.getProfile();
            if (profile != null && ProfileManager.Holder.INSTANCE.isActive(profile) == state.active) {
                satisfied = true;
                break;
            }
        }
        // Negation needs a non-empty list; otherwise false is returned unchanged.
        if (!states.isEmpty() && notLogic) {
            return !satisfied;
        }
        return satisfied;
    }

    @Override
    public String getTitle() {
        return CoreApp.InstanceHolder.getInstance().getString(R.string.cond_profile_state);
    }

    @Override
    public String getTypeKey() {
        return "pfs";
    }

    @Override
    public String getName() {
        return "ProfileState";
    }

    @Override
    public JSONObject toJson() {
        try {
            JSONObject jo = new JSONObject();
            // The type key written here is the same one getTypeKey returns.
            jo.put("t", "pfs");
            jo.put("un", notLogic);
            JSONArray ja = new JSONArray();
            for (ProfileState state : states) {
                JSONObject so = new JSONObject();
                so.put("id", state.profileId);
                so.put("ac", state.active);
                ja.put(so);
            }
            jo.put("s", ja);
            return jo;
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("profile state cond", e);
            // On a JSON failure the error is reported and null is returned, so callers of toJson
            // must allow for null.
            return null;
        }
    }

    @Override
    public Condition fromJson(JSONObject jo) {
        // The result is a new condition built only from the JSON; this instance's fields are not
        // used. Null input gives an empty, non-negated condition.
        if (jo == null) {
            return new ProfileStateCond();
        }
        try {
            ArrayList<ProfileState> list = new ArrayList<ProfileState>();
            JSONArray ja = jo.optJSONArray("s");
            if (ja != null) {
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject so = ja.getJSONObject(i);
                    // Each entry needs both "id" and "ac". One malformed entry throws, and the
                    // catch below then discards the whole list, not just that entry.
                    list.add(new ProfileState(so.getLong("id"), so.getBoolean("ac")));
                }
            }
            // A missing "un" key means no negation.
            return new ProfileStateCond(list, jo.optBoolean("un", false));
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("parse profile state condition", e);
            return new ProfileStateCond();
        }
    }

    @Override
    public String getSummary() {
        Context ctx = CoreApp.InstanceHolder.getInstance();
        if (states.isEmpty()) {
            return ctx.getString(2131886951);
        }
        ArrayList<String> names = new ArrayList<String>(states.size());
        for (ProfileState state : states) {
            Profile profile = state.getProfile();
            // A profile that no longer exists is shown with the same text as an empty list, in
            // place of a name.
            names.add(profile == null ? ctx.getString(2131886951)
                    : profile.name + " (" + ctx.getString(state.active ? 2131886166 : 2131886944) + ")");
        }
        String summary = TextFormats.joinTruncated(names);
        // A negated condition is prefixed with a circled-times sign.
        return notLogic ? InstallerExtractor.concat("\u2297 ", summary) : summary;
    }

    @Override
    public void bindView(Context ctx, LifecycleOwner owner, View v, ProfileRule r) {
        // The view's tag caches the binder, so a recycled view reuses it. Only a view whose tag is
        // missing or of another type gets a new one.
        Object tag = v.getTag();
        if (!(tag instanceof LifecycleBoundView2)) {
            tag = new LifecycleBoundView2(ctx, owner, v);
            v.setTag(tag);
        }
        ((LifecycleBoundView2) tag).bind(this, r);
    }

    @Override
    public void appendDescription(Context ctx, StringBuilder sb, int level) {
        TextBuilderUtils.appendIntAndStrings(level, sb, ": ", "ProfileState", ", ");
        if (states.isEmpty()) {
            sb.append("not specified$\n");
        } else {
            ArrayList<String> list = new ArrayList<String>(states.size());
            for (ProfileState state : states) {
                // Unlike getSummary, this writes raw ids and needs no profile lookup, so removed
                // profiles still appear.
                list.add("#" + state.profileId + (state.active ? " (activated)" : " (not activated)"));
            }
            sb.append(list.toString()).append("$\n");
        }
        if (notLogic) {
            sb.append("  NOT$\n");
        }
    }
}
