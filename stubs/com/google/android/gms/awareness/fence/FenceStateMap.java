// Stand-in for com.google.android.gms.awareness.fence.FenceStateMap: the states of queried fences.
package com.google.android.gms.awareness.fence;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class FenceStateMap {
    /**
     * Never filled: no keys, every lookup null.
     */
    private final Map<String, FenceState> states = new HashMap<>();

    public Set<String> getFenceKeys() {
        return states.keySet();
    }

    public FenceState getFenceState(String fenceKey) {
        return states.get(fenceKey);
    }
}
