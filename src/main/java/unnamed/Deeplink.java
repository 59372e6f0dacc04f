/*
 * Converts a launchable Deeplink to and from a compact JSONObject with one-letter keys. A Deeplink
 * holds an intent, a label, an optional icon, and the target package and class. toJson stores the
 * intent as a toUri(0) string plus its action, and the icon as Base64 of a PNG. fromJson reverses
 * this with parseUri(uri, 0) and BitmapFactory. For a missing required key or an unparseable URI,
 * fromJson reports through BaseApp.AppAccess and returns null instead of throwing.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public final class Deeplink {

    /**
     * The key is built from the class name, so in this package it reads "unnamed.Deeplink.iri".
     */
    public static final String IRI_EXTRA = Deeplink.class.getName() + ".iri";

    public final Intent intent;

    public final String name;
    public final Bitmap icon;
    public final String packageName;
    public final String className;

    public Deeplink(Intent intent, String name, Bitmap icon, String packageName,
                    String className) {
        this.intent = intent;
        this.name = name;
        this.icon = icon;
        this.packageName = packageName;
        this.className = className;
    }

    /**
     * Keys n, u, p and c are required: getString throws on a missing key, and the catch reports it
     * and returns null. A present but empty value also returns null.
     */
    public static Deeplink fromJson(JSONObject jsonObject) {
        Deeplink deeplink = null;

        try {
            var name = jsonObject.getString("n");
            Bitmap icon;
            {
                // optString gives an empty string for a missing key, so an absent icon simply
                // leaves icon null. An undecodable icon is reported but does not reject the link.
                String iconCode = jsonObject.optString("i");
                if (!TextUtils.isEmpty(iconCode)) {
                    try {
                        byte[] data = Base64Codec.decode(iconCode);
                        icon = BitmapFactory.decodeByteArray(data, 0, data.length);
                    } catch (Exception e) {
                        icon = null;
                        BaseApp.AppAccess.reportException("failed to get bitmap from Json, key=i", e);
                    }
                } else {
                    icon = null;
                }
            }
            var action = jsonObject.optString("a");
            var uri = jsonObject.getString("u");
            var pkgName = jsonObject.getString("p");
            var className = jsonObject.getString("c");
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(uri) || TextUtils.isEmpty(pkgName)
                    || TextUtils.isEmpty(className)) {
                return null;
            }
            Intent intent;
            try {
                intent = Intent.parseUri(uri, 0);
            } catch (URISyntaxException e) {
                BaseApp.AppAccess.reportException("uri=" + uri, e);
                return null;
            }
            // The stored action is used only when the parsed URI carried none, so an action inside
            // the URI wins.
            if (TextUtils.isEmpty(intent.getAction()) && !TextUtils.isEmpty(action)) {
                intent.setAction(action);
            }

            deeplink = new Deeplink(intent, name, icon, pkgName, className);
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("CreateFromJson", e);
        }
        return deeplink;
    }

    @Override
    public String toString() {
        return name + "(" + className + ")";
    }

    public JSONObject toJson() {
        var i = intent;
        String name = this.name;
        try {
            var jsonObject = new JSONObject();

            jsonObject.put("n", name);
            {
                String iconCode = null;
                if (icon != null) {
                    try {
                        var out = new ByteArrayOutputStream();
                        icon.compress(Bitmap.CompressFormat.PNG, 100, out);
                        iconCode = Base64Codec.encode(out.toByteArray());
                    } catch (Exception e) {
                        BaseApp.AppAccess.reportException("failed to put bitmap to Json, key=i", e);
                    }
                }
                try {
                    // org.json drops a key whose value is null, so no icon means no "i" key, which
                    // fromJson reads back as a null icon.
                    jsonObject.put("i", iconCode);
                } catch (JSONException e) {
                    // ignore
                }
            }
            // A null action likewise leaves out "a"; fromJson then sees an empty string and keeps
            // the parsed intent's own action.
            jsonObject.put("a", i.getAction());
            jsonObject.put("u", i.toUri(0));
            jsonObject.put("p", packageName);
            jsonObject.put("c", className);

            return jsonObject;
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("name=" + name, e);
            return null;
        }
    }
}
