package io.unico.sdk.capture

/** The sources and the face a camera session works on (CameraOpenerListener: CameraDocument(subject, cameraFace)). */
class CameraDocument(
    val subject: CaptureSources,
    val face: CameraFace,
)
