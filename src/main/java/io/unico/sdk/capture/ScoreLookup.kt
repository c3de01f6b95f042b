package io.unico.sdk.capture

/** Looks a score up by its key, null when none is held (EncodedScoreProvider). */
interface ScoreLookup {
    fun lookup(key: String): Number?
}
