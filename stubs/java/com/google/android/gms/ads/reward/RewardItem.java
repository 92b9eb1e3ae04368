package com.google.android.gms.ads.reward;

/**
 * Stand-in for an AdMob reward: its type and amount.
 */
public interface RewardItem {

    String getType();

    int getAmount();
}
