/*
 * Gson factory that supplies custom adapters for four SDK enum types: license Status, EngineMode,
 * MSIPlesseyChecksumAlgorithm and CameraModule.
 */
package io.gallero.sdk_wrapper.json_helpers

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import io.gallero.sap.Status
import io.gallero.sdk.barcode.entity.EngineMode
import io.gallero.sdk.barcode.entity.MSIPlesseyChecksumAlgorithm
import io.gallero.sdk.camera.CameraModule

class SBGenericEnumTypeAdapterFactory: TypeAdapterFactory {
    override fun <T> create(gson: Gson?, type: TypeToken<T>): TypeAdapter<T>? {
        val rawType = type.rawType
        val isEnum: Boolean = rawType.isEnum
        // For every other type it returns null, which tells Gson to use another factory or its
        // default adapter.
        return when {
            isEnum && rawType == Status::class.java -> SBLicenseStateTypeAdapter<T>(rawType)
            isEnum && rawType == EngineMode::class.java -> SBEngineModeTypeAdapter<T>(rawType)
            isEnum && rawType == MSIPlesseyChecksumAlgorithm::class.java -> SBMSIPlesseyChecksumAlgorithmTypeAdapter<T>(rawType)
            isEnum && rawType == CameraModule::class.java -> SBCameraModuleTypeAdapter<T>(rawType)
            else -> null
        }
    }
}
