package io.unico.sdk.capture

/** A selfie capture: its three parts, which EventRouter hands on (their types are not told in the tree). */
interface SelfieCapture {
    fun first(): Any?
    fun second(): Any?
    fun third(): Any?
}
