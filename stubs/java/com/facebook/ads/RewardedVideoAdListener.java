/* Stand-in for Facebook Audience Network (com.facebook.ads.RewardedVideoAdListener): a rewarded video's events. */
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {
    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
