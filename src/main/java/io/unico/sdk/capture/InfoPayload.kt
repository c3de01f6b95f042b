package io.unico.sdk.capture

/** The info as InfoRepository hands it on: its four values as text. */
data class InfoPayload(val fields: Fields) {
    data class Fields(val primary: String, val secondary: String, val tertiary: String, val quaternary: String)
}
