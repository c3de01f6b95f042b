/*
 * Logger that drops everything (logging switched off).
 */
package io.gallero.sdk.util.log

/**
 * Every call returns at once. Logging calls cost nothing while this logger is installed, and no
 * text reaches android.util.Log.
 */
class StubLogger : Logger {
    override fun d(tag: String, msg: String?) = Unit
    override fun i(tag: String, msg: String?) = Unit
    override fun w(tag: String, msg: String?) = Unit
    override fun e(tag: String, msg: String?) = Unit
    override fun logException(e: Throwable) = Unit
}
