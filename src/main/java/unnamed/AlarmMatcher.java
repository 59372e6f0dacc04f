/*
 * Maps awareness alarm ids to matcher objects. match and containsType only test an id's prefix.
 * parse splits the id on colons and fills a DetectedTransition or a PlaceFence from its parts.
 */
package unnamed;

import com.google.android.gms.awareness.fence.AwarenessFence;

import java.util.Collection;

/**
 * An awareness alarm named by its id: "a:<activity>[:start|:stop|:during]" for an activity
 * transition, "l:<lat>:<lon>:<radius>[:i|:o|:d]" for a place fence.
 */
public abstract class AlarmMatcher {
    public abstract String getId();

    public abstract AwarenessFence toRequest();

    /** True when id has the prefix of the given alarm kind. */
    public static boolean match(Class<? extends AlarmMatcher> type, String id) {
        if (id == null) {
            return false;
        }
        // Every type other than DetectedTransition is checked against the place prefix.
        return id.startsWith(type == DetectedTransition.class ? "a:" : "l:");
    }

    public static boolean containsType(Collection<String> ids, Class<? extends AlarmMatcher> type) {
        if (ids != null) {
            for (String id : ids) {
                if (match(type, id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Returns null for an id of neither kind or one that does not parse. */
    public static AlarmMatcher parse(String id) {
        // The split happens before the try, so a null id throws instead of giving null.
        String[] parts = id.split(":");
        try {
            if (match(DetectedTransition.class, id) && parts.length >= 2) {
                int activity = -1;
                // Only these codes can match, by their activityName; an unmatched name leaves -1
                // and the id is rejected.
                for (int code : new int[]{0, 1, 2, 3, 4, 7, 8}) {
                    if (DetectedTransition.activityName(code).equals(parts[1])) {
                        activity = code;
                    }
                }
                if (activity < 0) {
                    return null;
                }
                DetectedTransition t = new DetectedTransition(0);
                t.activityType = activity;
                if (parts.length > 2) {
                    // An unknown suffix gives 0; with no suffix, the field keeps the value the
                    // constructor set.
                    t.transitionType = "start".equals(parts[2]) ? 1 : "stop".equals(parts[2]) ? 2 : "during".equals(parts[2]) ? 3 : 0;
                }
                return t;
            }
            if (match(PlaceFence.class, id) && parts.length >= 4) {
                PlaceFence f = new PlaceFence(0);
                // For example "l:1.5:2.25:100:i" gives latitude 1.5, longitude 2.25, radius 100
                // and transition 1. A non-numeric part throws NumberFormatException, and parse
                // returns null.
                f.latitude = Double.parseDouble(parts[1]);
                f.longitude = Double.parseDouble(parts[2]);
                f.radius = Double.parseDouble(parts[3]);
                if (parts.length > 4) {
                    f.transitionType = "i".equals(parts[4]) ? 1 : "o".equals(parts[4]) ? 2 : "d".equals(parts[4]) ? 3 : 0;
                }
                return f;
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return null;
    }
}
