package io.unico.sdk.capture

/** Sends capture requests to the backend and answers the response (CaptureRepository, CaptureRepositoryImpl). */
interface CaptureDataSource {
    suspend fun send(s: String, payload: CapturePayload, list: List<String>): Outcome<CaptureResponse>

    suspend fun send(request: CaptureRequest): Outcome<CaptureResponse>
}
