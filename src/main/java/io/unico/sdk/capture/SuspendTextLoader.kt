package io.unico.sdk.capture

/** Fetches a text, null when there is none (DecryptedTextSource). */
interface SuspendTextLoader {
    suspend fun fetch(): String?
}
