/*
 * Sets up the SDK from a JSON configuration and clears its stored data. initializeSdk fills
 * SBWrapper's shared globals first and builds an initializer from the configuration. It then picks
 * the native and wrapper storage directories, initializes the SDK and applies the storage image
 * settings to SBDWrapper. cleanup checks the license and runs performCleanup on the shared thread
 * pool, which deletes documents and stored page data and reports on the main thread.
 */
package io.gallero.sdk_wrapper.document.operations.setup

import android.app.Application
import android.util.Log
import androidx.core.net.toFile
import io.gallero.sap.IGalleroSDKLicenseErrorHandler
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.configuration.fromJson
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.enums.SBSDKType
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.utils.SBStorageUtils
import org.json.JSONObject
import java.io.File

object SBDSetupOperations {

    @JvmStatic
    fun cleanup(resultDelegate: SBResultDelegate) {
        SBDWrapper.getLicenseInfoOrReject(resultDelegate)
            ?.let {
                SBWrapper.runFunction(it, resultDelegate) {
                    LoggerProvider.getLogger().i(SBWrapper.loggerTag, "Cleaning storage folder ...")
                    SBWrapper.threadPool.execute { performCleanup(resultDelegate) }
                }
            }
    }

    private fun performCleanup(resultDelegate: SBResultDelegate) {
        try {
            SBDWrapper.run {
                // When deleteAllDocuments returns false, this throws before any cleaner or storage
                // step runs, so a failed delete leaves those files in place.
                if (!documentApi.deleteAllDocuments()) {
                    throw SBExceptions.SBWrapperBaseRuntimeException("Something went wrong. Cleaning is not complete")
                }
                cleaner.cleanUpSnappedDocumentsData()
                cleaner.cleanUpAllDraftPagesData()
                legacyPageFileStorage.removeAll()
                SBStorageUtils.cleanupWrapperStorage()
            }
            SBResultDelegate.sendSuccessOnMainThread(resultDelegate)
        } catch (e: Exception) {
            // Any failure, including the one above, reaches the delegate as
            // SBWrapperUnexpectedError carrying only the original message.
            SBResultDelegate.sendFailureOnMainThread(resultDelegate, SBExceptions.SBWrapperUnexpectedError(e.message))
        }
    }

    @JvmStatic
    fun initializeSdk(
        application: Application,
        configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate,
        licenseErrorHandler: IGalleroSDKLicenseErrorHandler? = null
    ): Unit? =
        SBWrapper.runFunction(null, resultDelegate, false, false) {
            // These globals are set before anything else because later steps read them, such as
            // SBWrapper.application!! when a storage directory is configured.
            SBWrapper.application = application
            SBWrapper.sdkType = SBSDKType.DS
            SBWrapper.gson = SBDWrapper.gsonBuilder.create()

            val configuration = SBDSdkConfiguration(configurationAsJSON)

            if (configuration.loggingEnabled) {
                Log.i(SBWrapper.loggerTag, "Wrapper v6.1.2.0")
            }

            // toJsonString must run here, before storageBaseDirectory is read below. It is the
            // call that fills that field and removes the key from the JSON given to the
            // initializer.
            val sapInitializer = GalleroSDKInitializer()
                .fromJson(application, configuration.toJsonString())
                .prepareOCRLanguagesBlobs(true)

            configuration
                .storageBaseDirectory
                ?.let { folder ->
                    sapInitializer.sdkFilesDirectory(SBWrapper.application!!, folder.toFile())
                    SBStorageUtils.baseNativeStorageDirectory = folder.toFile()
                    SBStorageUtils.baseWrapperDirectory = folder
                        .buildUpon()
                        .appendPath("gallero_sdk_wrapper")
                        .build()
                        .toFile()
                }
                ?: run {
                    // No custom storage directory configured: use the app's internal files directory
                    SBStorageUtils.baseNativeStorageDirectory = File(application.filesDir, "gallero-sdk")
                    SBStorageUtils.baseWrapperDirectory = File(application.filesDir, "gallero_sdk_wrapper")
                }

            licenseErrorHandler?.let { sapInitializer.licenceErrorHandler(it) }

            val licenseInfo = sapInitializer.initialize(application)

            // Quality and format overwrite the SBDWrapper values only when the JSON holds their
            // keys. Otherwise those fields keep whatever value they already have.
            configuration.getStorageImageQuality()
                ?.let { SBDWrapper.storageImageQuality = it }

            configuration.getStorageImageFormat()
                ?.let { SBDWrapper.storageImageFormat = it }

            SBWrapper.setWrapperInitializationAndSendResult(licenseInfo, resultDelegate)
        }
}
