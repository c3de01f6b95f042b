/*
 * How far the scan of a two-sided document has come.
 */
package io.gallero.sdk.ui.view.genericdocument

enum class DocumentRecognitionStep {
    INITIAL,
    FRONT_DONE,
    BACK_DONE,
    ALL_DONE,
}
