package io.unico.sdk.capture

/** The face half of a camera document (CameraOpenerListener builds it with no argument); no member is called. */
class CameraFace
