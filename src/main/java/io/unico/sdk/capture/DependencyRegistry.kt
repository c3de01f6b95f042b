package io.unico.sdk.capture

/** The capture components' registry is the SDK's one service registry. */
typealias DependencyRegistry = ServiceLocator
