/*
 * Implements a set of signal interfaces over a CaptureDataSource: only the identifier and text
 * reads consult the source, and every boolean check returns false.
 */
package io.unico.sdk.capture

class ContentCaptureProvider(private val source: CaptureDataSource) :
    AppSignal,
    BuildSignal, CaptureSignal, DeviceSignal, DisplaySignal, EnvironmentSignal,
    HardwareSignal, RuntimeSignal, SystemSignal {

    /**
     * Any Exception from the provider lookup or its call yields an empty identifier instead of
     * propagating to the caller.
     */
    override fun readIdentifier(): String = try {
        source.provider().tdlc2mx3()
    } catch (e: Exception) {
        ""
    }

    override fun isSupported(): Boolean {
        return false
    }

    // Yields null when the text is missing, empty or cannot be read.
    override suspend fun fetchText(): String? {
        try {
            val text = source.readText()
            if (!text.isNullOrEmpty()) {
                return text
            }
        } catch (e: Exception) {
        }
        return null
    }

    override fun isEnabled(): Boolean {
        return false
    }

    override fun isActive(): Boolean {
        return false
    }

    override fun isRequired(): Boolean {
        return false
    }

    override fun isAvailable(): Boolean {
        return false
    }

    override fun isPending(): Boolean {
        return false
    }
}
