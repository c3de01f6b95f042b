package io.unico.webapp.presentation

import io.unico.sdk.capture.ActivityActions
import io.unico.sdk.capture.CallbackError

class FocusDispatchCallback(
    private val activity: WebAppActivity,
    private val accessibility: CallbackError
) : () -> Unit {
    override fun invoke() {
        ActivityActions.runWith(activity) {
            WebAppActivity.unicoWebAppCallback.onError(accessibility)
            activity.hideLoading()
        }
    }
}
