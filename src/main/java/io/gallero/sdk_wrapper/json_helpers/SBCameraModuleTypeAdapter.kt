/*
 * Reads camera module names from JSON, with both BACK_WIDEST and BACK becoming CameraModule.BACK
 * and FRONT becoming FRONT; writing is inherited from SBGenericEnumTypeAdapter.
 */
package io.gallero.sdk_wrapper.json_helpers

import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk_wrapper.exceptions.SBExceptions

class SBCameraModuleTypeAdapter<T>(enumClass: Class<in T>) : SBGenericEnumTypeAdapter<T>(enumClass) {
    override fun readNonEmptyEnumValue(enumValue: String): T? {
        // Blank input never gets here, because the base read returns null first; any other string
        // throws SBWrapperTypeError.
        return when (enumValue) {
            "BACK_WIDEST" -> CameraModule.BACK as T
            "BACK" -> CameraModule.BACK as T
            "FRONT" -> CameraModule.FRONT as T
            else -> throw SBExceptions.SBWrapperTypeError(enumValue)
        }
    }
}
