/*
 * Tracks a binding to ForegroundService. On connect it marks the connection as bound and keeps the
 * service instance from the local binder. It clears both fields when the connection is lost, and
 * only these callbacks can change them.
 */
package br.com.briletia

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder

import delivery.borabora.helpers.logi

class ForegroundServiceServiceConnection : ServiceConnection {

    var boundService = false
        private set

    var service: ForegroundService? = null
        private set

    override fun onServiceConnected(className: ComponentName, serviceBinder: IBinder) {
        boundService = true
        // This unchecked cast throws if the binder does not come from ForegroundService.
        val binder = serviceBinder as ForegroundService.LocalBinder
        service = binder.getService()

        logi(
            "onServiceConnected \n--> className: ${className.className} \n--> serviceBinder: $serviceBinder",
            "--> ForegroundServiceServiceConnection"
        )
    }

    override fun onServiceDisconnected(className: ComponentName) {
        boundService = false
        service = null
        logi(
            "onServiceDisconnected \n--> className: ${className.className}",
            "--> ForegroundServiceServiceConnection"
        )
    }
}
