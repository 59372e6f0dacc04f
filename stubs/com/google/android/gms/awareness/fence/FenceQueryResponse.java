// Stand-in for com.google.android.gms.awareness.fence.FenceQueryResponse.
package com.google.android.gms.awareness.fence;

public final class FenceQueryResponse {
    private final FenceStateMap fenceStateMap;

    public FenceQueryResponse(FenceStateMap fenceStateMap) {
        this.fenceStateMap = fenceStateMap;
    }

    public FenceStateMap getFenceStateMap() {
        return fenceStateMap;
    }
}
