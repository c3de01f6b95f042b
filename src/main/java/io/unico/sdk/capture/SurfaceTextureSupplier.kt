package io.unico.sdk.capture

/**
 * Returns a new SurfaceTextureSource.Default on every call, so this singleton works as a
 * no-argument supplier function.
 */
internal object SurfaceTextureSupplier : () -> SurfaceTextureSource {
    override fun invoke(): SurfaceTextureSource {
        val supplierRef = create()
        return supplierRef
    }

    fun create(): SurfaceTextureSource {
        val supplierRef = SurfaceTextureSource.Default()
        return supplierRef
    }
}
