// Stand-in for the Audience Network SDK (ad services are not rebuilt): only what Frag_nearby and its
// layouts use, with no network and no ad copy of its own.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdOptionsView extends LinearLayout {
    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
    }
}
