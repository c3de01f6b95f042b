/*
 * Compose-immutable holder of a single boolean flag that defaults to false.
 */
package io.gallero.sdk.ui_v2.document.configuration

import androidx.compose.runtime.Immutable

@Immutable
data class DocumentNativeConfiguration(
    val testField: Boolean = false
)
