package io.unico.sdk.capture

/** The input an InputOperation works on. */
interface OperationInput
