// Stand-in (stubs/) for Google Mobile Ads: an ad service with no ad to give. Only the members the app calls.
package com.google.android.gms.ads;

public class AdError {
    private final int code;

    public AdError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
