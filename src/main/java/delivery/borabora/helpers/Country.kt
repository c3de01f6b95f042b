/*
 * Describes a supported country by code, language tag and dialing prefix, with BR and MX as
 * singleton instances.
 */
package delivery.borabora.helpers

interface Country {
    val code: String
    val language: String
    val areaCode: Int

    object BR: Country {
        override val code: String = "BR"
        override val language: String = "pt"
        override val areaCode: Int = 55
    }

    object MX: Country {
        override val code: String = "MX"
        override val language: String = "es"
        override val areaCode: Int = 52
    }
}
