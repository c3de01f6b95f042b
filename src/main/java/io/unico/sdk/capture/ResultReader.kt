package io.unico.sdk.capture

/** Reads the outcome of a finished capture (LivenessResultReader reads the liveness activity's result). */
interface ResultReader {
    fun read(): ReadOutcome
}
