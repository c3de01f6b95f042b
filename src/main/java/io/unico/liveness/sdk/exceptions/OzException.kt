package io.unico.liveness.sdk.exceptions

/**
 * Error reported by the liveness SDK. [apiErrorCode] is the server's (or SDK's) numeric code when one is known;
 * callers fall back to their own code when it is null.
 */
open class OzException @JvmOverloads constructor(
    message: String?,
    cause: Throwable? = null,
    val apiErrorCode: Int? = null
) : Exception(message, cause) {

    constructor(apiErrorCode: Int, message: String?) : this(message, null, apiErrorCode)

    constructor(cause: Throwable) : this(cause.message, cause)
}
