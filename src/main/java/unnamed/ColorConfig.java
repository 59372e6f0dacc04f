package unnamed;

import android.graphics.Color;

import org.json.JSONObject;

/**
 * Colours of a native banner ad read from its JSON config: theme, background, texts and
 * call-to-action button.
 */
public final class ColorConfig {
    public boolean isLight;
    public boolean autoBackground;
    public int backgroundColor;
    public int titleColor;
    public int descColor;
    public int choiceColor;
    public int adColor;
    public int ctaBgColor;
    public int ctaTextColor;

    /** The colour under key, written like "#RRGGBB" or "#AARRGGBB"; def when it is missing or unreadable. */
    public static int getColor(JSONObject jo, String key, int def) {
        String value = jo.optString(key, null);
        if (value == null) {
            return def;
        }
        try {
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return def;
        }
    }
}
