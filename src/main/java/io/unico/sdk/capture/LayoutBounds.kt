package io.unico.sdk.capture

/** CaptureModule.registerLookups() key for what LayoutBoundsFactory builds. */
typealias LayoutBounds = isShowingLayoutBounds
