/*
 * Holds the process-wide licence manager. Before initializeSapManager runs, getInstance returns a
 * manager without a context, which reports that no licence is set.
 */
package io.gallero.sdk.security

import android.app.Application
import io.gallero.sap.SapManager

object SapSingleton {
    @Volatile
    private var instance: SapManager? = null

    @JvmStatic
    fun initializeSapManager(application: Application) {
        instance = SapManager(application)
    }

    @JvmStatic
    fun getInstance(): SapManager = instance ?: SapManager(null)
}
