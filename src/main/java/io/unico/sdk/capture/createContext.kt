/*
 * Implements getExternalCacheDirs by running three checks, one per collaborator, and combining
 * them with AND. Each check converts its input through that collaborator's AcessoBioListener and
 * passes the result to setTaskDescription.onSystemClosedCameraTimeoutSession.
 */
package io.unico.sdk.capture

 class createContext internal constructor(
    private val onSystemClosedCameraTimeoutSession: sendBroadcastWithMultiplePermissions,
    private val user: removeStickyBroadcastAsUser,
    private val onSystemChangedTypeCameraTimeoutFaceInference: sendOrderedBroadcast
) : getExternalCacheDirs {
    private fun onUserClosedCameraManually(t: getApplicationContext): Boolean {
        return setTaskDescription.onSystemClosedCameraTimeoutSession(onSystemClosedCameraTimeoutSession.AcessoBioListener(t))
    }

    private fun onSystemChangedTypeCameraTimeoutFaceInference(s: String): Boolean {
        return setTaskDescription.onSystemClosedCameraTimeoutSession(user.AcessoBioListener(s))
    }

    private fun onSystemClosedCameraTimeoutSession(t: getText): Boolean {
        return setTaskDescription.onSystemClosedCameraTimeoutSession(onSystemChangedTypeCameraTimeoutFaceInference.AcessoBioListener(t))
    }

    override fun onSystemChangedTypeCameraTimeoutFaceInference(
        s: String,
        t: getApplicationContext,
        t2: getText
    ): Boolean {
        // All three checks are stored before they are combined, so every collaborator is called
        // even when an earlier check returns false; inlining them into the && expression would
        // skip the later calls.
        val onUserClosedCameraManually = onUserClosedCameraManually(t)
        val onSystemChangedTypeCameraTimeoutFaceInference = onSystemChangedTypeCameraTimeoutFaceInference(s)
        val onSystemClosedCameraTimeoutSession = onSystemClosedCameraTimeoutSession(t2)
        return onUserClosedCameraManually && onSystemChangedTypeCameraTimeoutFaceInference && onSystemClosedCameraTimeoutSession
    }
}
