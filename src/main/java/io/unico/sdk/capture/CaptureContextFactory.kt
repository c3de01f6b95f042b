/*
 * Wraps an Android Context in a new CaptureContext on every call, and is callable statically from
 * Java.
 */
package io.unico.sdk.capture

import android.content.Context

object CaptureContextFactory {
    @JvmStatic
    fun create(context: Context): CaptureContext {
        return CaptureContext(context)
    }
}
