package io.unico.webapp.presentation

import io.unico.sdk.capture.WebAppState

class StateEventHandler(private val activity: WebAppActivity) :
    (WebAppState) -> Unit {

    override fun invoke(event: WebAppState) {
        when (event) {
            is WebAppState.Loading -> activity.showLoading()
            is WebAppState.LoadWebApp -> activity.loadWebApp(event.payload())
            is WebAppState.TwaSuccess -> activity.onSuccessTwa(event.result())
            is WebAppState.Failure -> activity.handleError(event.error())
        }
    }
}
