package io.unico.sdk.capture

/** The service registry under the name CaptureHandlerU looks services up with. */
typealias InstanceLocator = ServiceLocator
