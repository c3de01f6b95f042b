/*
 * Turn the Dart argument map of a screen call into the v1 screen's configuration: the map is
 * written as JSON and read by the configuration's own fromJson.
 */
package io.gallero.sdk.flutter

import android.app.Activity
import io.flutter.plugin.common.MethodCall
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfiguration
import io.gallero.sdk.ui.view.camera.configuration.FinderDocumentScannerConfiguration
import io.gallero.sdk.ui.view.check.configuration.CheckRecognizerConfiguration
import io.gallero.sdk.ui.view.edit.configuration.CroppingConfiguration
import io.gallero.sdk.ui.view.genericdocument.configuration.GenericDocumentRecognizerConfiguration
import io.gallero.sdk.ui.view.generictext.configuration.TextDataScannerConfiguration
import io.gallero.sdk.ui.view.hic.configuration.HealthInsuranceCardScannerConfiguration
import io.gallero.sdk.ui.view.licenseplate.configuration.LicensePlateScannerConfiguration
import io.gallero.sdk.ui.view.mc.configuration.MedicalCertificateRecognizerConfiguration
import io.gallero.sdk.ui.view.mrz.configuration.MRZScannerConfiguration
import io.gallero.sdk.ui.view.vin.configuration.VinScannerConfiguration
import org.json.JSONObject

/**
 * Casts the arguments to a map, so a call whose arguments are null or not a map throws. Nested
 * maps and lists become nested JSON, and toString yields compact JSON text.
 */
private fun MethodCall.json(): String = JSONObject(arguments as Map<*, *>).toString()

/**
 * Every reader here follows one path: arguments to JSON text, then the configuration class's
 * fromJson. Parse errors from fromJson reach the caller unchanged.
 */
internal fun readDocumentScannerConfiguration(call: MethodCall, activity: Activity) = DocumentScannerConfiguration.fromJson(call.json())

internal fun readFinderDocumentScannerConfiguration(call: MethodCall, activity: Activity) = FinderDocumentScannerConfiguration.fromJson(call.json())

internal fun readCheckRecognizerConfiguration(call: MethodCall, activity: Activity) = CheckRecognizerConfiguration.fromJson(call.json())

internal fun readVinScannerConfiguration(call: MethodCall, activity: Activity) = VinScannerConfiguration.fromJson(call.json())

internal fun readMedicalCertificateRecognizerConfiguration(call: MethodCall, activity: Activity) =
    MedicalCertificateRecognizerConfiguration.fromJson(call.json())

internal fun readLicensePlateScannerConfiguration(call: MethodCall, activity: Activity) = LicensePlateScannerConfiguration.fromJson(call.json())

internal fun readHealthInsuranceCardScannerConfiguration(call: MethodCall, activity: Activity) =
    HealthInsuranceCardScannerConfiguration.fromJson(call.json())

internal fun readTextDataScannerConfiguration(call: MethodCall, activity: Activity) = TextDataScannerConfiguration.fromJson(call.json())

internal fun readGenericDocumentRecognizerConfiguration(call: MethodCall, activity: Activity) =
    GenericDocumentRecognizerConfiguration.fromJson(call.json())

/**
 * Unlike the other readers, this one takes no activity.
 */
internal fun readMRZScannerConfiguration(call: MethodCall) = MRZScannerConfiguration.fromJson(call.json())

/** The cropping screen edits the page given under "page". */
internal fun readCroppingConfiguration(call: MethodCall, activity: Activity) =
    CroppingConfiguration.fromJson((call.argument<Map<*, *>>("page") ?: throw IllegalArgumentException("page is missing")).toPage(GalleroSdkUiPlugin.gson), call.json())
