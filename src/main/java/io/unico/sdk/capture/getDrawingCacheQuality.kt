package io.unico.sdk.capture

/** What setLabelFor (the quality component over the accessibility collaborators) answers: one suspend text. */
interface getDrawingCacheQuality {
    suspend fun onSystemChangedTypeCameraTimeoutFaceInference(): String?
}
