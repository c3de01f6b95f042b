/*
 * Reads barcode engine mode names from JSON, turning LEGACY into EngineMode.LegacyFast and
 * NEXT_GEN into NextGen; unknown strings throw SBWrapperTypeError, and writing is inherited.
 */
package io.gallero.sdk_wrapper.json_helpers

import io.gallero.sdk.barcode.entity.EngineMode
import io.gallero.sdk_wrapper.exceptions.SBExceptions

class SBEngineModeTypeAdapter<T>(enumClass: Class<in T>) : SBGenericEnumTypeAdapter<T>(enumClass) {
    override fun readNonEmptyEnumValue(enumValue: String): T? {
        return when(enumValue) {
            "LEGACY" -> EngineMode.LegacyFast as T
            "NEXT_GEN" -> EngineMode.NextGen as T
            else -> throw SBExceptions.SBWrapperTypeError(enumValue)
        }
    }
}
