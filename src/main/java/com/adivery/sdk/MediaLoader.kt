package com.adivery.sdk

import org.json.JSONObject

/**
 * Loads the media of an ad from its data once the files are cached.
 */
interface MediaLoader {
    /**
     * Takes the ad data as JSON; what is read from it is up to each implementation.
     */
    fun load(data: JSONObject)
}
