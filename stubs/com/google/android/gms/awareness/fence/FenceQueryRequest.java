// Stand-in for com.google.android.gms.awareness.fence.FenceQueryRequest.
package com.google.android.gms.awareness.fence;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public final class FenceQueryRequest {
    /** Null asks for all fences. */
    public final List<String> fenceKeys;

    private FenceQueryRequest(List<String> fenceKeys) {
        this.fenceKeys = fenceKeys;
    }

    public static FenceQueryRequest all() {
        return new FenceQueryRequest(null);
    }

    public static FenceQueryRequest forFences(String... fenceKeys) {
        return new FenceQueryRequest(Arrays.asList(fenceKeys));
    }

    public static FenceQueryRequest forFences(Collection<String> fenceKeys) {
        return new FenceQueryRequest(new ArrayList<>(fenceKeys));
    }
}
