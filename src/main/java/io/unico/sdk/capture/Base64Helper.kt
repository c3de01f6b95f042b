package io.unico.sdk.capture

import android.util.Base64

/**
 * Encodes strings to Base64 using Android's [Base64] with `Base64.NO_WRAP`.
 */
internal object Base64Helper {
    /** Base64-encodes [value] (its UTF-8 bytes) without line wrapping. */
    fun encode(value: String): String =
        Base64.encodeToString(value.toByteArray(), Base64.NO_WRAP)
}
