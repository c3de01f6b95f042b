package io.unico.sdk.capture

/** The surface state registered by CaptureModule; TransformListProvider hands it on as a [Transform]. */
interface SurfaceState : Transform
