package io.unico.sdk.capture

class SubmitCaptureUseCase(
    private val delegate: CaptureRepository
) {

    suspend fun execute(input: CaptureRequest): Outcome<String> =
        delegate.submit(input)
}
