// Stand-in for the Vungle SDK: callback of Vungle.loadAd.
package com.vungle.warren;

public interface LoadAdCallback {

    void onAdLoad(String placementId);

    void onError(String placementId, Throwable cause);
}
