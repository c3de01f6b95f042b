package io.unico.sdk.capture

/**
 * Repository that forwards requests to its data source.
 */
open class CaptureRepository(
    private val source: CaptureDataSource
) {
    suspend fun fetch(
        s: String,
        name: CapturePayload,
        list: List<String>
    ): Outcome<CaptureResponse> = source.send(s, name, list)

    /** Submits a capture request and answers the response's payload (CaptureRepositoryImpl, SubmitCaptureUseCase). */
    open suspend fun submit(input: CaptureRequest): Outcome<String> =
        when (val result = source.send(input)) {
            is Outcome.Success -> Outcome.Success(result.data().payload())
            is Outcome.Failure -> Outcome.Failure(result.error())
        }

    /**
     * The capture request for a session, token and user (CaptureStringListener). Neither the data source nor anything
     * else in the tree tells how it is sent or what it answers, so the request stops here.
     */
    open suspend fun request(sid: String, token: String, userId: String): RequestResult =
        throw UnsupportedOperationException("capture request by session, token and user not told")
}
