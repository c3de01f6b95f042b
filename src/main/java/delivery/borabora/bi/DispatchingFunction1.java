/*
 * Adapts a single Kotlin Function1 callback to one of five forwarding targets, picked by an
 * integer case fixed at construction. invoke() casts its argument to the type the chosen target
 * expects and passes it to that target along with the stored function, then returns whatever the
 * target returns.
 */
package delivery.borabora.bi;

import androidx.camera.core.ZoomState;

import com.google.firebase.crashlytics.ktx.KeyValueBuilder;

import delivery.borabora.helpers.FirebaseUtil;

import dev.renravex.mobile_scanner.MobileScanner;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class DispatchingFunction1 implements Function1 {
    // Selects which target invoke() forwards to
    public final int caseId;
    public final Function1 function;

    public DispatchingFunction1(Function1 function1, int i) {
        this.caseId = i;
        this.function = function1;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // A case id outside 0 to 3 falls to the default branch, which expects a List, so any other
        // argument type fails there with a ClassCastException.
        switch (this.caseId) {
            case 0:
                return AnalyticsExceptionReport.applyDefaultCustomKeys$lambda$3(this.function, (KeyValueBuilder) obj);
            case 1:
                return FirebaseUtil.onFetchActivated$lambda$1(this.function, (Boolean) obj);
            case 2:
                Integer num = (Integer) obj;
                return MobileScanner.f(this.function, num);
            case 3:
                ZoomState zoomState = (ZoomState) obj;
                return MobileScanner.g(this.function, zoomState);
            default:
                Function1 function1 = this.function;
                List list = (List) obj;
                return MobileScanner.h(list, function1);
        }
    }
}
