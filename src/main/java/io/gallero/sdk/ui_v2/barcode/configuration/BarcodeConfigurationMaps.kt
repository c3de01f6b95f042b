/*
 * Readers for the barcode configuration maps: each gives null when the key is absent (or holds
 * another type), so a class keeps its default for that field.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import io.gallero.sdk.ui_v2.common.GalleroColor

@Suppress("UNCHECKED_CAST")
internal fun Map<String, Any?>.obj(key: String): Map<String, Any?>? = this[key] as? Map<String, Any?>

internal fun Map<String, Any?>.color(key: String): GalleroColor? = (this[key] as? String)?.let { GalleroColor(it, false) }

internal fun Map<String, Any?>.bool(key: String): Boolean? = this[key] as? Boolean

internal fun Map<String, Any?>.int(key: String): Int? = (this[key] as? Number)?.toInt()

internal fun Map<String, Any?>.str(key: String): String? = this[key] as? String
