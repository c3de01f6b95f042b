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
    // The entry's number only keeps the enum's constructor apart from the method of the same name (Kotlin
    // rejects a nested class whose constructor has the signature of a member function).
    enum class onUserClosedCameraManually(private val number: Int) { onUserClosedCameraManually(0) }

    enum class AcessoBioListener { onErrorAcessoBio }

    fun onSystemClosedCameraTimeoutSession(): onUserClosedCameraManually = kind

    fun onUserClosedCameraManually(): AcessoBioListener = method

    fun onSystemChangedTypeCameraTimeoutFaceInference(): Any? = arguments
}
