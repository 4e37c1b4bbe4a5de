/*
 * Writes debug and error messages to android.util.Log under one fixed tag.
 */
package com.adivery.sdk

import android.util.Log

object Logger {
    private const val TAG = "Adivery"

    fun debug(message: String) {
        Log.d(TAG, message)
    }

    fun error(message: String, error: Throwable) {
        Log.e(TAG, message, error)
    }
}
