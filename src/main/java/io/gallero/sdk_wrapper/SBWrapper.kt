/*
 * Holds process-wide wrapper state: an initialized flag, the SDK type used in messages, a lazily
 * built Gson and a cached thread pool. Operations run through runFunction, which checks
 * initialization and license first and reports any failure to the delegate on the main thread.
 * setWrapperInitializationAndSendResult must run before gated calls can succeed.
 */
package io.gallero.sdk_wrapper

import android.app.Application

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.sap.SdkLicenseInfo
import io.gallero.sap.Status
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.enums.SBSDKType
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.json_helpers.SBGenericDocumentTypeAdapter
import io.gallero.sdk_wrapper.json_helpers.SBGenericEnumTypeAdapterFactory
import io.gallero.sdk_wrapper.operations.setup.SBInitializeSdkResult

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import kotlin.jvm.JvmField

object SBWrapper {

    internal var loggerTag = "GalleroSDKWrapper"
    internal var application: Application? = null
    /**
     * Set to true by setWrapperInitializationAndSendResult; while it is false, runFunction rejects
     * every call that requires initialization.
     */
    private var initialized: Boolean = false
    internal var sdkType: SBSDKType = SBSDKType.DS
    internal var RTU_BARCODE_CONFIGURATION_BARCODE_VALUE_FILTER: Regex? = null
    const val RTU_BARCODE_CONFIGURATION_BARCODE_VALUE_FILTER_KEY = "barcodeValueFilter"

    private val gsonBuilderLazy: Lazy<GsonBuilder> = lazy {
        GsonBuilder()
            .registerTypeAdapterFactory(SBGenericEnumTypeAdapterFactory())
            .registerTypeAdapter(GenericDocument::class.java, SBGenericDocumentTypeAdapter())
    }

    internal val gsonBuilder: GsonBuilder
        get() = gsonBuilderLazy.value

    @JvmField
    var gson: Gson = gsonBuilder.create()

    private val threadPoolLazy: Lazy<ExecutorService> = lazy { Executors.newCachedThreadPool() }

    internal val threadPool: ExecutorService
        get() = threadPoolLazy.value

    /**
     * Returns null after reporting a failed check or a thrown exception; it never sends success
     * itself, so functionCall must report its own result.
     */
    internal fun <T> runFunction(
        licenseInfo: SdkLicenseInfo?,
        resultDelegate: SBResultDelegate,
        requiresInitialization: Boolean = true,
        requiresValidLicense: Boolean = true,
        functionCall: () -> T?,
    ): T? {
        if (requiresInitialization) {
            if (!initialized) {
                SBResultDelegate.sendFailureOnMainThread(resultDelegate, "Gallero $sdkType is not initialized. You must initialize the Gallero $sdkType before usage.")
                return null
            }
        }
        if (requiresValidLicense) {
            // licenseInfo must be non-null when requiresValidLicense is true; otherwise the !!
            // throws here, before the try block that reports failures.
            if (!licenseInfo!!.isValid) {
                SBResultDelegate.sendFailureOnMainThread(resultDelegate, "Gallero $sdkType license is not valid. ${licenseInfo.licenseStatusMessage ?: licenseInfo.status}")
                return null
            }
        }
        return try {
            functionCall()
        } catch (e: Exception) {
            SBResultDelegate.sendFailureOnMainThread(resultDelegate, e)
            null
        }
    }

    internal fun setWrapperInitializationAndSendResult(
        licenseInfo: SdkLicenseInfo,
        resultDelegate: SBResultDelegate,
    ) {
        initialized = true
        LoggerProvider.getLogger().i(loggerTag, "Checking license ...")
        var result = "Gallero $sdkType initialized"

        // A valid non-trial license leaves the base message as it is; an invalid one appends the
        // status message, or the status itself when that message is null.
        if (licenseInfo.isValid) {
            if (licenseInfo.status == Status.StatusTrial) {
                result += " in trial mode. You can now test all features for 60 seconds."
            }
        } else {
            result += " with invalid license key. " + (licenseInfo.licenseStatusMessage
                ?: licenseInfo.status)
        }
        // DS callers get the message wrapped in a JSON object; every other SDK type receives the
        // plain string.
        if (sdkType == SBSDKType.DS) {
            SBResultDelegate.sendSuccessOnMainThread(
                resultDelegate,
                gson.toJSONObject(SBInitializeSdkResult(result))
            )
        } else {
            SBResultDelegate.sendSuccessOnMainThread(resultDelegate, result)
        }
    }
}
