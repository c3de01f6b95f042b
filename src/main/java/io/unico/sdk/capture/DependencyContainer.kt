package io.unico.sdk.capture

/** The modules' registration target is the SDK's one service registry. */
typealias DependencyContainer = ServiceLocator
