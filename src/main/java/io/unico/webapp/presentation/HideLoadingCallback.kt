/*
 * Hides the activity's loading view each time it is invoked as a no-argument function.
 */
package io.unico.webapp.presentation

class HideLoadingCallback(
    private val activity: WebAppActivity
) : () -> Unit {
    override fun invoke() {

        activity.hideLoading()

    }
}
