package io.unico.sdk.capture

/** What CaptureModule registers DrawSupplier under; a [CaptureComponent] is one. */
interface DrawTarget
