/*
 * Non-repeatable ringtone action with priority 2, keyed "rta" and logged as "play ringtone". Its
 * URI string is passed to the base constructor. isValidUri posts the ringtone player's runnable,
 * and fromJson rebuilds the action from the su field.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import androidx.core.os.HandlerCompat;

import com.lorsaza.gphone.ap.main.CoreApp;

import org.json.JSONObject;

public final class RingtoneItem extends RingtoneConditionBase {
    @Override
    public boolean isRepeatable() {
        return false;
    }

    @Override
    public int getPriority() {
        return 2;
    }

    @Override
    public String getTitle() {
        var inst = CoreApp.InstanceHolder.getInstance();
        return inst.getString(2131886145);
    }

    @Override
    public String getName() {
        return "Ringtone";
    }

    @Override
    public String getKey() {
        return "rta";
    }

    @Override
    public boolean isValidUri(String str) {
        // An empty string counts as valid and posts nothing.
        if (TextUtils.isEmpty(str)) {
            return true;
        }

        var inst = MusicPlayer.InstanceHolder.INSTANCE;
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        var controller = inst.players;
        var uri = Uri.parse(str);
        BooleanFlag holder = BooleanFlag.DISABLED;
        var runnable = controller.ringtonePlayer;
        // HandlerCompat.postDelayed with delay 0 queues the runnable on BooleanFlag.DISABLED's
        // handler, with the parsed URI as its token so it can be removed by token. The method
        // returns true without waiting for the runnable.
        HandlerCompat.postDelayed(holder.handler, runnable, uri, 0L);
        return true;
    }

    @Override
    public String getLogTag() {
        return "play ringtone";
    }

    @Override
    public BaseAction getFallback() {
        return null;
    }

    public RingtoneItem() {
        super("");
    }

    public RingtoneItem(String str) {
        super(str);
    }

    @Override
    public BaseAction fromJson(JSONObject json) {
        String v;
        // optString returns "" for a missing key, not null, so any non-null json takes this
        // branch; only a null json reaches the no-argument constructor.
        if (json != null) {
            v = json.optString("su");
        } else {
            v = null;
        }
        if (v != null) {
            return new RingtoneItem(v);
        }
        return new RingtoneItem();
    }
}
