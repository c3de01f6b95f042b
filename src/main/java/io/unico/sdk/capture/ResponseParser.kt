package io.unico.sdk.capture

import java.lang.reflect.Type

interface ResponseParser {
    fun parse(data: String?): Outcome<ParsedMap>

    /** Reads a plain request's response as [type] (ModeRequestHandler). */
    fun <T> parse(response: ApiResponse, type: Type): ApiResult<T>
}
