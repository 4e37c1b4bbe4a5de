// Stand-in for the Vungle SDK: callback of Vungle.playAd.
package com.vungle.warren;

public interface PlayAdCallback {

    void onAdStart(String placementId);

    void onAdEnd(String placementId, boolean completed, boolean isCTAClicked);
}
