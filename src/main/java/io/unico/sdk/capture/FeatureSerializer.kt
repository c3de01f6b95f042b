package io.unico.sdk.capture

/** EmptyMapProvider registers its factory here: the service registry under another name. */
typealias FeatureSerializer = ServiceLocator
