/*
 * Uploads one cached early crash and returns the follow-up work as a Runnable instead of doing it
 * right away. syncCachedCrash first checks the rate limit in CrashSettings. If the limit is
 * active, no request is built. Otherwise sendRequest builds a request from the cached JSON and
 * runs it through NetworkManager, and SyncRequestCallbacks completes a future with a Runnable for
 * the success or failure path. The caller runs that Runnable, which deletes the cache entry
 * through EarlyCrashCache with the given CacheExecutor and updates the request timestamps in
 * CrashSettings.
 */
package com.instabug.early_crash.network

import com.instabug.commons.logging.getOrReportError
import com.instabug.commons.logging.logVerbose
import com.instabug.crash.settings.CrashSettings
import com.instabug.early_crash.caching.EarlyCrashCache
import com.instabug.early_crash.threading.CacheExecutor
import com.instabug.library.diagnostics.IBGDiagnostics
import com.instabug.library.factory.ParameterizedFactory
import com.instabug.library.networkv2.NetworkManager
import com.instabug.library.networkv2.RateLimitedException
import com.instabug.library.networkv2.RequestResponse
import com.instabug.library.networkv2.request.Request
import com.instabug.library.util.InstabugSDKLogger
import com.instabug.library.util.TimeUtils
import com.instabug.library.util.threading.SimpleCompletableFuture
import java.util.concurrent.Future
import org.json.JSONObject

internal class EarlyCrashUploaderImpl(
    private val cacheHandler: EarlyCrashCache,
    private val requestFactory: ParameterizedFactory<Request?, JSONObject>,
    private val networkManager: NetworkManager,
    private val crashSettings: CrashSettings
) : EarlyCrashUploader {

    /**
     * Any exception is reported and turns into a null result, including one thrown by the request
     * factory, the network call or the cast of the future's value. The action callback runs only
     * after a successful upload.
     */
    override fun syncCachedCrash(
        id: String,
        jsonObject: JSONObject,
        cacheExecMode: CacheExecutor,
        action: ((RequestResponse?) -> Unit)?
    ): Runnable? =
        runCatching {
            // When rate limited, nothing is sent, and the returned Runnable only drops the cached
            // crash and logs.
            if (crashSettings.isRateLimited()) Runnable { doOnRateLimited(id, cacheExecMode) }
            else sendRequest(id, jsonObject, cacheExecMode, action).get() as Runnable
        }.getOrReportError(
            null,
            "Error while syncing early crashes",
            true
        )

    private fun sendRequest(
        sessionId: String,
        cachedCrash: JSONObject,
        cacheExecutor: CacheExecutor,
        uploadCallback: ((RequestResponse?) -> Unit)?
    ): Future<*> {
        // The future always ends up holding a Runnable: one from a callback, or the no-op below.
        val future = SimpleCompletableFuture<Any>()
        val request = requestFactory.create(cachedCrash)

        // A null request from the factory skips the network call entirely, so the caller just gets
        // a no-op.
        if (request != null) {
            // The start time is stamped before the request goes out and is reset to 0 only on
            // success, so a failed or interrupted attempt leaves it set.
            crashSettings.setLastRequestStartedAt(TimeUtils.currentTimeMillis())

            networkManager.doRequestOnSameThread(
                1,
                request,
                true,
                SyncRequestCallbacks(future, this, sessionId, cacheExecutor, uploadCallback)
            )
        }

        // Nothing to run when no request was made or no callback completed the future
        if (!future.isDone) {
            future.complete(Runnable { })
        }

        return future
    }

    private fun doOnRateLimited(
        sessionId: String,
        cacheExecutor: CacheExecutor
    ) {
        // The cached crash is deleted rather than kept for a retry, so a rate-limited crash is
        // dropped.
        cacheHandler.delete(sessionId, cacheExecutor)
        val message = String.format(
            "You've reached the maximum number of requests in %s. " +
                    "You can read more about our rate limiting policy at this link: https://docs.instabug.com/docs/rate-limits",
            "Crashes"
        )
        InstabugSDKLogger.d(
            TAG,
            message
        )
    }

    private fun doOnRateLimitExceeded(
        sessionId: String,
        cacheExecutor: CacheExecutor,
        e: RateLimitedException
    ) {
        // The period from the server's exception is stored before the same cleanup as a
        // pre-checked rate limit runs.
        crashSettings.setLimitedUntil(e.period)
        doOnRateLimited(sessionId, cacheExecutor)
    }

    private fun doOnSuccess(
        sessionId: String,
        response: RequestResponse?,
        cacheExecutor: CacheExecutor
    ) {
        // The cache entry is removed before the settings change, and the sync time is recorded
        // last.
        cacheHandler.delete(sessionId, cacheExecutor)
        crashSettings.setLastRequestStartedAt(0L)
        "reporting EarlyCrash request Succeeded, Response code: ${response?.responseCode}".logVerbose()
        crashSettings.setLastSyncTime(TimeUtils.currentTimeMillis())
    }

    private fun doOnFailure(
        sessionId: String,
        it: Throwable?,
        cacheExecutor: CacheExecutor,
    ) {
        // Rate-limit failures are handled as a limit, not as errors, and they are not reported to
        // diagnostics.
        if (it is RateLimitedException) {
            doOnRateLimitExceeded(sessionId, cacheExecutor, it)
            return
        }

        // Other failures are only reported, and the cached crash stays in place.
        IBGDiagnostics.reportNonFatalAndLog(
            /* throwable = */ it,
            /* message = */ "Reporting early crash got an error ${it?.message}",
            /* tag = */ "IBG-CR"
        )
    }

    /**
     * Each callback completes the future with a Runnable and does no work itself, so deletion and
     * settings updates happen only when the caller runs the result.
     */
    private class SyncRequestCallbacks(
        private val future: SimpleCompletableFuture<Any>,
        private val uploader: EarlyCrashUploaderImpl,
        private val sessionId: String,
        private val cacheExecutor: CacheExecutor,
        private val uploadCallback: ((RequestResponse?) -> Unit)?
    ) : Request.Callbacks<RequestResponse, Throwable> {

        override fun onSucceeded(response: RequestResponse?) {
            future.complete(
                Runnable {
                    uploader.doOnSuccess(sessionId, response, cacheExecutor)
                    // The caller's callback fires after the cache entry is deleted and the
                    // settings are updated.
                    uploadCallback?.invoke(response)
                }
            )
        }

        override fun onFailed(it: Throwable?) {
            future.complete(Runnable { uploader.doOnFailure(sessionId, it, cacheExecutor) })
        }

    }

    private companion object {
        const val TAG = "IBG-CR"
    }

}
