package io.unico.sdk.capture

/** One frame captured from the camera surface (SurfaceTextureHandler). */
interface CapturedFrame
