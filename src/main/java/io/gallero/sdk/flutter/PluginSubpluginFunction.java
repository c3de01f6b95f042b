/*
 * Adapts three unrelated one-argument operations to Kotlin's Function1. The kind fixes which
 * operation runs, and the final receiver is bound as that operation's first argument. The argument
 * passed to invoke is cast to the type that operation expects.
 */
package io.gallero.sdk.flutter;

import io.gallero.sdk.barcode.entity.BarcodeScannerAdditionalConfig;
import io.gallero.sdk.barcode.entity.BarcodeScannerConfigBuilder;

import kotlin.jvm.functions.Function1;

/* One-argument function whose behavior is selected by kind. */
public final class PluginSubpluginFunction implements Function1 {
    public final int kind;
    public final Object receiver;

    public PluginSubpluginFunction(Object obj, int i) {
        this.kind = i;
        this.receiver = obj;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // Kind 0 expects the receiver to be a Class and the argument to be an
                // ISdkSubplugin; any other types throw ClassCastException at these casts.
                return ISdkSubpluginManager.DefaultImpls.isInstanceOf((Class) this.receiver, (ISdkSubplugin) obj);
            case 1:
                return ISdkSubpluginManager.DefaultImpls.isSameSubplugin((ISdkSubplugin) this.receiver, (ISdkSubplugin) obj);
            // Kinds other than 0 and 1 need a BarcodeScannerAdditionalConfig receiver and a
            // BarcodeScannerConfigBuilder argument, and the result of the apply call is returned
            // unchanged.
            default:
                return SharedLogicPlugin.applyAdditionalConfig((BarcodeScannerAdditionalConfig) this.receiver, (BarcodeScannerConfigBuilder) obj);
        }
    }
}
