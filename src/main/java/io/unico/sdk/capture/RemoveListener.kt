package io.unico.sdk.capture

/** The listener RemoveListenerProvider hands out: the [CaptureComponent] registered in the ServiceLocator. */
typealias RemoveListener = CaptureComponent
