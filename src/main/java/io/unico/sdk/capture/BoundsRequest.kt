package io.unico.sdk.capture

/** A request for bounds that a [BoundsSource] answers. */
interface BoundsRequest
