package io.unico.sdk.capture

/** The component Component6Provider builds around a new [component4]; nothing in the tree calls a member of it. */
class component6(private val part: component4)
