package io.unico.sdk.capture

/** CaptureStarter and RevealHintProvider register and look up here: the service registry under another name. */
typealias ClassRegistry = ServiceLocator
