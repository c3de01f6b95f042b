package io.unico.sdk.capture

/** The info an InfoSource collects: four values (InfoRepository puts them into an InfoPayload in this order). */
interface InfoData {
    fun primary(): Any?

    fun secondary(): Any?

    fun tertiary(): Any?

    fun quaternary(): String?

    companion object {
        /** Shrinker-merged accessor: its one case used (InfoRepository) reads the fourth value of args[0]. */
        @JvmStatic
        fun readProperty(args: Array<Any?>, first: Int, second: Int, third: Int): Any? =
            (args[0] as InfoData).quaternary()
    }
}
