/* Stand-in for Facebook Audience Network (com.facebook.ads.Ad): any ad of the network. */
package com.facebook.ads;

public interface Ad {
    void destroy();
}
