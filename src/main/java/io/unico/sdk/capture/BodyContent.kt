package io.unico.sdk.capture

/** The "body" of a [BodyResponse]; nothing in the tree reads a field of it. */
class BodyContent
