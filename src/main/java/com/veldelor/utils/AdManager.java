/*
 * Manages one interstitial ad and an optional banner for an activity and exposes the most recently
 * constructed manager through a static getter. The interstitial is loaded at construction and
 * loaded again after any failure or normal dismissal, so callers can usually show one at once.
 * When none is ready, a caller can set showAfterLoad so the next load shows it. An exit path marks
 * isExiting, and dismissing that ad destroys the ads and finishes the activity.
 */
package com.veldelor.utils;

import android.app.Activity;
import android.view.View;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

public class AdManager implements MoPubInterstitial.InterstitialAdListener {

    private MoPubInterstitial mInterstitial;
    private MoPubView moPubView;
    private boolean testMode;
    /**
     * Overwritten by every constructor call and null until the first one.
     */
    private static AdManager instance;
    private boolean isExiting;
    private Activity activity;
    /**
     * Set by callers and cleared by onInterstitialLoaded when it acts on it.
     */
    public boolean showAfterLoad;
  
    public static AdManager getInstance() {
        return instance;
    }
    
    
    public AdManager(Activity activity, View moPubView, Boolean testMode) {
        instance = this;
        this.activity = activity;
        this.testMode = testMode;
        isExiting = false;
        showAfterLoad = false;
    
 
            // The screen-size check picks between the tablet and phone interstitial unit IDs.
            if (Utils.isTablet(activity)) {
                mInterstitial = new MoPubInterstitial(activity, Utils.fullTabletAdUnitID);
            } else {
                mInterstitial = new MoPubInterstitial(activity, Utils.fullAdUnitID);
            }

        
        mInterstitial.setInterstitialAdListener(this);
        mInterstitial.setTesting(this.testMode);
        mInterstitial.load();
        

            // The banner is optional; a non-null view is cast to MoPubView, so it must be one.
            if (moPubView != null) {
                this.moPubView = (MoPubView) moPubView;
                this.moPubView.setAdUnitId(Utils.bannerAdUnitID);
                this.moPubView.setTesting(this.testMode);
                this.moPubView.loadAd();
            }

            
          
            
    }

    public void showFullScreen() {
            if (mInterstitial.isReady()) {
                mInterstitial.show();
            } 

    }
    
    /**
     * Returns false without showing when no ad is loaded, letting callers defer the ad.
     */
    public Boolean tryShowFullScreen() {
 
        if (mInterstitial.isReady()) {
            mInterstitial.show();
            return true;
        } else {
        	return false;
        }
 
}
    
 
    public void onDestroy() {
        mInterstitial.destroy();
        if (moPubView != null) {
            moPubView.destroy();
        }
    }
    
   

  
    /**
     * True means the back press is consumed and the activity is finished later, in
     * onInterstitialDismissed.
     */
    public boolean onBackPressed() {
            if ( mInterstitial.isReady()) {
                    isExiting = true;
                    mInterstitial.show();
                    return true;
              }
            return false;
    }


    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        // The flag is cleared before showing, so one deferred request yields only one ad.
        if (interstitial.isReady() && showAfterLoad) {
        	showAfterLoad = false;
            mInterstitial.show();
        }
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
            // Retries at once after any load error.
            mInterstitial.load();
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
    
            // isExiting is set only by onBackPressed, so only the exit ad closes the activity.
            if (isExiting) {
                    onDestroy();
                    activity.finish();
            } else {
                    // load another ad into background
                    mInterstitial.load();
            }
    }
}
