// Stand-in for the Audience Network SDK (ad services are not rebuilt): only what Frag_nearby and its
// layouts use, with no network and no ad copy of its own.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MediaView extends View {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
