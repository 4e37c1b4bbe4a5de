// Stand-in for the AdColony SDK: receives the reward event of a play.
package com.adcolony.sdk;

@FunctionalInterface
public interface AdColonyRewardListener {

    void onReward(AdColonyReward reward);
}
