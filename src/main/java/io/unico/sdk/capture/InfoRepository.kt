/*
 * Registers an InfoModule with ServiceLocator when constructed, then reads data through an
 * InfoSource that is resolved only on first use. buildPayload turns one collect result into four
 * strings inside an InfoPayload, and currentData returns the collected InfoData itself.
 */
package io.unico.sdk.capture

import android.content.Context

class InfoRepository(context: Context) {

    private val infoSource: InfoSource
        get() = infoSourceDelegate.value

    /**
     * On first access, InfoSourceFactory looks up the InfoSource registered by init and throws
     * NotImplementedError if none is there, so the registration in init must come first.
     */
    private val infoSourceDelegate: Lazy<InfoSource> = lazy(InfoSourceFactory)

    init {
        ServiceLocator.register(listOf(InfoModule(context)))
    }

    fun buildPayload(): InfoPayload {
        // Each call collects afresh. The fourth field comes from InfoData.readProperty, and if
        // that returns null, toString turns it into the text "null".
        val response = infoSource.collect()
        return InfoPayload(
            InfoPayload.Fields(
                response.primary().toString(),
                response.secondary().toString(),
                response.tertiary().toString(),
                (InfoData.readProperty(
                    arrayOf<Any?>(response),
                    1810368620,
                    -1810368619,
                    System.identityHashCode(response)
                ) as String?).toString()
            )
        )
    }

    fun currentData(): InfoData {
        return infoSource.collect()
    }
}
