// Stand-in for the Audience Network SDK (ad services are not rebuilt): only what Frag_nearby and its
// layouts use, with no network and no ad copy of its own.
package com.facebook.ads;

public interface Ad {
}
