/*
 * Factory object whose every invocation returns a new DefaultDirectActionsComponent, resolving
 * nothing from ServiceLocator.
 */
package io.unico.sdk.capture

internal object DirectActionsProvider : () -> DirectActionsComponent {

    override fun invoke(): DirectActionsComponent = createDirectActions()

    fun createDirectActions(): DirectActionsComponent = DefaultDirectActionsComponent()
}
