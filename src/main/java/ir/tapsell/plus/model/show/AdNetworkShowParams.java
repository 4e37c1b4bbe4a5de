package ir.tapsell.plus.model.show;

import ir.tapsell.plus.adnetwork.base.AdResponse;
import ir.tapsell.plus.adnetwork.listener.ShowListener;

/**
 * What an ad implementation needs to show: the loaded response, the network zone id and the listener.
 */
public class AdNetworkShowParams {
    private final AdResponse adResponse;
    private final String adNetworkZoneId;
    private final ShowListener showListener;

    /**
     * All three values are fixed at construction, so the implementation gets the listener here
     * rather than through a setter.
     */
    public AdNetworkShowParams(AdResponse adResponse, String adNetworkZoneId, ShowListener showListener) {
        this.adResponse = adResponse;
        this.adNetworkZoneId = adNetworkZoneId;
        this.showListener = showListener;
    }

    public AdResponse getAdResponse() {
        return adResponse;
    }

    public String getAdNetworkZoneId() {
        return adNetworkZoneId;
    }

    public ShowListener getShowListener() {
        return showListener;
    }
}
