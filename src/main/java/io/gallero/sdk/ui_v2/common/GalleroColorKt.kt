/*
 * Checks only shape: a "#" plus six or eight characters, without checking that they are hex
 * digits.
 */
@file:JvmName("GalleroColorKt")

package io.gallero.sdk.ui_v2.common

internal val String.isColor: Boolean
    get() = startsWith("#") && (length == 7 || length == 9)

internal val String.isColorWithAlpha: Boolean
    get() = startsWith("#") && length == 9
