package ir.tapsell.plus.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the ad-network-id call: the app id to use on each network.
 */
public class AdNetworkListModel {
    /**
     * null when the answer has no ad_networks field.
     */
    @SerializedName("ad_networks")
    public List<AdNetworkId> adNetworks;

    public static class AdNetworkId {
        /**
         * null for a network name that AdNetworkEnum lacks.
         */
        @SerializedName("name")
        public AdNetworkEnum name;
        @SerializedName("id")
        public String id;
    }
}
