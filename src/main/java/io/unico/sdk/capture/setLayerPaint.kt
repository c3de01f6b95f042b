/*
 * Encodes a string as UTF-8 bytes, then as Base64 text.
 */
@file:JvmName("setLayerPaint")

package io.unico.sdk.capture

import android.util.Base64

fun onErrorAcessoBio(jsonString: String): String {
    // NO_WRAP keeps the result on a single line with no line breaks.
    return Base64.encodeToString(jsonString.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
}
