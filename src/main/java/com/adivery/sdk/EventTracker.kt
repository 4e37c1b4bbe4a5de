package com.adivery.sdk

import org.json.JSONObject

/**
 * Holds the ad's event entries; null when the config has none.
 */
class EventTracker(val events: JSONObject?)
