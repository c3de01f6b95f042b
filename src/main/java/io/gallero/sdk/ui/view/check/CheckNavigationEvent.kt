/*
 * Navigation event of the check recognizer: a check was recognized and stored.
 */
package io.gallero.sdk.ui.view.check

import io.gallero.sdk.check.entity.CheckRecognizerResult
import io.gallero.sdk.ui.result.ResultWrapper
import io.gallero.sdk.ui.utils.Event

sealed class CheckNavigationEvent : Event {
    data class CheckScanned(val result: ResultWrapper<CheckRecognizerResult>) : CheckNavigationEvent()
}
