package br.com.briletia.broadcast

import android.content.Intent
import android.net.NetworkCapabilities
import br.com.briletia.JobsHost
import com.webengage.sdk.android.WebEngage
import delivery.borabora.helpers.NetworkHelpers
import delivery.borabora.workers.WorkerUpdateFcmToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class AppFirebaseMessagingReceiverTest {

    private fun push(vararg data: Pair<String, String>) = Intent("com.google.android.c2dm.intent.RECEIVE")
        .putExtra("from", "100000000000").apply { data.forEach { (k, v) -> putExtra(k, v) } }

    @Test
    fun pushesReachServiceAndWebEngageAndTokenReachesBackend() {
        JobsHost.startApp()
        val app = RuntimeEnvironment.getApplication()

        // A command push: the hub connection starts, as its cmd asks.
        app.sendOrderedBroadcast(push("cmd" to "bb.service.connect", "cmd_id" to "17"), null)
        JobsHost.idle()
        JobsHost.runServices()
        assertTrue(JobsHost.serviceDart().calls.any { it.method == "main.connectInHub" && it.arguments.toString().contains(JobsHost.TOKEN) })

        // A WebEngage push goes to its SDK.
        val before = WebEngage.get().received.size
        app.sendOrderedBroadcast(push("source" to "webengage", "message_data" to "{}"), null)
        JobsHost.idle()
        assertEquals(before + 1, WebEngage.get().received.size)

        // The FCM token the messaging start got is sent to the user BFF for the signed-in rider.
        // The device's network is up and validated, as the worker's constraint asks.
        val connectivity = NetworkHelpers.getInstance(app).connectivityManager
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
        WorkerUpdateFcmToken.run(app, "fcm-token-xyz")
        assertTrue(androidx.work.WorkManager.getInstance(app).getWorkInfosForUniqueWork(WorkerUpdateFcmToken.UNIQUE_WORK_NAME).get().toString() + JobsHost.backend.fcmTokens, JobsHost.await(10_000) { JobsHost.backend.fcmTokens[JobsHost.TOKEN] == "fcm-token-xyz" })
    }
}
