// Stand-in for the AdColony SDK: reward event handed to the reward listener when a play ends.
package com.adcolony.sdk;

public class AdColonyReward {

    private final boolean success;

    AdColonyReward(boolean success) {
        this.success = success;
    }

    /**
     * True when the ad played to its end.
     */
    public boolean a() {
        return success;
    }
}
