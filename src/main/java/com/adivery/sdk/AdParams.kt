package com.adivery.sdk

import org.json.JSONObject

/**
 * Parameters of an ad, read from its config.
 */
class AdParams(val config: JSONObject)
