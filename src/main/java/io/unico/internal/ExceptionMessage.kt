/*
 * Gets the failure's message from a Result; a success or a null message becomes the text "null"
 * through toString.
 */
package io.unico.internal

import io.unico.liveness.sdk.exceptions.LicenseException

internal object ExceptionMessage : (Result<*>) -> CharSequence {
    override fun invoke(result: Result<*>): CharSequence {
        val error = result.exceptionOrNull()
        val exceptionMsg = when (error) {
            is LicenseException -> error.message
            else -> error?.message
        }
        return exceptionMsg.toString()
    }
}
