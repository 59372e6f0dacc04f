// Stand-in for com.google.android.ump.ConsentRequestParameters (user-messaging-platform, not
// served here): carries nothing.
package com.google.android.ump;

public final class ConsentRequestParameters {

    ConsentRequestParameters() {
    }

    public static final class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
