/*
 * The feature-request server calls: a feature's timeline and a new comment, answered as JSON. [baseUrl] is the
 * server (a setting; the SDK's API by default).
 */
package com.instabug.featuresrequest.network.service

import com.instabug.featuresrequest.models.NewComment
import com.instabug.library.networkv2.NetworkManager
import com.instabug.library.networkv2.RequestResponse
import com.instabug.library.networkv2.request.Constants
import com.instabug.library.networkv2.request.Request
import com.instabug.library.util.threading.PoolProvider
import org.json.JSONObject

class FeaturesRequestService private constructor() {
    var baseUrl: String = Constants.BASE_URL
    private val networkManager = NetworkManager()

    fun fetchTimeline(featureId: Long, callbacks: Request.Callbacks<JSONObject, Throwable>) =
        send(Request.Builder().url("$baseUrl/feature_reqs/$featureId/timeline").method("GET").build(), callbacks)

    fun addComment(comment: NewComment, callbacks: Request.Callbacks<JSONObject, Throwable>) =
        send(
            Request.Builder().url("$baseUrl/feature_reqs/${comment.featureId}/comment").method("POST")
                .setRequestBodyJsonObject(comment.toJson()).build(),
            callbacks
        )

    /**
     * Sent on the feature's networking thread, as the crash uploads are; a 200 answer goes on as its JSON body, any
     * other code or a body that isn't JSON as a failure.
     */
    private fun send(request: Request, callbacks: Request.Callbacks<JSONObject, Throwable>) =
        PoolProvider.getNetworkingSingleThreadExecutor("FEATURES_REQUEST").execute { post(request, callbacks) }

    private fun post(request: Request, callbacks: Request.Callbacks<JSONObject, Throwable>) =
        networkManager.doRequestOnSameThread(1, request, true, object : Request.Callbacks<RequestResponse, Throwable> {
            override fun onSucceeded(response: RequestResponse?) {
                if (response?.responseCode != 200) {
                    callbacks.onFailed(Throwable("feature request call got response code ${response?.responseCode}"))
                    return
                }
                runCatching { JSONObject(response.responseBody as? String ?: "{}") }
                    .onSuccess { callbacks.onSucceeded(it) }
                    .onFailure { callbacks.onFailed(it) }
            }

            override fun onFailed(error: Throwable?) = callbacks.onFailed(error)
        })

    companion object {
        private val shared by lazy { FeaturesRequestService() }

        @JvmStatic
        fun getInstance(): FeaturesRequestService = shared
    }
}
