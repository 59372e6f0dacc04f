/*
 * Defines an action that shows a text as a long toast. setText keeps at most 300 characters and
 * sets valid when VariableSubstituter.containsBrace reports true. Only valid text is registered
 * with the template engine in prepare and addPermissions, and only valid text is passed through
 * the substituter in apply. The text is stored in JSON under "ms" with type "tos". bindView
 * attaches an EditTextDialog holder to the row, and handleActivityResult takes back edited text
 * tagged with "tos@" plus this action's position.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.main.CoreApp;

import org.json.JSONException;
import org.json.JSONObject;

public final class ToastPreference extends BaseAction {
    public String text;
    public boolean valid;

    @SuppressWarnings("unused")
    public ToastPreference() {
        this(null);
    }

    public ToastPreference(String s) {
        setText(s);
    }

    @Override
    public final String getName() {
        return "Toast";
    }

    @Override
    public final BaseAction getFallback() {
        return null;
    }

    @Override
    public final String getTitle() {
        return CoreApp.InstanceHolder.getInstance().getString(R.string.toast);
    }

    @Override
    public final boolean isAvailable() {
        return true;
    }

    @Override
    public final String getSummary() {
        // Empty text shows a prompt string instead of a summary; any other text is shortened by
        // TextFormats.ellipsize.
        return TextUtils.isEmpty(text) ? CoreApp.InstanceHolder.getInstance().getString(R.string.please_enter_content) :
                TextFormats.ellipsize(8, text);
    }

    @Override
    public final void appendDescription(Context ctx, StringBuilder desc) {
        // A null text counts as 0 characters, and the "$\n" suffix is appended literally.
        desc.append("Toast").append(", ").append(text != null ? text.length() : 0).append(" chars$\n");
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final boolean isConfigured() {
        return !TextUtils.isEmpty(this.text);
    }

    @Override
    public final String getKey() {
        return "tos";
    }

    @Override
    public final int getPriority() {
        return 2;
    }

    @Override
    public final void prepare(final FlagHolder fh) {
        // Registration happens only when the text passed the brace check, so plain text needs no
        // template work.
        if (valid) {
            TemplateEngine engine = VariableSubstituter.engine;
            engine.register(text, new LocationDetector(fh));
        }
    }

    @Override
    public final BaseAction fromJson(JSONObject jo) {
        if (jo == null) {
            // A null object gives an empty action, and a missing "ms" field gives an empty text
            // because optString returns "" in that case.
            return new ToastPreference();
        }
        String text = jo.optString("ms");
        return new ToastPreference(text);
    }

    @Override
    public final JSONObject toJson() {
        try {
            JSONObject jo = new JSONObject();
            jo.put("t", "tos");
            jo.put("ms", this.text);
            return jo;
        } catch (JSONException e) {
            // On failure the exception is reported and null is returned, so callers must handle a
            // null result.
            BaseApp.AppAccess.reportException("toast", e);
            return null;
        }
    }

    @Override
    public final void addPermissions(PermissionSet ps) {
        if (valid) {
            TemplateEngine engine = VariableSubstituter.engine;
            engine.register(text, new LocationPermissionFilter(ps));
        }
    }

    @Override
    public final boolean apply() {
        final CoreApp app = CoreApp.InstanceHolder.getInstance();
        String finalText = valid ? VariableSubstituter.INSTANCE.substitute(this.text).toString() : text;

        // On the main thread the toast is shown at once; from any other thread a NamedTask
        // carrying the text is posted to the main thread.
        if (DeviceState.isMainThread()) {
            SolarUtils.showToast(Toast.LENGTH_LONG, app, finalText);
        } else {
            ApiCallbacks.runOnMainThread(new NamedTask(finalText));
        }
        DiagnosticLog.logInfo(app, "toast: " + TextFormats.ellipsize(8, finalText));
        return true;
    }

    @Override
    public final boolean isRepeatable() {
        return false;
    }

    @Override
    public final void bindView(Context ctx, int position, LifecycleOwner lifecycleOwner, View container, Profile pf) {
        this.position = position;
        Object oTag = container.getTag();
        ListItemHolder holder;
        // A holder already stored in the view's tag is reused, so rebinding a recycled row does
        // not create a new one.
        if (oTag instanceof EditTextDialog) {
            holder = (EditTextDialog) oTag;
        } else {
            holder = new EditTextDialog(ctx, lifecycleOwner, container);
            container.setTag(holder);
        }
        holder.bind(this, pf);
    }

    @Override
    public final boolean handleActivityResult(int req, int res, Intent data) {
        // -1 is Activity.RESULT_OK. Request 1002 with an "at" code for this row is needed, so
        // position 3 accepts only "tos@3"; a missing text becomes empty.
        if (res == -1) {
            if (req == 1002 && data != null) {
                String cd = data.getStringExtra("cd");
                if (("tos@" + position).equals(cd)) {
                    String txt = data.getStringExtra("txt");
                    setText(txt != null ? txt : "");
                    return true;
                }
            }
        }
        return false;
    }

    public final void setText(String text) {
        if (text == null) {
            this.text = "";
        } else {
            // Text is capped at 300 characters, so a 450-character input keeps only its first 300.
            // valid is recomputed on every call, so it always reflects the stored text.
            if (text.length() > 300) {
                this.text = text.substring(0, 300);
            } else {
                this.text = text;
            }
        }
        this.valid = VariableSubstituter.containsBrace(this.text);
    }
}
