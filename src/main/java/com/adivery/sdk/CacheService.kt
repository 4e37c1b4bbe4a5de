package com.adivery.sdk

import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Downloads ad files and keeps their bytes in memory, keyed by URL.
 */
object CacheService {
    private val client = OkHttpClient()
    private val files = ConcurrentHashMap<String, ByteArray>()

    /**
     * Task body that downloads the URL unless it is already kept. A non-2xx answer or an I/O error
     * throws, so the task fails.
     */
    fun cache(url: String): Runnable = Runnable {
        // A URL already kept is not fetched again; nothing here removes entries, so the bytes stay
        // for the life of the process.
        if (!files.containsKey(url)) {
            // use closes the response on every path, including the throw below.
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) throw IOException("Failed to download $url: HTTP ${response.code}")
                files[url] = response.body!!.bytes()
            }
        }
    }
}
