// Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt): only what Frag_nearby uses,
// with no network.
package com.google.android.gms.ads;

public class AdRequest {
    /** The error code of a request without an ad unit id. */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    /** The error code when no ad is available. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
