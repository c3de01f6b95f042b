/*
 * Three modes whose JSON form is the exact constant name; fromJson uses valueOf, so unknown or
 * differently cased text throws.
 */
package io.gallero.sdk.ui_v2.document.configuration

import kotlin.jvm.JvmStatic

enum class AcknowledgementMode {
    BAD_QUALITY,
    ALWAYS,
    NONE;

    companion object {
        @JvmStatic
        fun fromJson(json: String): AcknowledgementMode {
            return AcknowledgementMode.valueOf(json)
        }
    }

    fun toJson(): String {
        return this.name
    }
}
