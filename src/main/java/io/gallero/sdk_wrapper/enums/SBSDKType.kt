/*
 * Names the SDK variant, and toString returns its readable description rather than the constant
 * name.
 */
package io.gallero.sdk_wrapper.enums

/**
 * Enum for type of SDK
 */
enum class SBSDKType(private val description: String) {
    BS("Barcode SDK"),
    DS("SDK");

    override fun toString(): String {
        return description
    }
}
