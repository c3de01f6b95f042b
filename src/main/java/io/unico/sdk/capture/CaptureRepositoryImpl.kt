/*
 * Sends a capture request through the data source and reduces a successful result to its payload
 * string, passing failures on with the same error.
 */
package io.unico.sdk.capture

class CaptureRepositoryImpl(
    private val delegate: CaptureDataSource
): CaptureRepository(delegate) {

    override suspend fun submit(input: CaptureRequest): Outcome<String> =
        when (val result = delegate.send(input)) {
            is Outcome.Success -> {
                Outcome.Success(result.data().payload())
            }
            is Outcome.Failure -> {
                Outcome.Failure(result.error())
            }
        }
}
