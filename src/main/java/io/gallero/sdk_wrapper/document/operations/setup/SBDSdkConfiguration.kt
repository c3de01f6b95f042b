/*
 * Wraps the SDK configuration JSON. It reads a logging flag and the storage image settings from
 * it, and splits off the storage base directory, which the wrapper handles itself.
 * storageBaseDirectory stays null until toJsonString has been called, so callers must call that
 * method before reading the field.
 */
package io.gallero.sdk_wrapper.document.operations.setup

import android.net.Uri
import androidx.annotation.Keep
import io.gallero.sdk.configuration.json.JsonStorageImageFormat
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.getBooleanOrDefault
import io.gallero.sdk_wrapper.extensions.getIntOrDefault
import io.gallero.sdk_wrapper.extensions.getStringOrDefault
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull
import org.json.JSONObject

@Keep
data class SBDSdkConfiguration(
    val configurationAsJson: JSONObject,
) {
    /**
     * Only toJsonString sets this. A second call finds the key already removed and leaves the
     * value unchanged.
     */
    var storageBaseDirectory: Uri? = null

    val loggingEnabled: Boolean
        get() = configurationAsJson.getBooleanOrDefault(LOGGING_ENABLED_KEY, false)!!

    /**
     * An absent key gives null. A string that matches no JsonStorageImageFormat constant makes
     * valueOf throw IllegalArgumentException.
     */
    fun getStorageImageFormat(): JsonStorageImageFormat? = configurationAsJson
        .getStringOrDefault(STORAGE_IMAGE_FORMAT_KEY)
        ?.let { JsonStorageImageFormat.valueOf(it) }

    fun getStorageImageQuality(): Int? = configurationAsJson.getIntOrDefault(STORAGE_IMAGE_QUALITY_KEY)

    fun toJsonString(): String {
        // The storage directory is handled by the wrapper, so it is taken out of the JSON passed on to the SDK
        configurationAsJson.getStringOrDefault(STORAGE_BASE_DIRECTORY_KEY)
            ?.also {
                // This changes the wrapped JSONObject itself, so configurationAsJson no longer
                // holds the key afterwards.
                configurationAsJson.remove(STORAGE_BASE_DIRECTORY_KEY)
                storageBaseDirectory = it.toValidUriOrNull()
                    ?: throw SBExceptions.SBWrapperUriParsingError("storageBaseDirectory URI path not found")
            }
        return configurationAsJson.toString()
    }


    companion object {
        private const val LOGGING_ENABLED_KEY = "loggingEnabled"
        private const val STORAGE_BASE_DIRECTORY_KEY = "storageBaseDirectory"
        private const val STORAGE_IMAGE_FORMAT_KEY = "storageImageFormat"
        private const val STORAGE_IMAGE_QUALITY_KEY = "storageImageQuality"
    }

}
