package io.unico.sdk.capture

// The outlined message steps under the names the capture files call them with (MessageFormatter.StringBuilders...,
// MessageFormatter.GeneralHelpers...): both append the interned last piece and return the builder's whole text.
object MessageFormatter {
    val StringBuilders = io.unico.sdk.capture.StringBuilders

    object GeneralHelpers {
        @JvmStatic
        fun appendInterned(text: String, builder: StringBuilder): String = app.util.GeneralHelpers.appendInterned(text, builder)
    }
}
