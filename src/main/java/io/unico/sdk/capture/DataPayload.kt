package io.unico.sdk.capture

/** The "data" payload of an [EncodedString]; nothing in the tree reads a field of it. */
class DataPayload
