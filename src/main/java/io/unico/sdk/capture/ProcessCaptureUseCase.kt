/*
 * Processes the input image through the callback, notifies the listener, then sends the quality
 * through the store and reports whether the response is valid.
 */
package io.unico.sdk.capture

class ProcessCaptureUseCase (
        private val store: CaptureStore,
        private val listener: CaptureListener,
        private val callback: CaptureCallback
) : CaptureUseCase {

    override suspend fun invoke(input: CaptureInput): CaptureResult<Boolean> {
        try {
            // A null image is still processed, as an empty string, but onImage below runs only for
            // a non-null image.
            val image = input.image ?: ""
            val processedResponse2 =
                    ResultUnwrapper.getOrThrow(callback.process(image))
            listener.onProcessed(processedResponse2)

            input.image?.let { listener.onImage(it) }
            val quality = input.quality
            val result = store.send(quality, listener)

            // A missing value means the store reported a failure; pass its error on.
            val response = ResultAccessors.getOrNull(result)
                    ?: return CaptureResult.Failure(ResultAccessors.errorOf(result))
            return CaptureResult.Success(response.isValid())
        } catch (e: CaptureException) {
            return CaptureResult.Failure(e)
        }
    }
}
