package io.unico.sdk.capture

import android.content.Context

/**
 * The capture interactor. The tree builds it two ways: over the app's context (VoiceInteractorFactory) and over the
 * capture repository (PictureRequestedFactory); one class with both constructors.
 */
class CaptureInteractor private constructor(
    private val context: Context?,
    private val repository: CaptureRepository?
) {
    constructor(context: Context) : this(context, null)

    constructor(repository: CaptureRepository) : this(null, repository)
}
