package io.unico.sdk.capture

/** Gives the capture screen's title/message pair and description for the current [mode]. */
internal interface MessageProvider {
    var mode: MessageMode

    fun messagesFor(mode: MessageKind?): Pair<String, String?>

    fun describe(): String
}
