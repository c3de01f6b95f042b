package io.unico.sdk.capture

/** The backend address a request is sent to (CaptureConfigRepositoryImpl). */
interface HostProvider {
    fun baseUrl(): String
}
