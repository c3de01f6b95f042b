package io.unico.sdk.capture

/**
 * Default implementation of [FocusHolder] for managing the current [FocusNode].
 */
class FocusHolderImpl : FocusHolder {
    private var focusNode: FocusNode? = null

    override fun assign(node: FocusNode) {
        focusNode = node
    }

    override fun current(): FocusNode? {
        return focusNode
    }

    override fun clear() {
        focusNode = null
    }
}
