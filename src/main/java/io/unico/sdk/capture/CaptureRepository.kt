package io.unico.sdk.capture

/**
 * Repository that forwards requests to its data source.
 */
class CaptureRepository(
    private val source: CaptureDataSource
) {
    suspend fun fetch(
        s: String,
        name: CapturePayload,
        list: List<String>
    ): Outcome<CaptureResponse> = source.send(s, name, list)
}
