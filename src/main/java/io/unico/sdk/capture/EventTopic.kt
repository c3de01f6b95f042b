package io.unico.sdk.capture

/** The topic events are sent under (EventDispatcher sends Defaults' capture topic). */
enum class EventTopic {
    Defaults;

    // Nothing in the tree gives the topic text: the plainest neutral one, the entry's name, is used.
    fun capture(): String = name
}
