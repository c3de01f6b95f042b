/*
 * Orientation of text on an image, as the text orientation recognizer reports it by code.
 */
package io.gallero.textorientation.model

enum class TextOrientation(val code: Int) {
    NONE(-1), UP(0), RIGHT(1), DOWN(2), LEFT(3);

    companion object {
        @JvmStatic
        fun getByCode(code: Int): TextOrientation = values().firstOrNull { it.code == code } ?: NONE
    }
}
