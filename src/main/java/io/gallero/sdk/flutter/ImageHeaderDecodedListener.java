/*
 * Supplies an ImageDecoder header callback whose decoder setup is picked by the final kind. Both
 * branches receive the decoder, the decoded image info and the source unchanged, so the chosen
 * helper can adjust decoding before the pixels are read.
 */
package io.gallero.sdk.flutter;

import android.graphics.ImageDecoder;

import io.gallero.sdk_wrapper.extensions.SBUriExtensionKt;

/* Header-decoded listener whose decoder setup is selected by kind. */
public final class ImageHeaderDecodedListener implements ImageDecoder.OnHeaderDecodedListener {
    public final int kind;

    public ImageHeaderDecodedListener(int i) {
        this.kind = i;
    }

    @Override // android.graphics.ImageDecoder.OnHeaderDecodedListener
    public final void onHeaderDecoded(ImageDecoder imageDecoder, ImageDecoder.ImageInfo info, ImageDecoder.Source source) {
        switch (this.kind) {
            case 0:
                ImageRecognizerPlugin.configureDecoder(imageDecoder, info, source);
                return;
            // Every kind other than 0 uses the URI extension's setup, so an unknown kind still
            // configures the decoder.
            default:
                SBUriExtensionKt.onHeaderDecoded(imageDecoder, info, source);
                return;
        }
    }
}
