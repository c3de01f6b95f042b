/*
 * Reads connectivity state through one process-wide NetworkHelpers instance that keeps the Context
 * it was first created with. Instance properties fetch the ConnectivityManager again on each
 * access. They derive online status, network type and subtype from its active network info, using
 * the extension properties in NetworkHelpersKt. The companion creates the instance lazily under a
 * lock, and its shortcut members use MApp.appContext so callers need no Context. The constructor
 * is private, so the companion is the only way to get an instance.
 */
package delivery.borabora.helpers

import android.content.Context
import android.net.ConnectivityManager
import app.briletia.core.MApp
import app.briletia.core.extensions.connectivityManager

/**
 * A helper class for checking network connectivity and type.
 *
 * @constructor Creates a new instance with the given context.
 * @property appContext The context used to obtain system services.
 */
open class NetworkHelpers private constructor(private val appContext: Context) {
    /**
     * Returns the ConnectivityManager for the stored context.
     *
     * @return A ConnectivityManager instance.
     */
    val connectivityManager: ConnectivityManager
        get() = appContext.connectivityManager

    /**
     * Returns the type name of the active network, or an empty string if there is none.
     */
    val networkTypeName: String
        get() = connectivityManager.activeNetworkInfo?.typeName.orEmpty()

    /**
     * Returns the subtype name of the active network, or an empty string if there is none.
     */
    val networkSubtypeName: String
        get() = connectivityManager.activeNetworkInfo?.subtypeName.orEmpty()

    /**
     * Checks if the device has a network connection.
     *
     * @return true if the device has a network connection, false otherwise.
     */
    open val isOnline: Boolean
        get() = connectivityManager.hasNetworkConnection

    /**
     * Checks if the device has an active network connection or is connecting to a network.
     *
     * @return true if the device has an active network connection or is connecting, false otherwise.
     */
    open val isOnlineOrConnecting: Boolean
        get() = connectivityManager.hasNetworkConnectionOrConnecting

    /**
     * Run the given function block if the device is online, doing nothing otherwise.
     *
     * @param block The lambda function to execute when the device is online.
     */
    fun runIfOnline(block: () -> Unit) {
        // isOnline is read at call time, so the block runs once, and only if the active network is
        // connected at that moment. It is not retried when the device is offline.
        if (isOnline) {
            block.invoke()
        }
    }

    /**
     * Holds the single instance, and every entry point below goes through invoke.
     */
    companion object {

        // Singleton instance of NetworkHelpers.
        @Volatile
        private var INSTANCE: NetworkHelpers? = null

        /**
         * Returns the singleton instance of NetworkHelpers.
         *
         * @param context The context in which the helpers are used.
         * @return The singleton instance of NetworkHelpers.
         */
        fun getInstance(context: Context): NetworkHelpers {
            // Same result as calling NetworkHelpers(context) through the invoke operator.
            return invoke(context)
        }

        /**
         * Returns the singleton instance of NetworkHelpers, creating it on first use.
         *
         * @param context The context used when the instance is created.
         * @return The singleton instance of NetworkHelpers.
         */
        operator fun invoke(context: Context): NetworkHelpers {
            // The whole check runs inside synchronized(this), so at most one instance is ever
            // created, and the inner synchronized re-enters the lock already held. Only the
            // Context from the first call is stored, and later calls get that instance whatever
            // context they pass.
            return synchronized(this) {
                INSTANCE ?: synchronized(this) {
                    // also writes the new instance to the @Volatile field before returning it.
                    NetworkHelpers(context).also { INSTANCE = it }
                }
            }
        }

        /**
         * Returns whether the device is online.
         *
         * @param context The context used to get the singleton instance of NetworkHelpers.
         * @return True if the device is online, false otherwise.
         */
        fun isOnline(context: Context): Boolean {
            // The context matters only if no instance exists yet.
            return getInstance(context).isOnline
        }

        /**
         * Returns whether the device is online.
         *
         * @return True if the device is online, false otherwise.
         */
        val isOnline: Boolean
            inline get() {
                // MApp.appContext is used only when this access creates the instance, so the
                // property can be read without a Context.
                return getInstance(MApp.appContext).isOnline
            }

        /**
         * Returns the type name of the active network.
         *
         * @return The type name, or an empty string if there is no active network.
         */
        val networkTypeName: String
            get() {
                // Empty string when there is no active network, because of orEmpty in the instance
                // property.
                return getInstance(MApp.appContext).networkTypeName
            }


        /**
         * Returns the subtype name of the active network.
         *
         * @return The subtype name, or an empty string if there is no active network connection.
         */
        val networkSubtypeName: String
            get() {
                // Same fallback as networkTypeName: an empty string with no active network.
                return getInstance(MApp.appContext).networkSubtypeName
            }
    }
}
