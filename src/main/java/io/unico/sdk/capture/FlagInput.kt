package io.unico.sdk.capture

/** The input a [FlagProvider] evaluates. */
interface FlagInput
