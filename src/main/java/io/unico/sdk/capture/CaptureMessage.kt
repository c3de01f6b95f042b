package io.unico.sdk.capture

/** The titles and messages SessionMessages answers for each message mode. */
enum class CaptureMessage {
    PrimaryTitle,
    PrimaryMessage,
    PrimaryShortTitle,
    PrimaryDescription,
    SecondaryTitle,
    SecondaryMessage,
    SecondaryShortTitle,
    SecondaryDescription,
    TertiaryDescription;

    // Nothing in the tree gives the texts: the plainest neutral one, the entry's name, is used.
    fun text(): String = name
}
