package io.unico.sdk.capture

/** The part Component6Provider wraps in each new [component6]; nothing in the tree calls a member of it. */
class component4
