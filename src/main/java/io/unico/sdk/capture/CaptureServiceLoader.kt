/*
 * Registers four modules with ServiceRegistry when built, then suspends on a lazily resolved
 * ValueSource's fetch to produce a string.
 */
package io.unico.sdk.capture

import android.content.Context

class CaptureServiceLoader(
    context: Context,
    baseUrl: String,
    token: String,
    isTest: Boolean
) {
    init {
        ServiceRegistry.register(
            mutableListOf(
                TokenModule.create(arrayOf<Any>(context, token), 1914199539, -1914199539, System.currentTimeMillis().toInt()) as ServiceModule, BaseUrlModule.create(context, baseUrl), EnvironmentModule.create(context, baseUrl, isTest), CommonModule.create()
            )
        )
    }

    /**
     * Resolved on first use, after init has registered the modules; later calls reuse that
     * instance.
     */
    private val lazyQuality: Lazy<ValueSource> =
        lazy { ServiceRegistry.get(ValueSource::class.java) }

    private fun quality() = lazyQuality.value
    suspend fun requestValue(): String = quality().fetch()
}
