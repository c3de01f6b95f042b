/*
 * Builds a new CaptureCoordinator on every call, so the object can also be passed wherever a
 * no-argument supplier is expected.
 */
package io.unico.sdk.capture

internal object CaptureCoordinatorFactory : (() -> CaptureCoordinator) {

    override fun invoke(): CaptureCoordinator {
        val coordinator = create()

        return coordinator
    }

    fun create(): CaptureCoordinator {
        val coordinator = CaptureCoordinator()

        return coordinator
    }

}
