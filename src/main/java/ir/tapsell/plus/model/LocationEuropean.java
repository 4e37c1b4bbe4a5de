package ir.tapsell.plus.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the location call; a missing field reads as outside Europe.
 */
public class LocationEuropean {
    /**
     * Gson leaves this primitive at false when is_europe is absent.
     */
    @SerializedName("is_europe")
    private boolean europe;

    public boolean isEurope() {
        return europe;
    }
}
