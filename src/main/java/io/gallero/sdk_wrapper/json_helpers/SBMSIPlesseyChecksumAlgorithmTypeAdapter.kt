/*
 * Reads MSI Plessey checksum algorithm names from JSON through a fixed table that maps snake upper
 * case strings, such as MOD_11_NCR, to SDK constants; writing is inherited from the base adapter.
 */
package io.gallero.sdk_wrapper.json_helpers

import io.gallero.sdk.barcode.entity.MSIPlesseyChecksumAlgorithm
import io.gallero.sdk_wrapper.exceptions.SBExceptions

class SBMSIPlesseyChecksumAlgorithmTypeAdapter<T>(enumClass: Class<in T>): SBGenericEnumTypeAdapter<T>(enumClass) {
    override fun readNonEmptyEnumValue(enumValue: String): T? {
        // Only the seven listed strings are accepted, the match is case sensitive, and any other
        // string throws SBWrapperTypeError.
        return when(enumValue) {
            "MOD_10" -> MSIPlesseyChecksumAlgorithm.Mod10 as T
            "NONE" -> MSIPlesseyChecksumAlgorithm.None as T
            "MOD_11_NCR" -> MSIPlesseyChecksumAlgorithm.Mod11NCR as T
            "MOD_11_IBM" -> MSIPlesseyChecksumAlgorithm.Mod11IBM as T
            "MOD_1010" -> MSIPlesseyChecksumAlgorithm.Mod1010 as T
            "MOD_1110_NCR" -> MSIPlesseyChecksumAlgorithm.Mod1110NCR as T
            "MOD_1110_IBM" -> MSIPlesseyChecksumAlgorithm.Mod1110IBM as T
            else -> throw SBExceptions.SBWrapperTypeError(enumValue)
        }
    }
}
