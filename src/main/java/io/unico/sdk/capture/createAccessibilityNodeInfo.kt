package io.unico.sdk.capture

/**
 * Shared holder setLabelFor hands its node-info initializer to when it is built (its only caller); it keeps the
 * last one handed over. Nothing in the tree reads it back.
 */
class createAccessibilityNodeInfo {
    var nodeInfo: NodeInfoInitializer? = null
        private set

    fun onSystemChangedTypeCameraTimeoutFaceInference(info: NodeInfoInitializer) {
        nodeInfo = info
    }

    companion object {
        @JvmField
        val AcessoBioListener = createAccessibilityNodeInfo()
    }
}
