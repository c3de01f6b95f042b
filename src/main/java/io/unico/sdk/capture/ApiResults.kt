package io.unico.sdk.capture

/** Static forms of [ApiResult]'s accessors (ModeRequestHandler). */
object ApiResults {
    @JvmStatic
    fun <T> valueOrNull(result: ApiResult<T>): T? = result.valueOrNull()

    /** The error of a failed result. */
    @JvmStatic
    fun errorOf(result: ApiResult<*>): ErrorInfo = (result as ApiResult.Failure).error
}
