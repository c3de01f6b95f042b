package io.unico.sdk.capture

/** Builds the capture switches from the capture flags (CaptureConfigFactory). */
interface CaptureConfigSource {
    fun createConfig(): CaptureSwitches
}
