/*
 * Uploads one cached early crash; the returned Runnable does what follows the upload.
 */
package com.instabug.early_crash.network

import com.instabug.early_crash.threading.CacheExecutor
import com.instabug.library.networkv2.RequestResponse
import org.json.JSONObject

internal interface EarlyCrashUploader {
    fun syncCachedCrash(
        id: String,
        jsonObject: JSONObject,
        cacheExecMode: CacheExecutor,
        action: ((RequestResponse?) -> Unit)?
    ): Runnable?
}
