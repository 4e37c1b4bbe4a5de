// Stand-in for the Vungle SDK: callback of Vungle.init.
package com.vungle.warren;

public interface InitCallback {

    void onSuccess();

    void onAutoCacheAdAvailable(String placementId);
}
