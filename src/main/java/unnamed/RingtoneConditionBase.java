/*
 * Base for actions that hold a ringtone URI string, where an empty URI means the default ringtone,
 * or none when silent is set. Subclasses supply the log tag and the URI check. getSummary resolves
 * the URI to a ringtone title through RingtoneManager. toJson stores the subclass key under "t"
 * and the URI under "su". apply checks the URI and reports the outcome, and bindView reuses a
 * ConfigActionHandler cached in the view tag.
 */
package unnamed;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.main.CoreApp;


import org.json.JSONException;
import org.json.JSONObject;

public abstract class RingtoneConditionBase extends BaseAction {

    /**
     * Null or empty means no specific ringtone was chosen, and the summary then depends on silent.
     */
    public String ringtoneUri;
    public boolean silent;

    abstract public String getLogTag();

    @Override
    public boolean isEnabled() {
        return true;
    }

    abstract public boolean isValidUri(String uri);

    public RingtoneConditionBase(String uri) {
        ringtoneUri = uri;
    }

    @Override
    final public String getSummary() {
        Context context = CoreApp.InstanceHolder.getInstance();
        try {
            // An empty URI skips the lookup. A lookup that returns null shows "none" when silent
            // and the default-ringtone text otherwise.
            Ringtone ringtone = TextUtils.isEmpty(ringtoneUri) ? null :
                    RingtoneManager.getRingtone(context, Uri.parse(ringtoneUri));
            if (ringtone == null) {
                return silent ? context.getString(R.string.none) : context.getString(R.string.default_ringtone);
            } else {
                return ringtone.getTitle(context);
            }
        } catch (Exception e) {
            BaseApp.AppAccess.reportException(getLogTag(), e);
            // If the lookup or title read throws, the raw URI is shown, or the default text when
            // the URI is null.
            return ringtoneUri == null ? context.getString(R.string.default_ringtone) : ringtoneUri;
        }
    }

    @Override
    final public JSONObject toJson() {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("t", getKey());
            jsonObj.put("su", ringtoneUri);
            return jsonObj;
        } catch (JSONException e) {
            String tag = getLogTag();
            BaseApp.AppAccess.reportException(tag, e);
            return null;
        }
    }

    @Override
    final public void bindView(Context context, int position, LifecycleOwner owner, View view, Profile profile) {
        // Records the list position on this action. It then reuses a ConfigActionHandler from the
        // view tag and replaces a tag of any other type.
        this.position = position;
        Object holder = view.getTag();
        if ((holder instanceof ConfigActionHandler) == false) {
            holder = new ConfigActionHandler(context, owner, view);
            view.setTag(holder);
        }
        ((ConfigActionHandler) holder).bind(this, profile);
    }

    @Override
    final public boolean apply() {
        // apply changes no state here: it returns isValidUri's verdict and shows a report such as
        // "<tag>: null" with ", error" appended when the URI is invalid.
        boolean valid = isValidUri(ringtoneUri);
        CoreApp app = CoreApp.InstanceHolder.getInstance();
        ReportTextUtil.appendAndShow(new StringBuilder().append(getLogTag()).append(": ").append(TextUtils.isEmpty(ringtoneUri) ?
                "null" : ringtoneUri),
                valid ? "" : ", error", app);
        return valid;
    }

    @Override
    final public boolean isConfigured() {
        // Configured when silent or a URI is set, and even then only if isEnabled agrees (true
        // unless a subclass overrides it).
        if (silent || !TextUtils.isEmpty(ringtoneUri)) {
            return isEnabled();
        }
        return false;
    }

    @Override
    final public void appendDescription(Context context, StringBuilder sb) {
        sb.append(getName());
        sb.append(", ");
        // A null URI is appended as the text "null" by StringBuilder.
        sb.append(ringtoneUri);
        sb.append("$\n");
    }
}
