/*
 * Callback that receives the text reason when an ad fails to load.
 */
package com.adivery.sdk

interface AdLoadCallback {
    fun onAdLoadFailed(reason: String)
}
