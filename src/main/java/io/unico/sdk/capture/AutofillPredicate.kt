/*
 * Maps a nullable CaptureState to whatever the wrapped ThreadMode's accepts returns.
 */
package io.unico.sdk.capture

class AutofillPredicate constructor(
    private val listener: ThreadMode
) : combined<CaptureState?, Boolean> {

    override fun map(p1: CaptureState?): Boolean {
        return listener.accepts(p1)
    }

}
