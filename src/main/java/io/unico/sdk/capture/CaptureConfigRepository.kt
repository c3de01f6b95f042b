package io.unico.sdk.capture

/** Fetches the capture configuration from the backend with the given request parameters (CaptureConfigRepositoryImpl). */
interface CaptureConfigRepository {
    suspend fun fetchConfig(params: MutableMap<String, String>): ApiResult<FetchedCaptureConfig>
}
