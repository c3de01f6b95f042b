/*
 * Forwards one callback value to a handler chosen by kind, together with the MethodChannel.Result
 * that the handler answers. The argument is cast to the type that its handler expects. An instance
 * built with a given kind must therefore only receive that kind's value type, or the cast throws
 * ClassCastException.
 */
package app.platform.callbacks;

import android.location.Location;

import br.com.briletia.channels.location.LocationCallHandler;

import com.google.android.gms.appset.AppSetIdInfo;

import dev.renravex.mobile_scanner.MobileScannerHandler;
import dev.renravex.mobile_scanner.objects.MobileScannerStartParameters;

import io.flutter.plugin.common.MethodChannel;

import kotlin.jvm.functions.Function1;

import nl.u2312.app_set_id.AppSetIdPlugin;

public final class ResultInvoker implements Function1 {
    @Override
    public Object invoke(Object p1) {
        // Kinds 0, 1 and 2 each have their own case. Any other kind, such as 3, takes the default
        // branch and treats the argument as an Exception.
        switch (kind) {
            case 2: {
                return MobileScannerHandler.k(result, (MobileScannerStartParameters) p1);
            }
            default: {
                return MobileScannerHandler.l(result, (Exception) p1);
            }
            case 1: {
                return LocationCallHandler.onLocationResult(result, (Location) p1);
            }
            case 0: {
                return AppSetIdPlugin.a(result, (AppSetIdInfo) p1);
            }
        }
    }

    /**
     * Every branch receives this same result, and the handler chosen by kind is the one that
     * replies on it.
     */
    public final MethodChannel.Result result;

    // Selects which handler the value is forwarded to.
    public final int kind;

    public ResultInvoker(int kind, MethodChannel.Result result) {
        this.kind = kind;
        this.result = result;
    }

}
