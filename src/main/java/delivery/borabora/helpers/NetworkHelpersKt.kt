/*
 * Adds two ConnectivityManager extension properties that reduce the active network's state to a
 * Boolean, compiled into NetworkHelpersKt for Java callers.
 */
@file:JvmName("NetworkHelpersKt")

package delivery.borabora.helpers

import android.net.ConnectivityManager

/**
 * Checks if there is a network connection using the ConnectivityManager.
 *
 * Requires the ACCESS_NETWORK_STATE permission in the manifest:
 * <uses-permission android:name="android.permission.ACCESS_NETWORK_STATE" />
 *
 * @receiver ConnectivityManager
 * @return true if there is a network connection, false otherwise.
 */
val ConnectivityManager.hasNetworkConnection: Boolean
    get() {
        // activeNetworkInfo is null when there is no active network, and comparing with true turns
        // that null into false.
        return this.activeNetworkInfo?.isConnected == true
    }

/**
 * Checks if there is a network connection using the ConnectivityManager.
 * or is Connecting.
 *
 * Requires the ACCESS_NETWORK_STATE permission in the manifest:
 * <uses-permission android:name="android.permission.ACCESS_NETWORK_STATE" />
 *
 * @receiver ConnectivityManager
 * @return true if there is a network connection or one is being established, false otherwise.
 */
val ConnectivityManager.hasNetworkConnectionOrConnecting: Boolean
    get() {
        // Differs from hasNetworkConnection only by also counting a network that is still being
        // set up, so it can be true before traffic can flow.
        return this.activeNetworkInfo?.isConnectedOrConnecting == true
    }
