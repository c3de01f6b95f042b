package io.unico.sdk.capture

/**
 * Factory CaptureModule.registerDependencies() binds to [NameComponent] (the code names it NameProvider, the name the
 * first-commit Java interface holds): builds its one implementation (the key has no members).
 */
internal object NameComponentFactory : () -> NameComponent {
    override fun invoke(): NameComponent = object : NameComponent {}
}
