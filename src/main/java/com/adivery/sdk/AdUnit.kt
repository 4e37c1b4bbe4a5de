/*
 * Turns a JSON ad response into an AdUnit. loadAd rejects responses that have neither a bundle nor
 * a NATIVE placement, then builds the unit on a background task. buildBundleAd starts caching the
 * bundle and every media URL, and builds one sibling unit per extra config through buildMediaAd.
 * It then waits for all downloads, runs the media loader and passes the finished unit to the
 * consumer. Parse failures reach the callback with their AdParseException message, and any other
 * failure reports "Internal error".
 */
package com.adivery.sdk

import java.util.LinkedList
import org.json.JSONException
import org.json.JSONObject

/**
 * One loaded ad, holding its bundle URL, a media id to URL map, its config, params built from that
 * config and the caller's callback; the private constructor leaves the factory as the only way to
 * create one.
 */
class AdUnit<Callback : AdLoadCallback> private constructor(
    val bundleUrl: String,
    val mediaUrls: JSONObject?,
    val config: JSONObject,
    val params: AdParams,
    val callback: Callback?
) {
    val events = EventTracker(config.optJSONObject("events"))
    /**
     * Filled in by buildBundleAd after construction, while units from buildMediaAd leave it null.
     */
    var siblings: List<AdUnit<Callback>>? = null

    companion object Factory {

        /**
         * Any exception, such as a missing "placement_type" or a non-object "config", gives false
         * instead of propagating.
         */
        private fun isNativeAd(data: JSONObject): Boolean {
            try {
                if (data.has("config")) {
                    val config = data.getJSONObject("config")
                    if(config.getString("placement_type") == "NATIVE"){
                        return true
                    }
                }
            } catch (e: Exception) {
            }
            return false
        }

        @Throws(JSONException::class)
        fun <Callback : AdLoadCallback> buildBundleAd(
            data: JSONObject,
            callback: Callback?,
            mediaLoader: MediaLoader
        ): AdUnit<Callback> {
            val tasks = LinkedList<Task<Void>>()
            val bundleUrl: String
            if (data.has("bundle")) {
                bundleUrl = data.getString("bundle")
                val task = Task.runAsync(CacheService.cache(bundleUrl))
                tasks.add(task)
            } else {
                bundleUrl = ""
            }

            val urls = JSONObject()
            val media = data.getJSONArray("media")
            var i = 0
            val len = media.length()

            // Each media entry needs string "id" and "url" or getString throws, and a repeated id
            // overwrites the earlier URL in urls while both downloads stay queued.
            while (i < len) {
                val item = media.getJSONObject(i)
                val mediaUrl = item.getString("url")
                urls.put(item.getString("id"), mediaUrl)
                val task = Task.runAsync(CacheService.cache(item.getString("url")))
                tasks.add(task)
                i++
            }

            val extraConfigs = data.optJSONObject("config")?.optJSONArray("extra_configs")
            Logger.debug("extra config: $extraConfigs")
            val siblings = ArrayList<AdUnit<Callback>>()

            // each extra config becomes a sibling ad sharing the same bundle
            if (extraConfigs != null) {
                (0 until extraConfigs.length()).map { index -> extraConfigs.getJSONObject(index) }.forEach { adData ->
                    siblings.add(buildMediaAd(adData, bundleUrl, callback, mediaLoader))
                }
            }

            // A missing "config" throws JSONException here, which loadAd turns into
            // AdParseException.
            val config = data.getJSONObject("config")

            // load all media files
            Task.allOf(*tasks.toTypedArray()).join()

            // Runs only after every cache task has finished, because join blocks this background
            // thread.
            mediaLoader.load(data)

            val adParams = AdParams(config)
            val ad = AdUnit(bundleUrl, urls, config, adParams, callback)
            ad.siblings = siblings
            return ad
        }

        @Throws(JSONException::class)
        private fun <Callback : AdLoadCallback> buildMediaAd(
            data: JSONObject,
            bundleUrl: String,
            callback: Callback?,
            mediaLoader: MediaLoader
        ): AdUnit<Callback> {
            val tasks = LinkedList<Task<Void>>()
            val urls = JSONObject()
            val media = data.getJSONArray("media")
            var i = 0
            val len = media.length()

            while (i < len) {
                val item = media.getJSONObject(i)
                val mediaUrl = item.getString("url")
                urls.put(item.getString("id"), mediaUrl)
                val task = Task.runAsync(CacheService.cache(item.getString("url")))
                tasks.add(task)
                i++
            }

            // Strips the media array before mediaLoader and the unit see this config, and since
            // data is an element of the parent's extra_configs this also changes the parent
            // response.
            data.remove("media")

            // load all media files
            Task.allOf(*tasks.toTypedArray()).join()

            mediaLoader.load(data)

            // create ad unit
            val adParams = AdParams(data)
            return AdUnit(bundleUrl, urls, data, adParams, callback)
        }

        fun <Callback : AdLoadCallback> loadAd(
            data: JSONObject,
            callback: Callback?,
            mediaLoader: MediaLoader,
            adObjectConsumer: Consumer<in AdUnit<Callback>>
        ) {
            // Makes sure the ad has a bundle or is a native ad
            if (!data.has("bundle") && !isNativeAd(data)) {
                // The callback is asserted non-null, so a null callback throws here instead of
                // reporting the failure.
                callback!!.onAdLoadFailed("No Ad found to show")
                return
            }

            Task.supplyAsync<AdUnit<Callback>> {
                try {
                    buildBundleAd(data, callback, mediaLoader)
                } catch (e: JSONException) {
                    throw AdParseException("Internal error: failed to parse ad params.", e)
                }
            }
                .thenAccept(adObjectConsumer)
                .exceptionally { e ->
                    Logger.error("Failed to load ad.", e)

                    // The original exception is read as the cause of e, so an AdParseException is
                    // recognised only when it arrives wrapped.
                    val error = e.cause

                    val msg = if (error is AdParseException) {
                        error.message
                    } else {
                        "Internal error"
                    }

                    callback!!.onAdLoadFailed(msg!!)
                    null
                }
        }
    }

}
