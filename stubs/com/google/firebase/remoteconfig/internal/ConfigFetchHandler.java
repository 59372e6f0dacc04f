// Stand-in for com.google.firebase.remoteconfig.internal.ConfigFetchHandler (firebase-config, not
// served here): nothing is fetched, so no fetch response is ever made.
package com.google.firebase.remoteconfig.internal;

public final class ConfigFetchHandler {
    private ConfigFetchHandler() {
    }

    public static final class FetchResponse {
        private FetchResponse() {
        }
    }
}
