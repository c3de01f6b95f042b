/*
 * Contract to display error labels and return the current ones, possibly null.
 */
package io.unico.sdk.capture

interface PopupErrorListener {
    fun showErrors(labels: List<String>)

    fun errors(): List<String>?
}
