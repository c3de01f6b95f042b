/*
 * Routes each URL state event to the matching activity step: loading shows the spinner, a ready
 * URL loads the web app, a ready response completes the flow, and a failure goes to error
 * handling.
 */
package io.unico.webapp.presentation

import io.unico.sdk.capture.UrlState

class StateEventHandler(private val activity: WebAppActivity) :
    (UrlState) -> Unit {

    override fun invoke(event: UrlState) {
        when (event) {
            is UrlState.Loading -> activity.showLoading()
            is UrlState.UrlReady -> activity.loadWebApp(event.payload())
            is UrlState.ResponseReady -> activity.onSuccessTwa(event.result())
            is UrlState.Failed -> activity.handleError(event.error())
        }
    }
}
