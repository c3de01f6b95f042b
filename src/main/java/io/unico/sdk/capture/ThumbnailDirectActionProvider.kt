package io.unico.sdk.capture

/** Factory CaptureModule.registerDependencies() binds to [ThumbnailDirectActionComponent]: builds its one implementation (the key has no members). */
internal object ThumbnailDirectActionProvider : () -> ThumbnailDirectActionComponent {
    override fun invoke(): ThumbnailDirectActionComponent = object : ThumbnailDirectActionComponent {}
}
