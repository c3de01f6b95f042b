/*
 * Singleton provider that, when called as a function, returns a new ContentDescription from
 * create().
 */
package io.unico.sdk.capture

internal object ContentDescriptionFactory : () -> ContentDescription {
    override fun invoke() = create()
    fun create() = ContentDescription()
}
