// Stand-in (stubs/) for Facebook Audience Network: an ad service with no ad to give. Only the members the app calls.
package com.facebook.ads;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
