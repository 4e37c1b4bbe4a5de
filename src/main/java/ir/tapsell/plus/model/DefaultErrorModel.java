package ir.tapsell.plus.model;

import com.google.gson.annotations.SerializedName;

/**
 * Error body the ad server answers with on a failed call.
 */
public class DefaultErrorModel {
    /**
     * Filled by Gson; each field is null when the body lacks it.
     */
    @SerializedName("name")
    private String name;
    @SerializedName("message")
    private String message;

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }
}
