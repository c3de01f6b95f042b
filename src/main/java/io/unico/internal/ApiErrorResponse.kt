package io.unico.internal

/** Error body of the analysis server as ErrorReportCoroutine reads it (Gson): a title and a detail. */
internal class ApiErrorResponse(
    private val title: String?,
    private val detail: String?
) {
    fun title(): String? = title

    fun detail(): String? = detail
}
