package io.unico.sdk.capture

interface ResponseParser {
    fun parse(data: String?): Outcome<ParsedMap>
}
