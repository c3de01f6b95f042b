package io.unico.sdk.capture

/** A request body sent through a [Transport]; CaptureBody is the one the tree holds. */
interface RequestBody

/** JsonPayloadEncoder builds the body from its JSON text: the tree's body over one string, CaptureBody. */
fun RequestBody(json: String): RequestBody = CaptureBody(json)
