/*
 * Rule condition met when the NFC tag returned by NfcHelper.NfcTag.load equals one of a configured
 * list of tags. The list round-trips through JSON under type key "nfct": each tag is an object
 * with profile id "i" and optional "u" and "m" strings. Entries lacking "i", or failing to parse,
 * are dropped. A null list means the condition is unset: the summary shows the empty text and
 * isSpecified returns false. On a match, the matched tag is saved under this rule's id.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;
import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.main.CoreApp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NfcTagCondition extends Condition implements Availability2 {
    /**
     * Null means unset; an empty list counts as specified on NFC devices but can never be
     * satisfied.
     */
    public ArrayList<NfcHelper.NfcTag> tags;

    public NfcTagCondition() {
        this(null);
    }

    public NfcTagCondition(ArrayList<NfcHelper.NfcTag> tags) {
        this.tags = tags;
    }

    @Override
    public final String getTypeKey() {
        return "nfct";
    }

    @Override
    public final boolean isSupported() {
        return NfcHelper.isNfcSupported();
    }

    @Override
    public final void bindView(Context context, LifecycleOwner lifecycleOwner, View v, ProfileRule rule) {
        // The view's tag caches one LifecycleBoundView2 per view, so binding the same view again
        // reuses it.
        Object tag = v.getTag();
        if (!(tag instanceof LifecycleBoundView2)) {
            tag = new LifecycleBoundView2(context, lifecycleOwner, v);
            v.setTag(tag);
        }
        ((LifecycleBoundView2) tag).bind(this, rule);
    }

    @Override
    public final Condition fromJson(JSONObject json) {
        // A null JSON object gives an unset condition.
        if (json == null) {
            return new NfcTagCondition();
        }

        try {
            ArrayList<NfcHelper.NfcTag> tags = null;

            // Without "tags" the list stays null, so the condition is unset.
            if (json.has("tags")) {
                JSONArray tagsArray = json.getJSONArray("tags");

                tags = new ArrayList<>(tagsArray.length());

                for (int i = 0, size = tagsArray.length(); i < size; ++i) {
                    JSONObject tagJson = tagsArray.getJSONObject(i);

                    NfcHelper.NfcTag tag;

                    // A failure inside one tag drops only that entry; a failure reading the array
                    // or an element object aborts, reports the error and returns an unset
                    // condition.
                    try {
                        if (tagJson.has("i")) {
                            String profileId = tagJson.getString("i");

                            String uri = null;
                            if (tagJson.has("u")) {
                                uri = tagJson.getString("u");
                            }

                            String mime = null;
                            if (tagJson.has("m")) {
                                mime = tagJson.getString("m");
                            }

                            tag = new NfcHelper.NfcTag(profileId, uri, mime);
                        } else {
                            tag = null;
                        }
                    } catch (JSONException e) {
                        tag = null;
                    }
                    if (tag != null) {
                        tags.add(tag);
                    }
                }
            }

            return new NfcTagCondition(tags);
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("parse nfc tag condition", e);
        }
        return new NfcTagCondition();
    }

    @Override
    public final void appendDescription(Context context, StringBuilder sb, int indent) {
        // After the header, writes one line with the tag keys joined by commas, with no space
        // after the colon; keys k1 and k2 give "  tags:k1,k2$\n".
        TextBuilderUtils.appendIntAndStrings(indent, sb, ": ", "NfcTag", ", ");

        sb.append("$\n");

        if (tags != null) {
            sb.append("  tags:");
            boolean first = true;
            for (NfcHelper.NfcTag tag : tags) {
                if (first) {
                    first = false;
                } else {
                    sb.append(',');
                }

                sb.append(tag.toTagKey());
            }
            sb.append("$\n");
        }
    }

    public final boolean isAvailable() {
        return true;
    }

    @Override
    public final void addPermissions(PermissionSet permissions) {
        permissions.addPermission("android.permission.NFC");
    }

    @Override
    public final boolean isSpecified() {
        // Specified only when a list exists and the device supports NFC.
        if (tags == null) {
            return false;
        }

        return isSupported();
    }

    @Override
    public final void applyTo(RuleContext ruleContext, RuleFlags runFlags) {
        // Only sets nfcTagRule on the run flags; no tag matching happens here.
        runFlags.nfcTagRule = true;
    }

    @Override
    public final String getTitle() {
        return CoreApp.InstanceHolder.getInstance().getString(R.string.rule_nfct);
    }

    @Override
    public final String getName() {
        return "NfcTag";
    }

    @Override
    public final JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            // Mirrors fromJson: "tags" is written only for a non-null list, so an unset condition
            // reads back as unset and an empty list as empty.
            json.put("t", "nfct");

            if (tags != null) {
                JSONArray array = new JSONArray();

                for (NfcHelper.NfcTag tag : tags) {
                    JSONObject tagJson = new JSONObject();
                    // A tag whose fields cannot be written is left out of the array instead of
                    // failing the whole condition.
                    try {
                        tagJson.put("i", tag.profileId);
                        String uri = tag.uriString;
                        if (uri != null) {
                            tagJson.put("u", uri);
                        }
                        String mime = tag.mimeType;
                        if (mime != null) {
                            tagJson.put("m", mime);
                        }
                    } catch (JSONException e) {
                        tagJson = null;
                    }
                    if (tagJson != null) {
                        array.put(tagJson);
                    }
                }

                json.put("tags", array);
            }

            return json;
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("nfc tag cond", e);
            return null;
        }
    }

    @Override
    public final boolean isSatisfied() {
        // Null or empty lists return false before the current tag is read.
        if (tags == null || tags.size() <= 0) {
            return false;
        }

        NfcHelper.NfcTag currentTag = NfcHelper.NfcTag.load(false);

        // contains compares with NfcTag.equals, so a match depends on how that type defines
        // equality.
        if (currentTag != null && tags.contains(currentTag)) {
            // Runs on every successful check, saving the matched tag's fields under this rule's
            // id.
            NfcHelper.NfcTag.save(ruleId, currentTag.profileId, currentTag.uriString, currentTag.mimeType);
            return true;
        }

        return false;
    }

    @Override
    public final String getSummary() {
        Context context = CoreApp.InstanceHolder.getInstance();
        if (tags == null) {
            return context.getString(R.string.summ_cond_empty);
        }

        // Collects at most four display names: the break runs after the fourth add, when count is
        // 3.
        final int maxTags = 4;
        ArrayList<String> names = new ArrayList<>(maxTags);

        int count = 0;
        for (NfcHelper.NfcTag tag : tags) {
            names.add(tag.displayName);
            if (count >= maxTags - 1) {
                break;
            }
            ++count;
        }

        // Prefixing "" turns the joined result into a String, and would give "null" for a null
        // return.
        return "" + TextFormats.joinTruncated(names);
    }
}
