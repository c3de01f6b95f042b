/*
 * Each test points the shared OzLivenessSDK connection at a local UnicoBackend with a token. It
 * then builds a request of server-based analyses over a three-byte temporary video and blocks on a
 * latch that either listener outcome releases. While the request waits, run finishes every
 * analysis the backend has started, using the given verdicts. stop clears the shared connection
 * and log and stops the backend after each test, so no state carries into the next one.
 */
package io.unico.liveness.sdk.analysis

import backend.UnicoBackend
import io.unico.liveness.sdk.analysis.entity.Analysis
import io.unico.liveness.sdk.analysis.entity.RequestResult
import io.unico.liveness.sdk.analysis.entity.Resolution
import io.unico.liveness.sdk.core.OzLivenessSDK
import io.unico.liveness.sdk.core.model.OzAbstractMedia
import io.unico.liveness.sdk.exceptions.OzException
import io.unico.liveness.sdk.network.OzConnection
import io.unico.liveness.sdk.network.Type
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The liveness analysis of a captured video: the request uploads it into a new folder on the analysis server (the
 * loopback stand-in the connection names), starts the analysis, and reports the server's verdict to the listener.
 */
@RunWith(RobolectricTestRunner::class)
class AnalysisRequestTest {
    /**
     * Started as the test instance is built. JUnit makes a new instance per test, so each test
     * gets its own backend.
     */
    private val backend = UnicoBackend().start()
    /**
     * Status callbacks may come from another thread, so every access to this list takes its lock.
     */
    private val statuses = mutableListOf<AnalysisRequest.AnalysisStatus>()
    private var result: RequestResult? = null
    private var error: OzException? = null

    @After
    fun stop() {
        OzLivenessSDK.connection = null
        OzLivenessSDK.logger.clear()
        backend.stop()
    }

    @Test
    fun uploadsTheVideoAndReportsTheServersVerdict() {
        run(listOf(Analysis.Type.QUALITY), listOf("SUCCESS"))

        assertNull(error)
        assertEquals(Resolution.SUCCESS, result!!.resolution)
        assertEquals(1, backend.uploads.size)
        assertTrue(synchronized(statuses) { statuses.any { it is AnalysisRequest.AnalysisStatus.RunningAnalysis } })
        // Every request the backend saw carried the token given to the connection in run.
        assertTrue(backend.tokens.all { it == "rider-token" })
    }

    @Test
    fun oneDeclinedAnalysisFailsTheRequest() {
        run(listOf(Analysis.Type.QUALITY, Analysis.Type.BIOMETRY), listOf("SUCCESS", "DECLINED"))

        assertNull(error)
        // QUALITY is answered SUCCESS and BIOMETRY DECLINED. A single declined analysis makes the
        // whole result FAILED, yet only one upload was made for both analyses.
        assertEquals(Resolution.FAILED, result!!.resolution)
        assertEquals(1, backend.uploads.size)
    }

    @Test
    fun anUnreachableServerIsReportedAsAnError() {
        // Stopped before run, so the connection fails. The empty verdict list means run has no
        // analyses to finish.
        backend.stop()
        run(listOf(Analysis.Type.QUALITY), emptyList())

        assertNull(result)
        assertNotNull(error)
    }

    private fun run(types: List<Analysis.Type>, verdicts: List<String>) {
        OzLivenessSDK.connection = OzConnection(backend.url(), Type.TOKEN, token = "rider-token")
        val video = File.createTempFile("selfie", ".mp4").apply { writeBytes(byteArrayOf(1, 2, 3)); deleteOnExit() }
        val media = listOf(OzAbstractMedia.OzVideo(null, video.path))
        val done = CountDownLatch(1)
        AnalysisRequest.Builder()
            .addAnalyses(types.map { Analysis(it, Analysis.Mode.SERVER_BASED, media) })
            .build()
            .run(object : AnalysisRequest.AnalysisListener {
                override fun onSuccess(result: RequestResult) { this@AnalysisRequestTest.result = result; done.countDown() }
                override fun onStatusChange(status: AnalysisRequest.AnalysisStatus) { synchronized(statuses) { statuses += status } }
                override fun onError(error: OzException) { this@AnalysisRequestTest.error = error; done.countDown() }
            })

        val deadline = System.currentTimeMillis() + 20_000
        // Waits up to 20 s until as many analyses have started as there are verdicts, or until the
        // listener has already finished. With no verdicts the loop ends at once.
        while (backend.analyses.size < verdicts.size && done.count > 0 && System.currentTimeMillis() < deadline) Thread.sleep(20)
        // The i-th started analysis gets verdicts[i], so verdicts must be at least as long as the
        // list of started analyses.
        backend.analyses.keys.toList().forEachIndexed { i, id -> backend.finishAnalysis(id, "FINISHED", verdicts[i], 0.8) }
        // The same 20 s bound again, now for the listener's onSuccess or onError.
        assertTrue(done.await(20, TimeUnit.SECONDS))
    }
}
