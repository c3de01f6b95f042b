package io.gallero.sdk.ui_v2.barcode.configuration

/** How the customer field of Australia Post codes is read. */
enum class AustraliaPostCustomerFormat {
    NUMERIC,
    ALPHA_NUMERIC;

    fun toJson(): String = name

    companion object {
        @JvmStatic
        fun fromJson(json: String) = valueOf(json)
    }
}
