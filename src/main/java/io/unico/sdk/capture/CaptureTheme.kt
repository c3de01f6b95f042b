package io.unico.sdk.capture

/** A theme a camera state provider can handle (CameraStateProvider). */
interface CaptureTheme
