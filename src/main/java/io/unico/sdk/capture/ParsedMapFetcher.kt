/*
 * Loads map data for the given locale and returns the parser's outcome unchanged.
 */
package io.unico.sdk.capture

class ParsedMapFetcher(
    private val responseParser: ResponseParser,
    private val mapLoader: MapLoader
) {

    suspend fun fetch(locale: String?): Outcome<ParsedMap> {
        val data = mapLoader.loadMap(locale)
        return responseParser.parse(data)
    }
}
