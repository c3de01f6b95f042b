package io.unico.sdk.capture

/** The result of a package request (RequestContract.Handler.onResult; no member is read in the tree). */
interface RequestResult {
    /** A request that answered a value (CaptureStringListener hands it to its listener). */
    class Success(private val value: Any?) : RequestResult {
        fun value(): Any? = value
    }

    /** A request that failed (CaptureStringListener reports its error). */
    class Failure(private val error: Any?) : RequestResult {
        fun error(): Any? = error
    }
}
