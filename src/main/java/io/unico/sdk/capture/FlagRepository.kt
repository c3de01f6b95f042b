package io.unico.sdk.capture

/** A stored on/off flag (FlagRepositoryImpl keeps it in a [FlagStorage]). */
interface FlagRepository {
    fun isEnabled(): Boolean

    fun setEnabled(value: Boolean)
}
