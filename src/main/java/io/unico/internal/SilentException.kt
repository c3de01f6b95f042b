/*
 * Defines a runtime exception whose printed form shows neither a message nor where it was thrown.
 */
package io.unico.internal

/**
 * Exception whose stack trace is replaced by a single empty frame instead of the real one,
 * and whose string form is empty.
 */
internal class SilentException : RuntimeException() {

    override fun fillInStackTrace(): Throwable {
        stackTrace = arrayOf(StackTraceElement("", "", "", 0))
        return this
    }

    override fun toString(): String = ""

}
