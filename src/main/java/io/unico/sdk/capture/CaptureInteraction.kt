package io.unico.sdk.capture

import android.content.Context

/** The capture interaction built over the app's context and the registered [CaptureBackend] (VoiceInteractionFactory). */
class CaptureInteraction(private val context: Context, private val backend: CaptureBackend)
