/*
 * Drives fatal-hang detection across the feature lifecycle. A single monitor thread runs while the
 * feature is enabled and activities are started. It starts on resume or when features are
 * evaluated, and it stops on pause, on stop or when the feature is disabled. Each detected hang is
 * inserted into the cache and then synced. Configuration arrives from feature responses and
 * repro-mode events, and every change is followed by re-evaluating the repro proxy with the
 * fatal-hangs configuration.
 */
package com.instabug.fatalhangs

import android.content.Context
import com.instabug.commons.FeatureLifecycle
import com.instabug.commons.configurations.ConfigurationStore
import com.instabug.commons.di.CommonsLocator
import com.instabug.commons.logging.logVerbose
import com.instabug.fatalhangs.configuration.FatalHangsConfiguration
import com.instabug.fatalhangs.di.FatalHangsLocator
import com.instabug.fatalhangs.model.FatalHang
import com.instabug.library.Instabug
import com.instabug.library.core.InstabugCore
import com.instabug.library.core.eventbus.coreeventbus.IBGSdkCoreEvent
import com.instabug.library.settings.SettingsManager
import com.instabug.library.util.threading.PoolProvider
import com.instabug.library.visualusersteps.ReproCapturingProxy

internal class FatalHangsHandler : FeatureLifecycle {

    private val configurations: ConfigurationStore by lazy { FatalHangsLocator.getConfigurationStore() }

    private val fatalHangsConfiguration: FatalHangsConfiguration by lazy { FatalHangsLocator.getFatalHangsConfiguration() }

    private val reproProxy: ReproCapturingProxy by lazy { CommonsLocator.reproProxy }
    /**
     * Passed to each new monitor thread; a hang is persisted before sync is attempted, so an
     * unsynced hang remains cached.
     */
    private val fatalHangCallback: (FatalHang) -> Unit = {
        FatalHangsLocator.getFatalHangsCacheManager().insert(it, Instabug.getApplicationContext())
        syncHangs()
    }

    /**
     * Null means no monitoring is active; startMonitoring checks it to avoid starting a second
     * thread.
     */
    private var monitorThread: Thread? = null

    /**
     * Applies stored repro modes, if settings exist, and syncs leftover hangs on an IO thread
     * instead of the caller's.
     */
    override fun onInit(context: Context) =
        PoolProvider.postIOTaskWithCheck {
            SettingsManager.getInstance()?.reproConfigurations?.let { handleReproModes(it.modesMap) }
            syncHangs()
        }

    override fun onStart(context: Context) {
        configurations.loadConfigurations()
            .also { reproProxy.evaluate(fatalHangsConfiguration) }
    }

    override fun onPause() = stopMonitoring()

    override fun onStop() = stopMonitoring()

    override fun onResume() = startMonitoring()

    override fun onCoreEvent(sdkCoreEvent: IBGSdkCoreEvent) {
        // Only these four events matter; every other core event is ignored.
        when (sdkCoreEvent) {
            is IBGSdkCoreEvent.FeaturesFetched -> handleFeaturesResponse(sdkCoreEvent.response)
            is IBGSdkCoreEvent.ReproState -> handleReproModes(sdkCoreEvent.modesMap)
            IBGSdkCoreEvent.NetworkActivated -> {
                "Fatal hangs received network activated event".logVerbose()
                syncOnNetwork()
            }

            is IBGSdkCoreEvent.Features -> evaluateFatalHangs()
            else -> { // do nothing
            }
        }
    }

    private fun handleFeaturesResponse(response: String) =
        configurations.handleConfiguration(response)
            .also { evaluateFatalHangs() }

    private fun handleReproModes(modes: Map<*, *>) =
        configurations.handle(modes)
            .also { reproProxy.evaluate(fatalHangsConfiguration) }

    private fun evaluateFatalHangs() {
        reproProxy.evaluate(fatalHangsConfiguration)
        // Disabling also flushes hangs still pending in the cache, on the locator's executor.
        if (fatalHangsConfiguration.isEnabled()) {
            startMonitoring()
        } else {
            stopMonitoring()
            flushPendingHangs()
        }
    }

    /**
     * A network-activated event triggers sync only while the feature is enabled.
     */
    private fun syncOnNetwork() =
        if (fatalHangsConfiguration.isEnabled()) syncHangs() else Unit

    private fun hasStartedActivities() = InstabugCore.getStartedActivitiesCount() > 0

    private fun startMonitoring() {
        // For example, if resume comes while the feature is disabled or no activity has started,
        // no thread is created, and a later features evaluation can start it.
        if (fatalHangsConfiguration.isEnabled() && monitorThread == null && hasStartedActivities()) {
            FatalHangsLocator.createMonitorThread(fatalHangCallback).apply {
                start()
                monitorThread = this
            }
        }
    }

    private fun stopMonitoring() {
        // The thread is interrupted and forgotten, so the next startMonitoring creates a fresh
        // one.
        monitorThread?.interrupt()
        monitorThread = null
    }

    private fun syncHangs() {
        // Sync runs inside a synchronized block on the class name, which is reached from the init
        // task, the hang callback and network events.
        synchronized(FatalHangsHandler::class.java.name) {
            FatalHangsLocator.getSyncManager().sync()
        }
    }

    private fun flushPendingHangs() {
        // If the locator returns no executor, pending hangs are not flushed.
        FatalHangsLocator.getExecutor()?.execute {
            FatalHangsLocator.run { getFatalHangsCacheManager().handlePendingHangs(getContext()) }
        }
    }

}
