/* Stand-in for Google Mobile Ads (com.google.android.gms.ads.reward.RewardItem): what a watched rewarded video earns. */
package com.google.android.gms.ads.reward;

public class RewardItem {
    private final String type;
    private final int amount;

    RewardItem(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    @Override
    public String toString() {
        return amount + " " + type;
    }
}
