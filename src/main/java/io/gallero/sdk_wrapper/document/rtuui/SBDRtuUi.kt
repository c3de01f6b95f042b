/*
 * Starts the v2 document screens (document scanner, cropping) from the wrapper and routes their
 * activity results back: onActivityResult hands a result to the screen that was started with that
 * request code and forgets the screen.
 */
package io.gallero.sdk_wrapper.document.rtuui

import android.app.Activity
import android.content.Intent
import io.gallero.sdk.ui_v2.document.DocumentScannerActivity
import io.gallero.sdk_wrapper.document.rtuui.cropping.SBDRtuUiCroppingScreen
import io.gallero.sdk_wrapper.document.rtuui.document_scanner.SBDRtuUiDocumentScanner
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import org.json.JSONObject

object SBDRtuUi {

    private var documentScanner: SBDRtuUiDocumentScanner? = null

    private var croppingScreen: SBDRtuUiCroppingScreen? = null

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean = when {
        documentScanner?.getRequestCode() == requestCode -> {
            documentScanner?.handleActivityResult(resultCode, data)
            documentScanner = null
            true
        }

        croppingScreen?.getRequestCode() == requestCode -> {
            croppingScreen?.handleActivityResult(resultCode, data)
            croppingScreen = null
            true
        }

        else -> false
    }

    fun startDocumentScanner(activity: Activity, configurationAsJSON: JSONObject, resultDelegate: SBResultDelegate) {
        documentScanner = SBDRtuUiDocumentScanner(
            configurationAsJSON, resultDelegate, DocumentScannerActivity.ResultContract(activity)
        ).also { it.createIntentAndStartActivity(activity) }
    }

    fun startCroppingScreen(activity: Activity, configurationAsJSON: JSONObject, resultDelegate: SBResultDelegate) {
        croppingScreen = SBDRtuUiCroppingScreen(configurationAsJSON, resultDelegate)
            .also { it.createIntentAndStartActivity(activity) }
    }
}
