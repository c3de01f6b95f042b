/*
 * Forwards a string value to every listener of the ColorSource as the color for the DEFAULT target
 * key, returning true, or null when the value is null.
 */
package io.unico.sdk.capture

class ColorNotifier(private val source: ColorSource) : ValueHandler {
    override fun handle(value: Any?): Any? {
        // The cast accepts only a String or null; any other type throws ClassCastException.
        return notifyColors(value as String?)
    }

    private fun notifyColors(box: String?): Boolean? {
        if (box != null) {
            source.listeners().forEach {
                it.onColor(ColorTarget.DEFAULT.key(), box)
            }
            return true
        } else {
            return null
        }
    }
}
