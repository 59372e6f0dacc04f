package unnamed;

import android.content.res.Resources;

import com.lorsaza.gphone.ap.main.CoreApp;

/**
 * Profile and rule icons are stored by a short name ("nom", "pop", ...); each name is the
 * drawable "ic_prof_<name>". Unknown names and ids fall back to "nom".
 */
public final class IconCodec {
    public static final String PREFIX = "ic_prof_";
    public static final String DEFAULT_NAME = "nom";

    public static int toIconRes(String name) {
        Resources res = CoreApp.InstanceHolder.getInstance().getResources();
        String pkg = CoreApp.InstanceHolder.getInstance().getPackageName();
        int id = 0;
        if (name != null && name.length() > 0) {
            id = res.getIdentifier(PREFIX + name, "drawable", pkg);
        }
        if (id == 0) {
            id = res.getIdentifier(PREFIX + DEFAULT_NAME, "drawable", pkg);
        }
        return id;
    }

    public static String toIconName(int iconRes) {
        try {
            String entry = CoreApp.InstanceHolder.getInstance().getResources().getResourceEntryName(iconRes);
            if (entry.startsWith(PREFIX)) {
                return entry.substring(PREFIX.length());
            }
        } catch (Resources.NotFoundException ex) {
        }
        return DEFAULT_NAME;
    }
}
