package io.unico.sdk.capture

/** The colours and text of the loading overlay (LoadingViews.createLoadingView). */
interface LoadingStyle {
    fun backgroundColor(): Int

    fun textColor(): Int

    fun progressColor(): Int

    fun message(): String?
}
