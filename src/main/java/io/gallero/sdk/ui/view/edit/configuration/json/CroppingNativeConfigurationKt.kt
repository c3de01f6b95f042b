/*
 * Yields a one-element PageParam list when page is set, and an empty list otherwise.
 */
@file:JvmName("CroppingNativeConfigurationKt")

package io.gallero.sdk.ui.view.edit.configuration.json

fun CroppingNativeConfiguration.getIterator(): List<CroppingNativeParam> = listOfNotNull(
    page?.let { CroppingNativeParam.PageParam(it) }
)
