package io.unico.sdk.capture

/**
 * Returns a new VisibilityChangeHandler on every call, so the object can be passed wherever a
 * no-argument factory is expected.
 */
internal object VisibilityChangedFactory : () -> VisibilityChangeHandler {
    override fun invoke(): VisibilityChangeHandler {
        val changedRef = create()
        return changedRef
    }

    fun create(): VisibilityChangeHandler {
        val changedRef = VisibilityChangeHandler()
        return changedRef
    }
}
