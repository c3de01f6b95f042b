/*
 * MSI Plessey checksum choices in the JSON configurations, and their SDK values.
 */
package io.gallero.sdk.ui.configuration.json

import io.gallero.sdk.barcode.entity.MSIPlesseyChecksumAlgorithm

enum class JsonMSIPlesseyChecksumAlgorithm {
    NONE, MOD_10, MOD_11_IBM, MOD_11_NCR, MOD_1010, MOD_1110_IBM, MOD_1110_NCR;

    /**
     * Maps case by case instead of by name, because the SDK names are spelled differently:
     * MOD_11_IBM becomes Mod11IBM and NONE becomes None. A new constant here fails to compile
     * until a branch is added.
     */
    fun toSdk(): MSIPlesseyChecksumAlgorithm = when (this) {
        NONE -> MSIPlesseyChecksumAlgorithm.None
        MOD_10 -> MSIPlesseyChecksumAlgorithm.Mod10
        MOD_11_IBM -> MSIPlesseyChecksumAlgorithm.Mod11IBM
        MOD_11_NCR -> MSIPlesseyChecksumAlgorithm.Mod11NCR
        MOD_1010 -> MSIPlesseyChecksumAlgorithm.Mod1010
        MOD_1110_IBM -> MSIPlesseyChecksumAlgorithm.Mod1110IBM
        MOD_1110_NCR -> MSIPlesseyChecksumAlgorithm.Mod1110NCR
    }
}
