// Stand-in for com.google.android.gms.awareness.fence.FenceState: a fence's reported state.
package com.google.android.gms.awareness.fence;

import android.content.Intent;

public final class FenceState {
    public static final int UNKNOWN = 0;
    public static final int FALSE = 1;
    public static final int TRUE = 2;

    private final String fenceKey;
    private final int currentState;
    private final int previousState;
    private final long lastFenceUpdateTimeMillis;

    public FenceState(String fenceKey, int currentState, int previousState, long lastFenceUpdateTimeMillis) {
        this.fenceKey = fenceKey;
        this.currentState = currentState;
        this.previousState = previousState;
        this.lastFenceUpdateTimeMillis = lastFenceUpdateTimeMillis;
    }

    /** No fence service sends broadcasts here, so an intent never carries a state. */
    public static FenceState extract(Intent intent) {
        return null;
    }

    public String getFenceKey() {
        return fenceKey;
    }

    public int getCurrentState() {
        return currentState;
    }

    public int getPreviousState() {
        return previousState;
    }

    public long getLastFenceUpdateTimeMillis() {
        return lastFenceUpdateTimeMillis;
    }
}
