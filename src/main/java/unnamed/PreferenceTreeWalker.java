package unnamed;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

/**
 * Stateless helper; INSTANCE is a shared singleton.
 */
public final class PreferenceTreeWalker {
    public static final PreferenceTreeWalker INSTANCE = new PreferenceTreeWalker();
    public static final String PREF_KEY_PREFIX =
            PreferenceTreeWalker.class.getName() + ".psk";

    /**
     * Depth-first, pre-order walk: each child is passed to the visitor with its index in its
     * parent and its depth, then nested groups are walked at depth + 1. Nested PreferenceScreens
     * are visited but not entered.
     */
    public static final void walkPreferences(PreferenceVisitor visitor, PreferenceGroup group, int depth) {
        int count = group.getPreferenceCount();
        for (int i = 0; i < count; i++) {
            Preference pref = group.getPreference(i);
            visitor.invoke(pref, i, depth);
            if (pref instanceof PreferenceGroup && !(pref instanceof PreferenceScreen)) {
                walkPreferences(visitor, (PreferenceGroup) pref, depth + 1);
            }
        }
    }
}
