package io.unico.sdk.capture

import android.content.Context

/** The capture interactor built over the app's context (VoiceInteractorFactory). */
class CaptureInteractor(private val context: Context)
