// Stand-in for the MoPub SDK's MoPubErrorCode (the ad service is not to be had here).
package com.mopub.mobileads;

/**
 * Unlike the SDK enum, this stub has no constants; only null fits.
 */
public enum MoPubErrorCode {
}
