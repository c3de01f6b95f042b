/*
 * Barcode engine choices in the JSON configurations, and their SDK values.
 */
package io.gallero.sdk.ui.configuration.json

import io.gallero.sdk.barcode.entity.EngineMode

enum class JsonEngineMode {
    LEGACY_FAST, NEXT_GEN;

    fun toSdk(): EngineMode = when (this) {
        LEGACY_FAST -> EngineMode.LegacyFast
        NEXT_GEN -> EngineMode.NextGen
    }
}
