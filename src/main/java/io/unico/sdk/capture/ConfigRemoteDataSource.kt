package io.unico.sdk.capture

/** Fetches a camera's capture configuration from the server (ConfigRepositoryImpl). */
interface ConfigRemoteDataSource {
    suspend fun fetchConfig(cameraId: String): FetchResult<SessionCaptureConfig>
}
