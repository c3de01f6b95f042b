/*
 * Converts between the untyped maps that arrive from the Flutter side and the SDK's typed objects,
 * and turns scan and OCR results back into JSON. Incoming maps are first written to a JSON string
 * with org.json, then read by the caller's Gson into a page or configuration class, so map keys
 * must match that class's field names. Outgoing results go the other way: Gson builds a tree, and
 * extra values are added to it by hand, such as file URIs, Base64 images and nested document JSON.
 * None of these functions keeps state; the Gson instance always comes from the caller.
 */
package io.gallero.sdk.flutter

import android.graphics.Bitmap
import android.net.Uri
import android.util.Base64
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.gallero.genericdocument.entity.toJson
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.flutter.camera.config.BarcodeClassicCameraConfiguration
import io.gallero.sdk.flutter.camera.config.ContourConfiguration
import io.gallero.sdk.flutter.camera.config.CroppingViewConfig
import io.gallero.sdk.flutter.camera.config.DocumentClassicCameraConfiguration
import io.gallero.sdk.flutter.camera.config.FinderConfig
import io.gallero.sdk.flutter.camera.config.McClassicCameraConfiguration
import io.gallero.sdk.flutter.utils.JsonUtils
import io.gallero.sdk.ocr.process.OcrResult
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor
import java.io.ByteArrayOutputStream
import java.io.File
import kotlin.collections.getOrNull
import org.json.JSONObject

/**
 * Returns the entry, cast unchecked to T, and passes it to the callback only when it is present
 * and non-null; a missing or null entry returns null and the callback is never called. Because the
 * cast is erased, a value of the wrong type fails later, where it is used, not here.
 */
internal fun <T> Map<String, Any?>.checkParam(name: String, value: (T) -> Unit = {}): T? {
    val param = this@checkParam[name]
    if (param != null) {
        @Suppress("UNCHECKED_CAST")
        val result: T = param as T
        value(result)
        return result
    }
    return null
}

/**
 * Starts from JsonUtils.resultToJson and adds pdfFileUri, preferring the new file over the
 * result's own sandwiched PDF; if neither exists the key is left out. plainText is added only when
 * text was recognized.
 */
internal fun ocrResultToJson(ocrResult: OcrResult, newPdfFile: File? = null): JSONObject {
    return JsonUtils.resultToJson(ocrResult).apply {
        val newPdfUri = newPdfFile?.let { Uri.fromFile(it).toString() }
        val oldPdfUri = ocrResult.sandwichedPdfDocumentFile?.let { Uri.fromFile(it).toString() }
        (newPdfUri ?: oldPdfUri)?.let { put("pdfFileUri", it) }

        ocrResult.recognizedText?.let { put("plainText", it) }
    }
}

/**
 * Goes through a JSON string so that Gson can map nested maps and lists onto Page's fields; the
 * converters below repeat the same pattern for their own types.
 */
internal fun (Map<*, *>).toPage(gson: Gson): Page {
    val json = JSONObject(this).toString()
    return gson.fromJson(json, Page::class.java)
}

internal fun (Map<*, *>).toSize(gson: Gson): Page.Size {
    val json = JSONObject(this).toString()
    return gson.fromJson(json, Page.Size::class.java)
}

internal fun (Map<*, *>).toPageProcessorSizeConfig(gson: Gson): PageStorageProcessor.Configuration.Size {
    val json = JSONObject(this).toString()
    return gson.fromJson(json, PageStorageProcessor.Configuration.Size::class.java)
}

internal fun (Map<*, *>).toDocumentScannerConfig(gson: Gson): DocumentClassicCameraConfiguration {
    val json = JSONObject(this).toString()
    return gson.fromJson(json, DocumentClassicCameraConfiguration::class.java)
}

internal fun (Map<*, *>).toBarcodeClassicCameraConfiguration(gson: Gson): BarcodeClassicCameraConfiguration {
    val json = JSONObject(this).toString()
    return gson.fromJson(json, BarcodeClassicCameraConfiguration::class.java)
}

internal fun (Map<*, *>).toMedicalCertificateConfig(gson: Gson): McClassicCameraConfiguration {
    val json = JSONObject(this).toString()
    return gson.fromJson(json, McClassicCameraConfiguration::class.java)
}

internal fun (Map<*, *>).toFinderConfig(gson: Gson): FinderConfig {
    val json = JSONObject(this).toString()
    return gson.fromJson(json, FinderConfig::class.java)
}

internal fun (Map<*, *>).toContourConfig(gson: Gson): ContourConfiguration {
    val json = JSONObject(this).toString()
    return gson.fromJson(json, ContourConfiguration::class.java)
}

internal fun (Map<*, *>).toCroppingViewConfig(gson: Gson): CroppingViewConfig {
    val json = JSONObject(this).toString()
    return gson.fromJson(json, CroppingViewConfig::class.java)
}

/**
 * Walks the Gson array and barcodeItems in step by index, so both must have the same order and
 * length. Every entry gets textWithExtension, with an empty string when it is absent.
 */
internal fun BarcodeScanningResult.toJson(gson: Gson, imagePath: String?, previewPath: String?, shouldReturnCroppedImage: Boolean?): JsonObject {
    val jsonScanResult = gson.toJsonTree(this).asJsonObject
    jsonScanResult.getAsJsonArray("barcodeItems").forEachIndexed{ index, item ->
        val barcode = item.asJsonObject
        val barcodeItem = barcodeItems.getOrNull(index)
        val textWithExtension = barcodeItem?.textWithExtension
        barcode.addProperty("textWithExtension", textWithExtension ?: "")
        // Only an explicit true adds the crop; null counts as false. The PNG is Base64-encoded,
        // and all whitespace, including the line breaks that Base64.DEFAULT inserts, is stripped.
        if (shouldReturnCroppedImage == true) {
            val imageBitmap = barcodeItems.getOrNull(index)?.image
            imageBitmap?.let {
                ByteArrayOutputStream().use { outputStream ->
                    imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                    val byteArray = outputStream.toByteArray()
                    val encoded = Base64.encodeToString(byteArray, Base64.DEFAULT)
                        ?.replace("\\s+".toRegex(), "")
                    barcode.addProperty("barcodeImageBase64", encoded)
                }
            }
        }
        barcodeItems[index].formattedResult?.let { genericDocument ->
            val formattedResult = genericDocument.toJson()
            if (formattedResult != null) {
                // Reparsing the org.json text with Gson's parser embeds the document as a nested
                // object rather than as a quoted string.
                val jsonElement = JsonParser.parseString(formattedResult.toString())
                barcode.add("formattedResult", jsonElement)
            }
        }
    }
    (imagePath ?: previewPath)?.let {
        val imageUri = Uri.parse(it).toString()
        jsonScanResult.addProperty("barcodeImageURI", imageUri)
    }
    return jsonScanResult
}

/**
 * Serializes Page's fields with the caller's Gson, so that instance's naming and exclusion
 * settings apply.
 */
internal fun Page.toJson(gson: Gson): JsonObject {
    return gson.toJsonTree(this) as JsonObject
}
