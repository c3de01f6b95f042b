package io.unico.sdk.capture

/** Answers the capture configuration of a camera (ConfigRepositoryImpl). */
interface ConfigRepository {
    suspend fun getConfig(cameraId: String): FetchResult<SessionCaptureConfig>
}
