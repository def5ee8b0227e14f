// Stand-in (stubs/) for Facebook Audience Network: an ad service with no ad to give. Only the members the app calls.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
