// Stand-in for the Audience Network SDK (ad services are not rebuilt): only what Frag_nearby and its
// layouts use, with no network and no ad copy of its own.
package com.facebook.ads;

public interface NativeAdListener {
    void onMediaDownloaded(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
