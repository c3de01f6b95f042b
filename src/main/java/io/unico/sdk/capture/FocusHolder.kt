package io.unico.sdk.capture

/** Holds the current [FocusNode] (FocusHolderImpl). */
interface FocusHolder {
    fun assign(node: FocusNode)

    fun current(): FocusNode?

    fun clear()
}
