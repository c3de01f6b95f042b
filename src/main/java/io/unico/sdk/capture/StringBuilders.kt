package io.unico.sdk.capture

// Outlined message step: appends the interned last piece to the builder the caller filled, returns the whole text.
object StringBuilders {
    @JvmStatic
    fun appendAndBuild(text: String, builder: StringBuilder): String = app.util.GeneralHelpers.appendAndBuild(text, builder)
}
