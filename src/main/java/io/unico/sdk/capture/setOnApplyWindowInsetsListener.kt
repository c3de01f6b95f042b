/*
 * Extracts a string from a result that must be the onErrorAcessoBio variant holding a
 * getNextClusterForwardId; any Exception, including a failed cast, yields an empty string.
 */
@file:JvmName("setOnApplyWindowInsetsListener")

package io.unico.sdk.capture

fun onSystemClosedCameraTimeoutSession(result: isKeyboardNavigationCluster<getNextClusterForwardId>): String {

    return try {
        val categoryResult = (result as isKeyboardNavigationCluster.onErrorAcessoBio<*>)
            .onSystemClosedCameraTimeoutSession() as getNextClusterForwardId

        categoryResult.onSystemClosedCameraTimeoutSession()

    } catch (e: Exception) {
        ""
    }

}
