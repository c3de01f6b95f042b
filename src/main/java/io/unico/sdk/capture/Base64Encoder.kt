/*
 * Encodes bytes as a single line of Base64 text, with no wrapping newlines.
 */
package io.unico.sdk.capture

import android.util.Base64

internal fun encodeBase64(bytes: ByteArray): String =
    Base64.encodeToString(bytes, Base64.NO_WRAP)
