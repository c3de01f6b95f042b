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
import org.junit.Assert.assertEquals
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
    @Test
    fun uploadsTheVideoAndReportsTheServersVerdict() {
        val backend = UnicoBackend().start()
        try {
            OzLivenessSDK.connection = OzConnection(backend.url(), Type.TOKEN, token = "rider-token")
            val video = File.createTempFile("selfie", ".mp4").apply { writeBytes(byteArrayOf(1, 2, 3)); deleteOnExit() }
            val done = CountDownLatch(1)
            val statuses = mutableListOf<AnalysisRequest.AnalysisStatus>()
            var result: RequestResult? = null
            var error: OzException? = null
            AnalysisRequest.Builder()
                .addAnalysis(Analysis(Analysis.Type.QUALITY, Analysis.Mode.SERVER_BASED, listOf(OzAbstractMedia.OzVideo(null, video.path))))
                .build()
                .run(object : AnalysisRequest.AnalysisListener {
                    override fun onSuccess(result: RequestResult) { finish(result, null) }
                    override fun onStatusChange(status: AnalysisRequest.AnalysisStatus) { synchronized(statuses) { statuses += status } }
                    override fun onError(error: OzException) { finish(null, error) }
                    private fun finish(r: RequestResult?, e: OzException?) { result = r; error = e; done.countDown() }
                })

            val deadline = System.currentTimeMillis() + 20_000
            while (backend.analyses.isEmpty() && done.count > 0 && System.currentTimeMillis() < deadline) Thread.sleep(20)
            backend.analyses.keys.forEach { backend.finishAnalysis(it, "FINISHED", "SUCCESS", 0.8) }
            assertTrue(done.await(20, TimeUnit.SECONDS))

            assertNull(error)
            assertEquals(Resolution.SUCCESS, result!!.resolution)
            assertEquals(1, backend.uploads.size)
            assertTrue(synchronized(statuses) { statuses.any { it is AnalysisRequest.AnalysisStatus.RunningAnalysis } })
            assertTrue(backend.tokens.all { it == "rider-token" })
        } finally {
            OzLivenessSDK.connection = null
            backend.stop()
        }
    }
}
