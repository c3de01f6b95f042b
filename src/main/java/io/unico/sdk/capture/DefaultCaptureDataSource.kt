package io.unico.sdk.capture

/**
 * The data source DetachProvider and CaptureDataSourceFactory build over the registered settings, backend client
 * and storage. The tree gives the client no member that sends anything, so every request answers a failure.
 */
class DefaultCaptureDataSource(
    private val settings: CaptureSettings,
    private val client: CaptureClient,
    private val storage: CaptureStorage
) : CaptureDataSource {

    override suspend fun send(s: String, payload: CapturePayload, list: List<String>): Outcome<CaptureResponse> =
        Outcome.Failure(UnsupportedOperationException())

    override suspend fun send(request: CaptureRequest): Outcome<CaptureResponse> =
        Outcome.Failure(UnsupportedOperationException())
}
