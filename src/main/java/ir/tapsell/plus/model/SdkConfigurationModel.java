/*
 * SDK configuration read by Gson and stored by ClassChecker; sentryURL stays null when the answer
 * omits it.
 */
package ir.tapsell.plus.model;

import com.google.gson.annotations.SerializedName;

public class SdkConfigurationModel {
    @SerializedName("sentry_url")
    private String sentryURL;

    public String getSentryURL() {
        return sentryURL;
    }
}
