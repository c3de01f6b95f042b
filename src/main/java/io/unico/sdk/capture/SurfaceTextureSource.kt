package io.unico.sdk.capture

/** The source of the camera preview's surface texture that [SurfaceTextureSupplier] registers; the tree calls no member of it yet. */
interface SurfaceTextureSource {
    class Default : SurfaceTextureSource
}
