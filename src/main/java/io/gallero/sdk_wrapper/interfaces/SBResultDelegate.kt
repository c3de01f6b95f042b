/*
 * Defines the callback pair through which wrapper operations resolve or reject a promise with a
 * JSONObject, plus companion helpers that build those objects and always call the delegate through
 * SBCommonUtils.runOnMainThread. Success and cancel both resolve, carrying a status of OK or
 * CANCELED, while failures reject with only a message field. The shape of a success result depends
 * on SBWrapper.sdkType.
 */
package io.gallero.sdk_wrapper.interfaces

import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.enums.SBResultStatus
import io.gallero.sdk_wrapper.enums.SBSDKType
import io.gallero.sdk_wrapper.utils.SBCommonUtils
import org.json.JSONArray
import org.json.JSONObject

interface SBResultDelegate {

    fun didResolvePromise(resultAsJSON: JSONObject)

    fun didRejectPromise(errorAsJSON: JSONObject)

    companion object {
        // Payload keys: data holds a wrapped result, metadata holds extra info, status holds the
        // SBResultStatus name, and message holds an error or cancel text.
        const val RESULT_KEY = "data"
        const val METADATA_KEY = "metadata"
        const val STATUS_KEY = "status"
        const val ERROR_MESSAGE_KEY = "message"

        internal fun sendFailureOnMainThread(
            resultDelegate: SBResultDelegate,
            exception: Exception
        ) {
            // The cause's message is preferred, so a wrapping exception reports the underlying
            // error; when neither has a message, null is passed on.
            val errorMessage = exception.cause?.message ?: exception.message
            sendFailureOnMainThread(resultDelegate, errorMessage)
        }

        internal fun sendSuccessOnMainThread(
            resultDelegate: SBResultDelegate
        ) = sendSuccess(resultDelegate = resultDelegate)

        internal fun sendSuccessOnMainThreadWithMetadata(
            resultDelegate: SBResultDelegate,
            result: JSONObject,
            metadata: JSONObject
        ) = sendSuccess(resultDelegate = resultDelegate, result = result, metadata = metadata)

        internal fun sendFailureOnMainThread(resultDelegate: SBResultDelegate, message: String?) {
            LoggerProvider.getLogger().e(
                SBWrapper.loggerTag,
                "Send failure for delegate: $resultDelegate with message: $message"
            )
            val failureResultMap = JSONObject()
            // A null message becomes an empty string, so the rejected object always has a message
            // key.
            failureResultMap.put(ERROR_MESSAGE_KEY, message ?: "")

            SBCommonUtils.runOnMainThread { rejectPromise(resultDelegate, failureResultMap) }
        }

        internal fun sendCanceledOnMainThread(
            resultDelegate: SBResultDelegate,
            message: String? = null
        ) {
            val canceledResultMap = JSONObject()
            canceledResultMap.put(STATUS_KEY, SBResultStatus.CANCELED.toString())

            message?.let { canceledResultMap.put(ERROR_MESSAGE_KEY, it) }

            // Cancellation is delivered as a resolved promise carrying the CANCELED status
            SBCommonUtils.runOnMainThread { resolveResult(resultDelegate, canceledResultMap) }
        }

        private fun sendSuccess(
            resultDelegate: SBResultDelegate,
            result: Any? = null,
            metadata: JSONObject? = null,
            key: String = RESULT_KEY
        ) {
            val logger = LoggerProvider.getLogger()
            logger.i(
                SBWrapper.loggerTag,
                "Send success for delegate: $resultDelegate with result: $result"
            )
            // For the DS SDK type, status and metadata are added to the result object itself, so
            // the caller's JSONObject is changed; a null result starts from an empty object, and
            // an array or string result is put under key in a new one. Only this branch attaches
            // metadata.
            if (SBWrapper.sdkType == SBSDKType.DS) {
                val resultMap = result as? JSONObject ?: JSONObject().apply { result?.let { put(key, it) } }
                resultMap.put(STATUS_KEY, SBResultStatus.OK.toString())
                metadata?.let { resultMap.put(METADATA_KEY, metadata) }

                SBCommonUtils.runOnMainThread { resolveApply(resultDelegate, resultMap) }
            } else {
                // Otherwise a fresh object holds status and the result under key (data by
                // default), e.g. the String "abc" gives {status: OK, data: abc}; metadata is not
                // used here.
                val resultMap = JSONObject()
                resultMap.put(STATUS_KEY, SBResultStatus.OK.toString())
                result?.let { resultMap.put(key, result) }

                SBCommonUtils.runOnMainThread { resolvePromise(resultDelegate, resultMap) }
            }
        }

        // The main-thread deliveries above (ResultDelegateRunnable calls them by these names).
        fun resolveApply(resultDelegate: SBResultDelegate, results: JSONObject) = resultDelegate.didResolvePromise(results)

        fun resolvePromise(resultDelegate: SBResultDelegate, results: JSONObject) = resultDelegate.didResolvePromise(results)

        fun rejectPromise(resultDelegate: SBResultDelegate, results: JSONObject) = resultDelegate.didRejectPromise(results)

        fun resolveResult(resultDelegate: SBResultDelegate, results: JSONObject) = resultDelegate.didResolvePromise(results)

        // Typed overloads give object, array and string results one entry point, all routed into
        // sendSuccess without metadata.
        @JvmName("sendSuccessOnMainThreadTo")
        internal fun SBResultDelegate.sendSuccessOnMainThread(result: JSONObject? = null) =
            sendSuccess(resultDelegate = this, result = result)

        @JvmName("sendFailureOnMainThreadTo")
        internal fun SBResultDelegate.sendFailureOnMainThread(exception: Exception) =
            sendFailureOnMainThread(this, exception)

        internal fun sendSuccessOnMainThread(resultDelegate: SBResultDelegate, result: JSONObject) =
            sendSuccess(resultDelegate = resultDelegate, result = result)

        internal fun sendSuccessOnMainThread(resultDelegate: SBResultDelegate, result: JSONArray) =
            sendSuccess(resultDelegate = resultDelegate, result = result)

        internal fun sendSuccessOnMainThread(resultDelegate: SBResultDelegate, result: String) =
            sendSuccess(resultDelegate = resultDelegate, result = result)
    }
}
