package io.unico.sdk.capture

/**
 * Encaminha os frames recebidos para o [FrameListener].
 */
class SurfaceTextureHandler(
    private val listener: FrameListener
) {

    /**
     * Envia um frame para processamento.
     *
     * O frame recebido é encaminhado diretamente
     * para o listener.
     *
     * @param bitmap Frame a ser encaminhado.
     */
    fun submit(bitmap: CapturedFrame) {
        listener.onFrame(bitmap)
    }
}
