// Stand-in for the MoPub SDK's banner view (the ad service is not to be had here): an empty frame.
package com.mopub.mobileads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout {

    public MoPubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setTesting(boolean testing) {
    }

    /**
     * Does nothing here, unlike the SDK banner, which requests and shows an ad.
     */
    public void loadAd() {
    }

    public void destroy() {
    }
}
