package io.unico.sdk.capture

/** The display context over the capture settings, repository, storage and tracker (ContextLambda). */
class DisplayContext(
    private val settings: CaptureSettings,
    private val repository: CaptureRepository,
    private val storage: CaptureStorage,
    private val tracker: CaptureTracker
)
