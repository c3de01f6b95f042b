package io.gallero.sdk.ui_v2.barcode.configuration

/** Checksum used to validate MSI Plessey codes. */
enum class MSIPlesseyChecksumAlgorithm {
    NONE,
    MOD_10,
    MOD_11_IBM,
    MOD_11_NCR,
    MOD_1010,
    MOD_1110_IBM,
    MOD_1110_NCR;

    fun toJson(): String = name

    companion object {
        @JvmStatic
        fun fromJson(json: String) = valueOf(json)
    }
}
