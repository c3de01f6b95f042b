/*
 * Supplies a focus-change repository on each invocation by passing CaptureModule to its own
 * createFocusChangeRepository method and returning that result.
 */
package io.unico.sdk.capture

/**
 * Provider that obtains a [FocusChangeRepository] from [CaptureModule].
 */
internal object LazyFocusChangeProvider : () -> Any {
    override fun invoke(): Any {
        return provideFocusChange()
    }

    fun provideFocusChange(): FocusChangeRepository {
        val injector: CaptureModule = CaptureModule
        return injector.createFocusChangeRepository(CaptureModule)
    }
}
