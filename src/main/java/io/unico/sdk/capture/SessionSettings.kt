package io.unico.sdk.capture

/** The session settings ConfigRepositoryImpl reads (whether a stored config may be used) and updates from a fetch. */
interface SessionSettings {
    fun isCacheEnabled(): Boolean

    fun update(settings: Any?)
}
