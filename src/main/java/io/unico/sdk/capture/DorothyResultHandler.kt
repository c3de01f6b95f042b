package io.unico.sdk.capture

/** Takes a liveness result with its context; [onDone] runs once it is handled (DorothyLauncher then closes the screen). */
interface DorothyResultHandler {
    fun handle(result: DorothyResult, context: DorothyResultContext, onDone: () -> Unit)
}
