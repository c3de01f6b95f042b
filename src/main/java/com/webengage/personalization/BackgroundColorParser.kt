/*
 * Maps a background value to a color int through ViewUtils2.parseColorOrNull when it contains '#', and to
 * an empty string otherwise, so callers must check the type of the result.
 */
package com.webengage.personalization

object BackgroundColorParser {

    /**
     * This utility function takes background value, and responds with Color int if it is
     * a hex code else it returns an empty string
     */
    fun parseBackground(background: String): Any {
        return if (background.contains("#")) {
            ViewUtils2.run { background.parseColorOrNull() } ?: ""
        } else {
            ""
        }
    }
}
