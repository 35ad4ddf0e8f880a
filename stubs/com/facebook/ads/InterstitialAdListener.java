// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): no network.
package com.facebook.ads;

/**
 * Lacks the real listener's onError and onLoggingImpression callbacks.
 */
public interface InterstitialAdListener {

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
