/*
 * Outcome of a frame handler for one frame: a value, or an error (such as SdkLicenseError).
 */
package io.gallero.sdk.camera

sealed class FrameHandlerResult<out T, out E> {
    class Success<out T>(val value: T) : FrameHandlerResult<T, Nothing>()
    class Failure<out E>(val error: E) : FrameHandlerResult<Nothing, E>()
}
