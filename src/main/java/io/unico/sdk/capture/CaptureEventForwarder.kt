/*
 * Forwards each non-null event to the handler and maps it to true, while null maps to null.
 */
package io.unico.sdk.capture

class CaptureEventForwarder(
    private val source: CaptureEventHandler,
) : Mapper<CaptureEvent, Boolean> {

    override fun map(send: CaptureEvent?): Boolean? = send?.let {
        source.handle(send)
        true
    }
}
