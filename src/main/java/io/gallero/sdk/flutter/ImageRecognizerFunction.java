/*
 * Exposes ImageRecognizerPlugin steps as Kotlin Function1 values, each bound to one plugin
 * instance. Kind, fixed at construction, picks the static step, and invoke passes the plugin plus
 * its single argument and returns that step's result. Most kinds run a recognizer on a Bitmap.
 */
package io.gallero.sdk.flutter;

import android.graphics.Bitmap;

import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult;

import kotlin.jvm.functions.Function1;

/* Runs one of the ImageRecognizerPlugin steps, selected by kind. */
public final class ImageRecognizerFunction implements Function1 {
    public final int kind;
    public final ImageRecognizerPlugin plugin;

    public ImageRecognizerFunction(ImageRecognizerPlugin imageRecognizerPlugin, int i) {
        this.kind = i;
        this.plugin = imageRecognizerPlugin;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return ImageRecognizerPlugin.recognizeMedicalCertificate(this.plugin, (Bitmap) obj);
            case 1:
                return ImageRecognizerPlugin.recognizeMrz(this.plugin, (Bitmap) obj);
            case 2:
                // Unlike the other kinds, kind 2 takes a MedicalCertificateRecognizerResult rather
                // than a Bitmap, so it converts an earlier recognition result and does not read an
                // image.
                return ImageRecognizerPlugin.medicalCertificateResultToMap(this.plugin, (MedicalCertificateRecognizerResult) obj);
            case 3:
                return ImageRecognizerPlugin.recognizeCheck(this.plugin, (Bitmap) obj);
            case 4:
                return ImageRecognizerPlugin.recognizeEhic(this.plugin, (Bitmap) obj);
            // Any kind outside 0 to 4 runs generic document recognition on the Bitmap.
            default:
                return ImageRecognizerPlugin.recognizeGenericDocument(this.plugin, (Bitmap) obj);
        }
    }
}
