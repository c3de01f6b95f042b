/*
 * Answers the Dart calls of the BriletiaAppPlugin channel. "requestReview" runs Play's in-app
 * review flow on the current activity and replies once: true when the flow ran, false when there
 * is no activity or Play could not start it. Other methods are not implemented.
 */
package br.com.briletia.channels.app

import android.content.Context
import app.briletia.commons.util.ProcessUtils
import com.google.android.play.core.review.ReviewManagerFactory
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class BriletiaAppCallHandler(private val context: Context) : MethodChannel.MethodCallHandler {

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "requestReview" -> requestReview(result)
            else -> result.notImplemented()
        }
    }

    private fun requestReview(result: MethodChannel.Result) {
        val activity = ProcessUtils.getCurrentActivity() ?: return result.success(false)
        val manager = ReviewManagerFactory.create(context)
        manager.requestReviewFlow().addOnCompleteListener { request ->
            if (request.isSuccessful) {
                manager.launchReviewFlow(activity, request.result).addOnCompleteListener { result.success(it.isSuccessful) }
            } else {
                result.success(false)
            }
        }
    }
}
