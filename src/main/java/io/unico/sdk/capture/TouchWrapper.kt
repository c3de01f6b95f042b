package io.unico.sdk.capture

/** The [TouchProvider] over the registered [TouchListener]. */
class TouchWrapper(private val listener: TouchListener) : TouchProvider
