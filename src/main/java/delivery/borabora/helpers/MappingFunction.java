/*
 * Adapts several unrelated one-argument callbacks to the Kotlin Function1 interface, so one class
 * can be handed wherever a Function1 is expected. The integer fixed at construction picks the
 * target in invoke. invoke casts the incoming object to that target's parameter type and returns
 * whatever the target returns.
 */
package delivery.borabora.helpers;

import app.briletia.core.extensions.IntentExtKt;

import com.github.talratra.sweetalertdialog.SweetAlertDialog;
import com.google.android.gms.location.LocationSettingsResponse;

import io.gallero.mrzscanner.model.MRZGenericDocument;
import io.gallero.sdk.check.entity.CheckRecognizerResult;
import io.gallero.sdk.flutter.BarcodeLogicPlugin;
import io.gallero.sdk.flutter.ImageRecognizerPlugin;
import io.gallero.sdk.flutter.ObjectMapperKt;
import io.gallero.sdk.genericdocument.GenericDocumentRecognitionResult;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class MappingFunction implements Function1 {
    /**
     * Chooses the branch in invoke: 0 to 8 map to specific targets, and any other value falls
     * through to the StringBuilder case.
     */
    public final int kind;

    public MappingFunction(int i) {
        this.kind = i;
    }

    /**
     * Passing the wrong argument type for the chosen kind fails with ClassCastException at the
     * cast. For example, kind 4 given a String instead of a JSONObject throws before
     * BarcodeLogicPlugin is reached.
     */
    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return FirebaseUtil.handleFetchResult((Boolean) obj);
            case 1:
                return LocationUpdateManager.onLocationSettingsResponse((LocationSettingsResponse) obj);
            case 2:
                return LocationUpdateManager.setMarketplaceOfflineOnDismiss((SweetAlertDialog) obj);
            case 3:
                return LocationUpdateManager.setMarketplaceOfflineOnGpsDismiss((SweetAlertDialog) obj);
            case 4:
                return BarcodeLogicPlugin.a((JSONObject) obj);
            case 5:
                return ImageRecognizerPlugin.a((CheckRecognizerResult) obj);
            case 6:
                return ImageRecognizerPlugin.g((GenericDocumentRecognitionResult) obj);
            case 7:
                return ImageRecognizerPlugin.c((MRZGenericDocument) obj);
            case 8:
                return ObjectMapperKt.a(obj);
            default:
                return IntentExtKt.builderLambda((StringBuilder) obj);
        }
    }
}
