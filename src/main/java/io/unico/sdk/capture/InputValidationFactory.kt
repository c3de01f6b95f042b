package io.unico.sdk.capture

/** Factory CaptureModule registers for [InputValidation] (ContextProviderFactory resolves it); the type has no members. */
internal class InputValidationFactory : () -> InputValidation {

    override fun invoke(): InputValidation = object : InputValidation {}

    companion object {
        @JvmField
        val INSTANCE: InputValidationFactory = InputValidationFactory()
    }
}
