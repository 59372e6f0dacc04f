// Stand-in for com.google.android.gms.ads.AdError (play-services-ads, not served here).
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;

    /**
     * Ignores domain and cause, unlike the SDK.
     */
    public AdError(int code, String message, String domain, AdError cause) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
