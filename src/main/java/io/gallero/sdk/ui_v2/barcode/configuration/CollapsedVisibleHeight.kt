/*
 * Two height choices serialized by constant name; fromJson rejects any other string.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

enum class CollapsedVisibleHeight {
    SMALL, LARGE;

    fun toJson(): String = name

    companion object {
        @JvmStatic
        fun fromJson(json: String) = valueOf(json)
    }
}
