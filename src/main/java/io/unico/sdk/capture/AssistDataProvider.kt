package io.unico.sdk.capture

/** Factory CaptureModule.registerDependencies() binds to [AssistDataComponent]: builds its one implementation (the key has no members). */
internal object AssistDataProvider : () -> AssistDataComponent {
    override fun invoke(): AssistDataComponent = object : AssistDataComponent {}
}
