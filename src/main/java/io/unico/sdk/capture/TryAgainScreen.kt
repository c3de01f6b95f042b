package io.unico.sdk.capture

/** The capture flow's screen that offers another attempt (ShowTryAgainLambda; [onClose] runs when the user closes it). */
interface TryAgainScreen {
    fun showTryAgainScreen(onClose: () -> Unit)
}
