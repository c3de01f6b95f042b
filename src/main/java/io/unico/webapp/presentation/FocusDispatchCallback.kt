/*
 * Reports the stored WebError and then hides the loading view, running both steps in the block
 * handed to finishThen with the activity.
 */
package io.unico.webapp.presentation

import io.unico.sdk.capture.WebError
import io.unico.sdk.capture.finishThen

class FocusDispatchCallback(
    private val activity: WebAppActivity,
    private val accessibility: WebError
) : () -> Unit {
    override fun invoke() {
        finishThen(activity) {
            WebAppActivity.unicoWebAppCallback.onError(accessibility)
            activity.hideLoading()
        }
    }
}
