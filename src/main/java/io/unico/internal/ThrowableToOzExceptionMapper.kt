/*
 * Maps any Throwable to an OzException carrying its message, with the throwable as cause.
 */
package io.unico.internal

import io.unico.liveness.sdk.exceptions.OzException

internal object ThrowableToOzExceptionMapper : (Throwable) -> OzException {

    override fun invoke(p1: Throwable): OzException {
        return OzException(p1.message, p1)
    }
}
