package io.unico.sdk.capture

/** Runtime flags the request code reads (startActivities reads [onErrorAcessoBio]). */
object onRestoreInstanceState {
    // Nothing in the tree tells what turns this flag on: off (neutral).
    @JvmField
    val onErrorAcessoBio: Flag = Flag(false)

    class Flag(private val enabled: Boolean) {
        fun AcessoBioListener(): Boolean = enabled
    }
}
