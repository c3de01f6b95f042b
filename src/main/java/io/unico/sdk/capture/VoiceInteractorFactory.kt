/*
 * Returns a new CaptureInteractor, bound to the stored Context, each time this function is
 * invoked.
 */
package io.unico.sdk.capture

import android.content.Context

internal class VoiceInteractorFactory(private val context: Context) : () -> CaptureInteractor {
    override fun invoke(): CaptureInteractor = createVoiceInteractor()
    private fun createVoiceInteractor(): CaptureInteractor {
        return CaptureInteractor(context)
    }
}
