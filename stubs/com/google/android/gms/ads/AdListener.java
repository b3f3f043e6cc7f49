// Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt): only what Frag_nearby uses,
// with no network.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
