package io.unico.sdk.capture

/** The four registered sources a camera session is built over (CameraOpenerListener). */
class CaptureSources(
    val face: FaceSource,
    val document: DocumentSource,
    val environment: WindowInsetsSource,
    val changed: SizeSource,
) {
    companion object {
        /** Read (and not used) by CameraOpenerListener before it resolves the sources; nothing in the tree sets it. */
        @JvmField var start: Int = 0
    }
}
