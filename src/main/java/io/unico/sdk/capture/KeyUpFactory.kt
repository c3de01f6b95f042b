/*
 * Supplies CaptureEventHandler instances: each invoke builds a new DefaultCaptureEventHandler, and
 * INSTANCE is the shared factory object that CaptureModule registers.
 */
package io.unico.sdk.capture

internal class KeyUpFactory : () -> CaptureEventHandler {

    override fun invoke(): CaptureEventHandler {

        return newCaptureEventHandler()

    }

    fun newCaptureEventHandler(): CaptureEventHandler {

        return DefaultCaptureEventHandler()

    }

    companion object {

        @JvmField
        val INSTANCE: KeyUpFactory = KeyUpFactory()

    }

}
