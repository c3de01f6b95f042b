package io.unico.sdk.capture

/** The "data" object of a [DataResponse] (read by gson); nothing in the tree reads a field of it. */
class ResponseData
