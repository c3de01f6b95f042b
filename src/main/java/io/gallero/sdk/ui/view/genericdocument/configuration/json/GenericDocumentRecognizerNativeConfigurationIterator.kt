/*
 * Turns the native configuration into a list that holds CancelButtonIcon with the id when one is
 * set, and an empty list otherwise.
 */
@file:JvmName("GenericDocumentRecognizerNativeConfigurationKt")

package io.gallero.sdk.ui.view.genericdocument.configuration.json

fun GenericDocumentRecognizerNativeConfiguration.getIterator(): List<GenericDocumentRecognizerNativeParam> {
    return listOfNotNull(
        cancelButtonIcon?.let { GenericDocumentRecognizerNativeParam.CancelButtonIcon(it) }
    )
}
