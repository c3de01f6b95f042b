/*
 * Requests a session from the fetcher and, on success, passes its value through the result mapper
 * to produce a payload.
 */
package io.unico.sdk.capture

class SessionHandlerImpl(
    private val sessionProvider: SessionFetcher,
    private val resultMapper: ResultMapper
) : SessionHandler {

    /**
     * A failure is rebuilt with the same reason, because only the success value changes type.
     */
    override suspend fun requestSession(
        token: String,
        sessionMode: Request,
        metadata: List<String>
    ): Outcome<Payload> = when (val result = sessionProvider.fetchSession(token, sessionMode, metadata)) {
        is Outcome.Success -> Outcome.Success(resultMapper.mapResult(result.value))
        is Outcome.Failure -> Outcome.Failure(result.reason)
    }
}
