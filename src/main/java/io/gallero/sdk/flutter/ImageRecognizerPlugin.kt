/*
 * Subplugin that runs the recognizers on a still image given by "imageFileUri": medical
 * certificate, MRZ, check, EHIC and generic document. Each replies with the recognizer's result as
 * JSON (the recognizers of this build are stand-ins that recognise nothing).
 */
package io.gallero.sdk.flutter

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import com.google.gson.JsonObject
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.gallero.mrzscanner.model.MRZGenericDocument
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.check.entity.CheckRecognizerResult
import io.gallero.sdk.flutter.utils.GenericDocumentJsonMapper
import io.gallero.sdk.genericdocument.GenericDocumentRecognitionResult
import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult
import io.gallero.sdk_wrapper.SBWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Needs the activity for its content resolver, and the SDK object, which creates a new recognizer
 * on each call.
 */
class ImageRecognizerPlugin(
    private val activity: Activity,
    subpluginManager: ISdkSubpluginManager,
    private val galleroSDK: GalleroSDK
) : ISdkSubplugin {

    override suspend fun onMethodCall(call: MethodCall, result: MethodChannel.Result): Boolean {
        // The method name picks one recognizer. Any other name returns false, so the manager
        // offers the call to the next subplugin.
        val recognize: (Bitmap) -> JsonObject = when (call.method) {
            "recognizeMedicalCertificate" -> ::recognizeMedicalCertificate
            "recognizeMrz" -> ::recognizeMrz
            "recognizeCheck" -> ::recognizeCheck
            "recognizeEhic" -> ::recognizeEhic
            "recognizeGenericDocument" -> ::recognizeGenericDocument
            else -> return false
        }
        // Decoding and recognition run off the main thread, on the Default dispatcher.
        withContext(Dispatchers.Default) {
            try {
                // A missing argument throws here and ends in the catch as an error reply with code
                // IllegalArgumentException.
                val uri = Uri.parse(call.argument<String>("imageFileUri") ?: throw IllegalArgumentException("imageFileUri is missing"))
                // configureDecoder is the header listener; it sets the allocation before decoding
                // starts.
                val bitmap = ImageDecoder.decodeBitmap(ImageDecoder.createSource(activity.contentResolver, uri)) { decoder, info, source -> configureDecoder(decoder, info, source) }
                val json = recognize(bitmap)
                // Flutter results are sent on the main thread, hence the switch back.
                withContext(Dispatchers.Main) { result.success(json.toString()) }
            } catch (e: Throwable) {
                // Every failure, decoding and recognition included, becomes an error whose code is
                // the exception's simple class name.
                withContext(Dispatchers.Main) { result.error(e.javaClass.simpleName, e.message, null) }
            }
        }
        // withContext suspends until the reply is sent, so true is returned only after the reply
        // has gone out.
        return true
    }

    /**
     * A null result is replaced by MedicalCertificateRecognizerResult(false), so the reply is
     * still a JSON object.
     */
    private fun recognizeMedicalCertificate(bitmap: Bitmap): JsonObject =
        medicalCertificateResultToMap(galleroSDK.createMedicalCertificateRecognizer().recognizeMcBitmap(bitmap, 0) ?: MedicalCertificateRecognizerResult(false))

    private fun medicalCertificateResultToMap(result: MedicalCertificateRecognizerResult): JsonObject =
        SBWrapper.gson.toJsonTree(result).asJsonObject

    /**
     * A null MRZ result is replaced by MRZGenericDocument(null) before mapping.
     */
    private fun recognizeMrz(bitmap: Bitmap): JsonObject = c(galleroSDK.createMrzScanner().recognizeMRZBitmap(bitmap, 0) ?: MRZGenericDocument(null))

    /**
     * The check result goes to the mapper even when it is null.
     */
    private fun recognizeCheck(bitmap: Bitmap): JsonObject = a(galleroSDK.createCheckRecognizer().recognizeBitmap(bitmap, 0))

    /**
     * asJsonObject throws when the result serialises to anything but an object, and the caller
     * reports that as an error.
     */
    private fun recognizeEhic(bitmap: Bitmap): JsonObject =
        SBWrapper.gson.toJsonTree(galleroSDK.createHealthInsuranceCardScanner().recognizeBitmap(bitmap, 0)).asJsonObject

    /**
     * A null recognition result throws NullPointerException and becomes an error reply.
     */
    private fun recognizeGenericDocument(bitmap: Bitmap): JsonObject = g(galleroSDK.createGenericDocumentRecognizer().scanBitmap(bitmap)!!)

    /**
     * Static forwarders let callers outside the instance reach the private steps, with the plugin
     * passed explicitly.
     */
    companion object {
        /** The recognizer steps on one image, as ImageRecognizerFunction (kinds 0 to 5) calls them. */
        @JvmStatic
        fun recognizeMedicalCertificate(plugin: ImageRecognizerPlugin, bitmap: Bitmap) = plugin.recognizeMedicalCertificate(bitmap)

        @JvmStatic
        fun recognizeMrz(plugin: ImageRecognizerPlugin, bitmap: Bitmap) = plugin.recognizeMrz(bitmap)

        @JvmStatic
        fun medicalCertificateResultToMap(plugin: ImageRecognizerPlugin, result: MedicalCertificateRecognizerResult) =
            plugin.medicalCertificateResultToMap(result)

        @JvmStatic
        fun recognizeCheck(plugin: ImageRecognizerPlugin, bitmap: Bitmap) = plugin.recognizeCheck(bitmap)

        @JvmStatic
        fun recognizeEhic(plugin: ImageRecognizerPlugin, bitmap: Bitmap) = plugin.recognizeEhic(bitmap)

        @JvmStatic
        fun recognizeGenericDocument(plugin: ImageRecognizerPlugin, bitmap: Bitmap) = plugin.recognizeGenericDocument(bitmap)

        /**
         * The decoder's header listener (ImageHeaderDecodedListener, kind 0, calls it): recognizers read the pixels,
         * so the image is decoded into a mutable software bitmap.
         */
        @JvmStatic
        fun configureDecoder(decoder: ImageDecoder, info: ImageDecoder.ImageInfo, source: ImageDecoder.Source) {
            // A software allocator is needed because hardware bitmaps do not allow pixel reads
            // from the CPU.
            decoder.allocator = ImageDecoder.ALLOCATOR_SOFTWARE
            decoder.isMutableRequired = true
        }

        /** Result mappers (the app's MappingFunction calls them by these names). */
        @JvmStatic
        fun a(result: CheckRecognizerResult?): JsonObject = GenericDocumentJsonMapper.mapCheckResultJson(result)

        // Takes a non-null result; recognizeGenericDocument ensures that with !!.
        @JvmStatic
        fun g(result: GenericDocumentRecognitionResult): JsonObject = GenericDocumentJsonMapper.mapGenericDocumentRecognitionResultJson(result)

        // Takes a non-null document; recognizeMrz substitutes one for a null result.
        @JvmStatic
        fun c(result: MRZGenericDocument): JsonObject = GenericDocumentJsonMapper.mapMrzResultJson(result)
    }
}
