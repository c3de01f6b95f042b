package io.unico.sdk.capture

/** CaptureModule.register() key for what CaptureHandlerU builds. */
typealias sendBroadcastAsUser = ServiceWrapper
