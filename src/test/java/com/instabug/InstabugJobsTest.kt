/*
 * Exercises several Instabug SDK jobs in a Robolectric sandbox: crash preferences, early-crash
 * upload, fatal-hang detection, feature-flag storage and feature-request timelines. A local
 * InstabugBackend records what the networked jobs send, and each of those tests points its job at
 * the backend's URL, or at its own server, before running it. The application is handed to the SDK
 * before every test, and the backend is stopped after it. The callback helper turns a repository
 * callback into a CompletableFuture, so a test can block with a timeout and sees an onError as an
 * ExecutionException.
 */
package com.instabug

import android.app.Activity
import android.app.Application
import backend.InstabugBackend
import com.instabug.crash.configurations.PreferenceCrashConfigurations
import com.instabug.crash.configurations.ReproConfigurationsImpl
import com.instabug.crash.settings.CrashSettings
import com.instabug.early_crash.caching.EarlyCrashCache
import com.instabug.early_crash.network.EarlyCrashUploaderImpl
import com.instabug.early_crash.threading.CacheExecutor
import com.instabug.fatalhangs.FatalHangsHandler
import com.instabug.fatalhangs.di.FatalHangsLocator
import com.instabug.featuresrequest.models.FeatureTimeline
import com.instabug.featuresrequest.models.NewComment
import com.instabug.featuresrequest.network.service.FeaturesRequestService
import com.instabug.featuresrequest.network.timelinerepository.RepositoryCallback
import com.instabug.featuresrequest.network.timelinerepository.TimelineRepository
import com.instabug.library.core.eventbus.coreeventbus.IBGSdkCoreEvent
import com.instabug.library.featuresflags.caching.FeatureFlagsCache
import com.instabug.library.factory.ParameterizedFactory
import com.instabug.library.featuresflags.configs.FeatureFlagsConfigsProvider
import com.instabug.library.featuresflags.managers.FeatureFlagsManager
import com.instabug.library.featuresflags.model.IBGFeatureFlag
import com.instabug.library.internal.contentprovider.InstabugApplicationProvider
import com.instabug.library.networkv2.NetworkManager
import com.instabug.library.networkv2.RequestResponse
import com.instabug.library.networkv2.request.Request
import com.instabug.library.tracking.InstabugInternalTrackingDelegate
import com.instabug.library.util.threading.PoolProvider
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import org.json.JSONException
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The Instabug jobs, called through the entry points the SDK would use once its content provider has handed it the application. */
@RunWith(RobolectricTestRunner::class)
class InstabugJobsTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new test-class instance for each test method, so every test gets its own
     * freshly started backend, which stopBackend shuts afterwards.
     */
    private val backend = InstabugBackend().start()

    @Before
    fun handTheApplicationToTheSdk() = InstabugApplicationProvider.init(app)

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun crashSwitchesArePersistedAndReadBack() {
        // The values are set on one instance and read from a new one, so they must come back from
        // persisted preferences rather than from in-memory fields.
        PreferenceCrashConfigurations().apply {
            setCrashReportingAvailable(false)
            setIgnoreNonFatalList(listOf("java.io.IOException"))
        }
        val readBack = PreferenceCrashConfigurations()
        assertFalse(readBack.isCrashReportingAvailable)
        // Only crash reporting was switched off, yet non-fatal reporting also reads as off.
        assertFalse(readBack.isNonFatalReportingEnabled)
        assertEquals(listOf("java.io.IOException"), readBack.ignoreNonFatalList)
        // A non-empty ignore list reads back as filtering enabled.
        assertTrue(readBack.isNonFatalFilteringEnabled)
        val repro = ReproConfigurationsImpl().apply { isReproStepsEnabledSDK = false }
        // Turning off only the SDK-level repro-steps switch makes isReproStepsEnabled false, while
        // the screenshots switch keeps reading true.
        assertFalse(repro.isReproStepsEnabled)
        assertTrue(repro.isReproScreenShotsEnabledSDK)
    }

    @Test
    fun earlyCrashIsUploadedAndLeavesTheCache() {
        // The directory is created before the crash file is written into it; c1 is both the file
        // name and the id passed to syncCachedCrash.
        val dir = File(app.cacheDir, "early_crashes").apply { mkdirs() }
        val crash = JSONObject().put("exception", "java.lang.IllegalStateException: boom")
        File(dir, "c1").writeText(crash.toString())
        val uploader = EarlyCrashUploaderImpl(
            EarlyCrashCache(dir),
            object : ParameterizedFactory<Request?, JSONObject> {
                // Each cached crash JSON becomes the POST body sent to the backend's
                // /crashes/early path, so the crash recorded by the backend below is this same
                // JSON.
                override fun create(json: JSONObject): Request? =
                    Request.Builder().url(backend.url() + "/crashes/early").method("POST").setRequestBodyJsonObject(json).build()
            },
            NetworkManager(),
            CrashSettings()
        )
        var answered: RequestResponse? = null
        // syncCachedCrash returns a runnable, asserted non-null, which is run right here on the
        // test thread; the lambda keeps the response so its code can be checked.
        uploader.syncCachedCrash("c1", crash, CacheExecutor.Factories.CacheOperationFactory()) { answered = it }!!.run()

        assertEquals("java.lang.IllegalStateException: boom", backend.crashes.single().getString("exception"))
        assertEquals(200, answered!!.responseCode)
        // After the 200 answer the file c1 is gone, so a successful upload also removes the crash
        // from the cache.
        assertFalse(File(dir, "c1").exists())
    }

    @Test
    fun fatalHangIsDetectedRecordedAndSent() {
        InstabugInternalTrackingDelegate.init(app)
        Robolectric.buildActivity(Activity::class.java).setup()
        FatalHangsLocator.baseUrl = backend.url()
        val handler = FatalHangsHandler()
        // The main looper is paused by the test: the main thread never answers the monitor's tick.
        handler.onCoreEvent(IBGSdkCoreEvent.FeaturesFetched("""{"fatal_hangs":{"enabled":true,"sensitivity":200}}"""))
        // Polls for up to 10 s in 50 ms steps and stops as soon as the backend has recorded a
        // crash, because detection and sending happen off the test thread.
        val end = System.currentTimeMillis() + 10_000
        while (backend.crashes.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(50)
        handler.onPause()

        // The reported duration equals the sensitivity of 200 given in the features JSON; single()
        // also fails if more than one hang was sent.
        assertEquals(200L, backend.crashes.single().getLong("duration"))
    }

    @Test
    fun featureFlagsAreAddedTrimmedRemovedAndFetched() {
        val configs = object : FeatureFlagsConfigsProvider {
            override var mode = 1
            // A store limit of 2 means only two of the five flags added below can remain.
            override var storeLimit = 2
        }
        val manager = FeatureFlagsManager(configs, FeatureFlagsCache(), PoolProvider.getInstance().orderedExecutor)
        manager.addFlags(IBGFeatureFlag(" a ", "1"), IBGFeatureFlag("  ", "2"), IBGFeatureFlag("b", "x".repeat(71)), IBGFeatureFlag("c", null), IBGFeatureFlag("d", " 4 "))
        // With storeLimit 2, only the two flags added last come back: c with its null value kept,
        // and d with ' 4 ' trimmed to '4'.
        assertEquals(listOf(IBGFeatureFlag("c", null), IBGFeatureFlag("d", "4")), manager.fetchFlags(1f))
        // The key ' c ' still removes the stored c, so keys are matched after trimming.
        manager.removeFlags(" c ")
        assertEquals(listOf(IBGFeatureFlag("d", "4")), manager.fetchFlags(1f))
    }

    @Test
    fun featureRequestCommentIsAddedAndShowsInTheTimeline() {
        FeaturesRequestService.getInstance().baseUrl = backend.url()
        val added = CompletableFuture<Any>()
        TimelineRepository.getInstance().addComment(NewComment(7, "dark mode please", "Ana", null), callback(added))
        // The comment has to be stored before the timeline is fetched, so this waits up to 10 s
        // for addComment's callback and rethrows an onError as ExecutionException.
        added.get(10, TimeUnit.SECONDS)
        val timeline = CompletableFuture<Any>()
        TimelineRepository.getInstance().fetchTimeline(7, callback(timeline))

        val fetched = timeline.get(10, TimeUnit.SECONDS) as FeatureTimeline
        assertEquals(7L, fetched.featureId)
        // The timeline for feature 7 holds exactly the one comment added above.
        assertEquals("dark mode please", fetched.entries.single().body)
    }

    @Test
    fun unreadableTimelineReachesTheListenerAsAnError() {
        // A server that answers every call with 200 and a JSON body that holds no timeline.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            // Every path answers 200 with the two-byte body {}; the length 2 goes to
            // sendResponseHeaders before the body is written.
            createContext("/") { exchange -> exchange.sendResponseHeaders(200, 2); exchange.responseBody.use { it.write("{}".toByteArray()) } }
            start()
        }
        // The port is read after start, because binding to port 0 lets the system choose a free
        // one.
        FeaturesRequestService.getInstance().baseUrl = "http://127.0.0.1:${server.address.port}"
        val timeline = CompletableFuture<Any>()
        TimelineRepository.getInstance().fetchTimeline(7, callback(timeline))

        // The failure reaches onError, which completes the future exceptionally, so get throws an
        // ExecutionException whose cause is that failure.
        val failed = assertThrows(ExecutionException::class.java) { timeline.get(10, TimeUnit.SECONDS) }
        server.stop(0)
        // Parsing the {} body is what fails, and it fails as a JSONException.
        assertTrue(failed.cause is JSONException)
    }

    private fun callback(result: CompletableFuture<Any>) = object : RepositoryCallback<Any> {
        override fun onSuccess(value: Any) {
            // A CompletableFuture keeps only its first outcome, so any later onSuccess or onError
            // call has no effect.
            result.complete(value)
        }

        override fun onError(error: Throwable) {
            result.completeExceptionally(error)
        }
    }
}
