/*
 * GS1 handling choices in the JSON configurations, and their SDK values (same names).
 */
package io.gallero.sdk.ui.configuration.json

import io.gallero.sdk.barcode.entity.Gs1Handling

enum class JsonGs1HandlingMode {
    NONE, PARSE, VALIDATE_STRUCTURE, DECODE_STRUCTURE, VALIDATE_FULL, DECODE_FULL;

    fun toSdk(): Gs1Handling = Gs1Handling.valueOf(name)
}
