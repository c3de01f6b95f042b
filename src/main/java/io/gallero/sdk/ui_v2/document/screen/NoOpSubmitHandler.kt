/*
 * String callback that accepts any submitted value and ignores it.
 */
package io.gallero.sdk.ui_v2.document.screen

internal object NoOpSubmitHandler : (String) -> Unit {
    override fun invoke(value: String) {
        // Do nothing
    }
}
