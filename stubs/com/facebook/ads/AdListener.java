/*
 * Stand-in for the Facebook Audience Network ad SDK, which no registry here serves. No ad ever
 * loads: every load is answered through onError, so the screens run their no-ad paths.
 */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
