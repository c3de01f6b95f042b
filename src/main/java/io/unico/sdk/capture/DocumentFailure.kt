package io.unico.sdk.capture

/** The pair DocumentCameraOpener reads its branding from: first whether branding is always shown, second the branding image resource. */
interface DocumentFailure {
    fun userClosedCameraManually(): Pair<Boolean, Int>
}
