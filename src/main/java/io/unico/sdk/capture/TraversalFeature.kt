package io.unico.sdk.capture

/** The traversal feature [TraversalBeforeLambda] makes for the registry; its users call no member. */
class TraversalFeature
