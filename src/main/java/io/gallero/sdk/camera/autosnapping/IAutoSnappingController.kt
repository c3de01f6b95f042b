/*
 * Auto-snapping takes a picture by itself once detection results stay good long enough.
 */
package io.gallero.sdk.camera.autosnapping

interface IAutoSnappingController {
    fun detach()

    /** Asked before each automatic snap; returning true means the snap was handled (not taken). */
    interface Callback {
        fun onAutoSnapping(): Boolean
    }

    interface AutoSnappingStateListener {
        fun onAutoSnappingIn(millis: Long)
        fun onAutoSnappingFinished()
        fun onAutoSnappingCanceled()
    }
}
