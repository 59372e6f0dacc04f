// Stand-in for com.google.android.gms.awareness.FenceClient (play-services-awareness, not served
// here): updates succeed at once and register nothing, queries report no fences.
package com.google.android.gms.awareness;

import com.google.android.gms.awareness.fence.FenceQueryRequest;
import com.google.android.gms.awareness.fence.FenceQueryResponse;
import com.google.android.gms.awareness.fence.FenceStateMap;
import com.google.android.gms.awareness.fence.FenceUpdateRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FenceClient {
    FenceClient() {
    }

    public Task<Void> updateFences(FenceUpdateRequest request) {
        return Tasks.forResult(null);
    }

    public Task<FenceQueryResponse> queryFences(FenceQueryRequest request) {
        return Tasks.forResult(new FenceQueryResponse(new FenceStateMap()));
    }
}
