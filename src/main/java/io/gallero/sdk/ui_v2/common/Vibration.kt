/*
 * Wraps a single vibration switch that can be built from a map or a JSONObject and written back to
 * JSON under the same key.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcelable

import androidx.compose.runtime.Immutable

import io.gallero.sdk.common.toMap

import kotlinx.parcelize.Parcelize

import org.json.JSONObject

/**
 * Defines whether a vibration effect is used.
 */
@Parcelize
@Immutable
data class Vibration(
    var enabled: Boolean = false
) : Parcelable {

    companion object {
        /**
         * If the key is missing, vibration stays off. If the key is present but its value is not a
         * Boolean, the cast throws.
         */
        private fun enabledFrom(source: Map<String, Any?>): Boolean =
            if (source.containsKey("enabled")) source["enabled"] as Boolean else false

        @JvmStatic
        fun default_() = Vibration()
    }

    constructor(source: Map<String, Any?>) : this(
        enabledFrom(source)
    )

    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(): JSONObject = JSONObject().apply {
        put("enabled", enabled)
    }

}
