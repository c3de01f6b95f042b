package io.unico.sdk.capture

/** Factory CaptureModule.registerDependencies() binds to [DescriptionComponent]: builds its one implementation (the key has no members). */
internal object DescriptionProvider : () -> DescriptionComponent {
    override fun invoke(): DescriptionComponent = object : DescriptionComponent {}
}
