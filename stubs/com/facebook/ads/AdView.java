/*
 * Stand-in for the Facebook Audience Network ad SDK, which no registry here serves. No ad ever
 * loads: every load is answered through onError, so the screens run their no-ad paths.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * An empty banner: it takes no room, and loadAd reports that no ad was filled.
 */
public class AdView extends View implements Ad {
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setVisibility(GONE);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null)
            listener.onError(this, new AdError("No fill"));
    }

    public void destroy() {
    }
}
