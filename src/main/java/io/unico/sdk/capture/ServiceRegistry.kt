package io.unico.sdk.capture

/** The same service registry under the name part of the SDK uses. */
typealias ServiceRegistry = ServiceLocator
