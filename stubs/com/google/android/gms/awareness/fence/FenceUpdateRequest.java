// Stand-in for com.google.android.gms.awareness.fence.FenceUpdateRequest: the fences to add and
// the keys to remove.
package com.google.android.gms.awareness.fence;

import android.app.PendingIntent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FenceUpdateRequest {
    public final Map<String, AwarenessFence> addedFences;
    public final List<String> removedKeys;

    private FenceUpdateRequest(Builder builder) {
        addedFences = new LinkedHashMap<>(builder.added);
        removedKeys = new ArrayList<>(builder.removed);
    }

    public static final class Builder {
        private final Map<String, AwarenessFence> added = new LinkedHashMap<>();
        private final List<String> removed = new ArrayList<>();

        /**
         * The PendingIntent is dropped, so no fence broadcast is ever delivered through it.
         */
        public Builder addFence(String fenceKey, AwarenessFence fence, PendingIntent pendingIntent) {
            added.put(fenceKey, fence);
            return this;
        }

        public Builder removeFence(String fenceKey) {
            removed.add(fenceKey);
            return this;
        }

        public FenceUpdateRequest build() {
            return new FenceUpdateRequest(this);
        }
    }
}
