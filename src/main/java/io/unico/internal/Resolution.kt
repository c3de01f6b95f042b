package io.unico.internal

// A size in pixels (CameraSessionInfo's media and preview resolutions). No JSON keys are in the tree: field names.
internal data class Resolution(val width: Int, val height: Int)
