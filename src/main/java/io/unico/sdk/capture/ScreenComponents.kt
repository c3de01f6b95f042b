package io.unico.sdk.capture

/** The four screen components ScreenComponentsFactory asks the [ScreenService] for, by name. */
class ScreenComponents(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
)
