package io.unico.sdk.capture

/** Registry key ReflectionResultFactory resolves for a [ReflectionResult]; no member is called on it. */
interface LoaderClass
