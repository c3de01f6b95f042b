package io.unico.sdk.capture

/** Answers a score, null when there is none (EncodedScoreProvider). */
interface ScoreProvider {
    fun score(): Double?
}
