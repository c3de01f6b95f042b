/*
 * Navigation event of the health insurance card scanner: a card was read.
 */
package io.gallero.sdk.ui.view.hic

import io.gallero.ehicscanner.model.EhicRecognitionResult
import io.gallero.sdk.ui.utils.Event

sealed class EhicNavigationEvent : Event {
    data class HealthInsuranceCardScanned(val healthInsuranceCardRecognitionResult: EhicRecognitionResult) : EhicNavigationEvent()
}
