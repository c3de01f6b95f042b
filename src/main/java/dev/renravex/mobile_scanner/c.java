/*
 * Forwards one typed value to a static MobileScannerHandler helper, together with the handler
 * stored at construction.
 */
package dev.renravex.mobile_scanner;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class c implements Function1 {
    public final int b;
    public final MobileScannerHandler c;

    public c(MobileScannerHandler mobileScannerHandler, int i) {
        this.b = i;
        this.c = mobileScannerHandler;
    }

    /**
     * b selects the helper: 0 and 2 take a String, 1 a List, 3 an Integer and any other value a
     * Double. Case 3 and the default unbox the argument, so a null there throws
     * NullPointerException.
     */
    @Override
    public final Object invoke(Object obj) {
        switch (this.b) {
            case 0:
                return MobileScannerHandler.c(this.c, (String) obj);
            case 1:
                return MobileScannerHandler.i(this.c, (List) obj);
            case 2:
                return MobileScannerHandler.a(this.c, (String) obj);
            case 3:
                return MobileScannerHandler.h(this.c, ((Integer) obj).intValue());
            default:
                return MobileScannerHandler.b(this.c, ((Double) obj).doubleValue());
        }
    }
}
