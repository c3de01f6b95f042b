package io.unico.sdk.capture

/** No operation callback function */
internal object NoOpServiceCallback : (ServiceResponse<Unit>) -> Unit {
    override fun invoke(service: ServiceResponse<Unit>) {
    }
}
