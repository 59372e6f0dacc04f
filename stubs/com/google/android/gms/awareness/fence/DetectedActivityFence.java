// Stand-in for com.google.android.gms.awareness.fence.DetectedActivityFence: builds the fence,
// no activity recognition runs.
package com.google.android.gms.awareness.fence;

public final class DetectedActivityFence extends AwarenessFence {
    public final int transition;
    public final int[] activityTypes;

    private DetectedActivityFence(int transition, int[] activityTypes) {
        this.transition = transition;
        this.activityTypes = activityTypes;
    }

    public static AwarenessFence during(int... activityTypes) {
        return new DetectedActivityFence(1, activityTypes);
    }

    public static AwarenessFence starting(int... activityTypes) {
        return new DetectedActivityFence(2, activityTypes);
    }

    public static AwarenessFence stopping(int... activityTypes) {
        return new DetectedActivityFence(3, activityTypes);
    }
}
