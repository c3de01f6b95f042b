package io.unico.sdk.capture

/** What HostKeyValidator.validate answers: the validated key, or the failure of the validation. */
class HostKeyValidation(private val value: ValidatedHostKey?, private val error: HostKeyException?) {
    fun valueOrNull(): ValidatedHostKey? = value

    fun requireError(): HostKeyException = checkNotNull(error)
}
