// Stand-in for com.google.android.gms.awareness.fence.AwarenessFence (play-services-awareness,
// not served here): a fence description that is kept but never watched.
package com.google.android.gms.awareness.fence;

public abstract class AwarenessFence {
    AwarenessFence() {
    }
}
