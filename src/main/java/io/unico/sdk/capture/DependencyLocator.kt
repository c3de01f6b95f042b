package io.unico.sdk.capture

/** The service registry under the name DrawSupplier resolves its dependencies with. */
typealias DependencyLocator = ServiceLocator
