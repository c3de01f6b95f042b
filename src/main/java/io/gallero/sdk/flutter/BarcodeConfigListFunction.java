/*
 * Binds a list to a Function1 that applies it to a BarcodeScannerConfigBuilder. The kind fixes
 * whether the list sets barcode formats or accepted document formats, and invoke returns whatever
 * the SharedLogicPlugin call returns.
 */
package io.gallero.sdk.flutter;

import io.gallero.sdk.barcode.entity.BarcodeScannerConfigBuilder;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

/* Applies a list to a barcode scanner config builder; the target is selected by kind. */
public final class BarcodeConfigListFunction implements Function1 {
    public final int kind;
    public final ArrayList list;

    public BarcodeConfigListFunction(ArrayList arrayList, int i) {
        this.kind = i;
        this.list = arrayList;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return SharedLogicPlugin.applyBarcodeFormats(this.list, (BarcodeScannerConfigBuilder) obj);
            // Any kind other than 0 treats the list as accepted document formats.
            default:
                return SharedLogicPlugin.applyAcceptedDocumentFormats(this.list, (BarcodeScannerConfigBuilder) obj);
        }
    }
}
