/*
 * Awareness fence matcher for a detected activity entering, leaving or continuing a state. It
 * builds its id string from activityType and transitionType. It builds the fence request from the
 * same two fields through the DetectedActivityFence factories.
 */
package unnamed;

import com.google.android.gms.awareness.fence.AwarenessFence;
import com.google.android.gms.awareness.fence.DetectedActivityFence;

public final class DetectedTransition extends AlarmMatcher {
    public int activityType;
    public int transitionType;

    public static String activityName(int i) {
        // The nested ternary maps codes to names: 0 driving, 1 cycling, 7 walking, 8 running, 3
        // still, 2 on_foot, 4 unknown. Every other code goes through
        // StringFormatter.joinWithNumber.
        return i != 0 ? i != 1 ? i != 7 ? i != 8 ? i != 3 ? i != 2 ? i != 4 ? StringFormatter.joinWithNumber(i, "unknown(", ")") : "unknown" : "on_foot" : "still" : "running" : "walking" : "cycling" : "driving";
    }

    public static String transitionName(int i, int i2) {
        // Example: (7, 1) gives "a:walking:start" and (3, 2) gives "a:still:stop". A transition
        // code other than 1, 2 or 3 adds no suffix, so (0, 9) gives "a:driving".
        StringBuilder sb = new StringBuilder("a:");
        sb.append(activityName(i));
        if (i2 != 1) {
            if (i2 != 2) {
                if (i2 == 3) {
                    sb.append(":during");
                }
            } else {
                sb.append(":stop");
            }
        } else {
            sb.append(":start");
        }
        return sb.toString();
    }

    @Override
    public final String getId() {
        return transitionName(this.activityType, this.transitionType);
    }

    /**
     * Transition 1 is a starting fence, 2 a stopping fence, and any other value a during fence.
     */
    @Override
    public final AwarenessFence toRequest() {
        int i = this.activityType;
        int i2 = this.transitionType;
        if (i2 != 1) {
            return i2 != 2 ? DetectedActivityFence.during(i) : DetectedActivityFence.stopping(i);
        }
        return DetectedActivityFence.starting(i);
    }

    // Not meant to be used; always fails.
    public DetectedTransition() {
        throw null;
    }

    /**
     * The argument is ignored, so activityType and transitionType stay 0 until assigned.
     */
    public DetectedTransition(int i) {
    }
}
