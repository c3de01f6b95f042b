package io.unico.sdk.capture

/**
 * A call setMediaController dispatches: its kind, its method and its arguments (a map for the one method the tree
 * names). The enums hold the entries the dispatcher names, no more.
 */
class getParams(
    private val kind: onUserClosedCameraManually,
    private val method: AcessoBioListener,
    private val arguments: Any?,
) {
    enum class onUserClosedCameraManually { onUserClosedCameraManually }

    enum class AcessoBioListener { onErrorAcessoBio }

    fun onSystemClosedCameraTimeoutSession(): onUserClosedCameraManually = kind

    fun onUserClosedCameraManually(): AcessoBioListener = method

    fun onSystemChangedTypeCameraTimeoutFaceInference(): Any? = arguments
}
