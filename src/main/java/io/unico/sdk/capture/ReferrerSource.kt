package io.unico.sdk.capture

/** Keeps the install referrer (ReferrerHolder). */
interface ReferrerSource {
    fun getReferrer(): String
    fun setReferrer(str: String?)
}
