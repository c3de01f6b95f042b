/*
 * Creates a new setDrawingCacheQuality on every invocation, serving as a factory function for that
 * type.
 */
package io.unico.sdk.capture

internal object CacheQualityFactory : () -> setDrawingCacheQuality {
    override fun invoke(): setDrawingCacheQuality = AcessoBioListener()

    fun AcessoBioListener(): setDrawingCacheQuality = setDrawingCacheQuality()

}
