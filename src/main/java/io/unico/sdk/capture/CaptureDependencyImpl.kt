package io.unico.sdk.capture

/** The capture dependency the registry hands out (ResolveCaptureLambda resolves it). */
class CaptureDependencyImpl : CaptureDependency
