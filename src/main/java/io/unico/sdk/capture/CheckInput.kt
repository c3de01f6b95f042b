package io.unico.sdk.capture

/** The input a boolean check maps (BooleanCallback). */
interface CheckInput
