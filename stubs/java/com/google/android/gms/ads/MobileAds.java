/* Stand-in for Google Mobile Ads (com.google.android.gms.ads.MobileAds): hands out the rewarded video ad. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // A new instance on every call here; Google Mobile Ads returns one singleton.
        return new RewardedVideoAd(context);
    }
}
