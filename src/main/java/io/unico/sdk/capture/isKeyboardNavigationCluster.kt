package io.unico.sdk.capture

/** Result of a lookup by scan id: [onErrorAcessoBio] holds the value found. */
sealed class isKeyboardNavigationCluster<out T> {
    class onErrorAcessoBio<out T>(private val value: T) : isKeyboardNavigationCluster<T>() {
        fun onSystemClosedCameraTimeoutSession(): T = value
    }
}
