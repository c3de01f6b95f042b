package io.unico.sdk.capture

/** The reveal-hint service RevealHintProvider hands out; no member is called on it. */
interface RevealHintService

/** The [RevealHintService] over the registered [RevealHintDependency] (written with its interface by capm). */
class DefaultRevealHintService(private val dependency: RevealHintDependency) : RevealHintService
