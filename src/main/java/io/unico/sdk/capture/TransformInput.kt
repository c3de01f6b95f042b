package io.unico.sdk.capture

/** The input of Transformer's suspending transform; no member is called on it. */
interface TransformInput
