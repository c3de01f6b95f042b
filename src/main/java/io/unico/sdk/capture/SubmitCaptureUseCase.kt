/*
 * Submits a capture request through the repository and returns its outcome unchanged.
 */
package io.unico.sdk.capture

class SubmitCaptureUseCase(
    private val delegate: CaptureRepository
) : CaptureUseCase {

    suspend fun execute(input: CaptureRequest): Outcome<String> =
        delegate.submit(input)
}
