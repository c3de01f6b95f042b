package io.unico.sdk.capture

/**
 * The backend's answer to the capture-configuration request, as Gson reads it (CaptureConfigRepositoryImpl). The
 * tree gives neither the wire names nor the value types beyond what the repository reads: the fields carry the
 * repository's names, texts as String, flags as Boolean, the timeout as Long.
 */
class CaptureConfigDto {
    class Response(
        val primaryText: String? = null,
        val secondaryText: String? = null,
        val settings: Settings? = null,
        val timeout: Long? = null,
        private val features: Features? = null,
    ) {
        class Settings(
            val primaryFlag: Boolean? = null,
            val secondaryFlag: Boolean? = null,
            val tertiaryFlag: Boolean? = null,
            val entryGroup: EntryGroup? = null,
        )

        class EntryGroup(val entries: List<Entry>? = null)

        class Entry(val key: String? = null, val value: String? = null)

        class Features(
            val primaryFeature: Boolean? = null,
            val secondaryFeature: Boolean? = null,
            val tertiaryFeature: Boolean? = null,
        )

        companion object {
            /**
             * The shrinker-merged accessor the repository calls: its one case (the only keys called) reads the
             * response's features.
             */
            @JvmStatic
            fun dispatch(args: Array<Any>, key: Int, mask: Int, seed: Int): Any? = (args[0] as Response).features
        }
    }
}
