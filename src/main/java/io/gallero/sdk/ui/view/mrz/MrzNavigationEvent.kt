/*
 * Navigation event of the MRZ scanner: a machine readable zone was read.
 */
package io.gallero.sdk.ui.view.mrz

import io.gallero.mrzscanner.model.MRZGenericDocument
import io.gallero.sdk.ui.utils.Event

sealed class MrzNavigationEvent : Event {
    data class MrzScanned(val mrzRecognitionResult: MRZGenericDocument?) : MrzNavigationEvent()
}
