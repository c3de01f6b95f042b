package io.unico.sdk.capture

/** Loads the raw map data for a locale (ParsedMapFetcher hands it to its [ResponseParser]). */
interface MapLoader {
    suspend fun loadMap(locale: String?): String?
}
