package io.unico.sdk.capture

/** The current challenge EventRouter puts in an event's payload (empty text when none). */
object ChallengeStore {
    // Nothing in the tree sets a challenge: none is held until one is.
    @Volatile
    private var challenge: String? = null

    @JvmStatic
    fun current(): String? = challenge
}
