/*
 * Adapts two GalleroSdkUiPlugin handlers to Kotlin's Function2, with a MethodChannel.Result
 * captured at construction. The kind picks the handler, and invoke passes the captured result
 * first, followed by both call arguments.
 */
package io.gallero.sdk.flutter;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import kotlin.jvm.functions.Function2;

/* Method call handler whose behavior is selected by kind. */
public final class MethodCallResultFunction implements Function2 {
    public final int kind;
    public final MethodChannel.Result result;

    /**
     * The kind comes first here, unlike the other kind-selected wrappers, which take the bound
     * object first.
     */
    public MethodCallResultFunction(int i, MethodChannel.Result result) {
        this.kind = i;
        this.result = result;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return GalleroSdkUiPlugin.storedDocumentIDsHandler(this.result, (MethodCall) obj, (MethodChannel.Result) obj2);
            // Kinds other than 0 delete all documents. Both arguments are cast, so a wrong type
            // throws ClassCastException.
            default:
                return GalleroSdkUiPlugin.deleteAllDocumentsHandler(this.result, (MethodCall) obj, (MethodChannel.Result) obj2);
        }
    }
}
