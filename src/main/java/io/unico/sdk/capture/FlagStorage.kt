package io.unico.sdk.capture

/** Where a flag value is read and written (FlagRepositoryImpl). */
interface FlagStorage {
    fun read(): Boolean

    fun write(value: Boolean)
}
