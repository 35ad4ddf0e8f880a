// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): no network.
package com.facebook.ads;

/** An ad that a listener is told about. */
public interface Ad {
}
