// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): no network.
// loadAd loads at once; show displays and dismisses the loaded ad, which is then used up;
// destroy drops the ad and its listener.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;
    private boolean loaded;

    /**
     * Context and placement ID are ignored here, whereas the real SDK requests the ad from that
     * placement.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        if (listener != null) {
            listener.onInterstitialDisplayed(this);
            listener.onInterstitialDismissed(this);
        }
        return true;
    }

    public void destroy() {
        listener = null;
        loaded = false;
    }
}
