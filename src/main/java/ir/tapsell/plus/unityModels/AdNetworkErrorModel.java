/*
 * Carries one network's failure as three final fields fixed at construction, with no getters or
 * setters, so its JSON keys follow the field names and any may be null.
 */
package ir.tapsell.plus.unityModels;

import ir.tapsell.plus.model.AdNetworkEnum;

/**
 * Initialization failure sent to Unity as JSON: {"adNetwork": ..., "errorMessage": ..., "errorDomain": ...}.
 */
public class AdNetworkErrorModel {
    private final AdNetworkEnum adNetwork;
    private final String errorMessage;
    private final String errorDomain;

    public AdNetworkErrorModel(AdNetworkEnum adNetwork, String errorMessage, String errorDomain) {
        this.adNetwork = adNetwork;
        this.errorMessage = errorMessage;
        this.errorDomain = errorDomain;
    }
}
