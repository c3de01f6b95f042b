package io.unico.sdk.capture

/** A camera state a camera control or session is set to (CameraControl.setState, CameraSession.applyState). */
interface CameraState
