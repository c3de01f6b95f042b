/*
 * Where the fatal-hangs feature gets its parts: configuration and its store, the hang cache, the sync to the
 * server, the monitor thread. [baseUrl] is the server the hangs are sent to (a setting; the SDK's API by default).
 */
package com.instabug.fatalhangs.di

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.instabug.commons.configurations.ConfigurationStore
import com.instabug.commons.preferences.PreferencesUtils
import com.instabug.fatalhangs.configuration.FatalHangsConfiguration
import com.instabug.fatalhangs.model.FatalHang
import com.instabug.library.Instabug
import com.instabug.library.networkv2.NetworkManager
import com.instabug.library.networkv2.RequestResponse
import com.instabug.library.networkv2.request.Constants
import com.instabug.library.networkv2.request.Request
import com.instabug.library.util.threading.PoolProvider
import java.io.File
import java.util.UUID
import java.util.concurrent.Executor
import org.json.JSONObject

object FatalHangsLocator {
    @JvmStatic
    var baseUrl: String = Constants.BASE_URL

    private val configuration = FatalHangsConfiguration()
    private val configurationStore = FatalHangsConfigurationStore(configuration)
    private val cacheManager = FatalHangsCacheManager()
    private val syncManager = FatalHangsSyncManager(cacheManager)

    fun getConfigurationStore(): ConfigurationStore = configurationStore
    fun getFatalHangsConfiguration(): FatalHangsConfiguration = configuration
    fun getFatalHangsCacheManager(): FatalHangsCacheManager = cacheManager
    fun getSyncManager(): FatalHangsSyncManager = syncManager
    fun getExecutor(): Executor? = PoolProvider.getSingleThreadExecutor("fatal-hangs")
    fun getContext(): Context? = Instabug.getApplicationContext()
    fun createMonitorThread(callback: (FatalHang) -> Unit): Thread = FatalHangMonitorThread(configuration.sensitivity, callback)
}

/** Keeps the features response's "fatal_hangs" object ({"enabled", "sensitivity"}) and the repro modes. */
class FatalHangsConfigurationStore(private val configuration: FatalHangsConfiguration) : ConfigurationStore {
    private var enabled by PreferencesUtils.preference("fatal_hangs_enabled" to false)
    private var sensitivity by PreferencesUtils.preference("fatal_hangs_sensitivity" to FatalHangsConfiguration.DEFAULT_SENSITIVITY)

    override fun loadConfigurations() {
        configuration.enabled = enabled
        configuration.sensitivity = sensitivity
    }

    override fun handleConfiguration(response: String) {
        val fatalHangs = JSONObject(response).optJSONObject("fatal_hangs")
        enabled = fatalHangs?.optBoolean("enabled", false) ?: false
        sensitivity = fatalHangs?.optLong("sensitivity", FatalHangsConfiguration.DEFAULT_SENSITIVITY) ?: FatalHangsConfiguration.DEFAULT_SENSITIVITY
        loadConfigurations()
    }

    override fun handle(modes: Map<*, *>) {
        configuration.setReproStepsAvailable(((modes[configuration.reproProxyAuthId] as? Int) ?: 0) > 0)
    }
}

/** Hangs not yet sent, one JSON file each under the app's files folder. */
class FatalHangsCacheManager {
    private fun directory(context: Context?) = context?.let { File(it.filesDir, "fatal_hangs").apply { mkdirs() } }

    fun insert(hang: FatalHang, context: Context?) {
        directory(context)?.let { File(it, hang.id + ".json").writeText(hang.toJson().toString()) }
    }

    fun retrieve(context: Context?): List<FatalHang> =
        directory(context)?.listFiles()?.sortedBy { it.name }?.map { FatalHang.fromJson(JSONObject(it.readText())) }.orEmpty()

    fun delete(id: String, context: Context?) {
        directory(context)?.let { File(it, "$id.json").delete() }
    }

    /** Drops the hangs still waiting, as the feature is off. */
    fun handlePendingHangs(context: Context?) {
        directory(context)?.listFiles()?.forEach { it.delete() }
    }
}

/** Sends each cached hang to [FatalHangsLocator.baseUrl] and removes it from the cache once the server took it. */
class FatalHangsSyncManager(private val cache: FatalHangsCacheManager) {
    private val networkManager = NetworkManager()

    fun sync() {
        val context = FatalHangsLocator.getContext()
        cache.retrieve(context).forEach { hang ->
            val request = Request.Builder().url(FatalHangsLocator.baseUrl + "/crashes/fatal_hangs").method("POST")
                .setRequestBodyJsonObject(hang.toJson()).build()
            networkManager.doRequestOnSameThread(1, request, true, object : Request.Callbacks<RequestResponse, Throwable> {
                override fun onSucceeded(response: RequestResponse?) = cache.delete(hang.id, context)
                override fun onFailed(error: Throwable?) = Unit
            })
        }
    }
}

/**
 * Posts a tick to the main thread and waits [sensitivity] ms; a tick not run by then means the main thread is
 * blocked, and the hang is reported once, with the main thread's stack, until the main thread runs again.
 */
class FatalHangMonitorThread(private val sensitivity: Long, private val callback: (FatalHang) -> Unit) : Thread("fatal-hangs-monitor") {
    @Volatile
    private var ticked = true

    override fun run() {
        val handler = Handler(Looper.getMainLooper())
        var reported = false
        try {
            while (!isInterrupted) {
                if (ticked) {
                    ticked = false
                    reported = false
                    handler.post { ticked = true }
                }
                sleep(sensitivity)
                if (!ticked && !reported) {
                    reported = true
                    val stack = Looper.getMainLooper().thread.stackTrace.map { it.toString() }
                    callback(FatalHang(UUID.randomUUID().toString(), System.currentTimeMillis(), sensitivity, stack))
                }
            }
        } catch (interrupted: InterruptedException) {
            // stopped by the handler
        }
    }
}
