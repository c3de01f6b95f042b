/*
 * Opens the selfie camera by calling a method on the wrapped LifecycleOwner through reflection.
 * Both overloads pass the listener plus an optional data map, look up a Method cached under one
 * fixed key, and on a miss build its name with decodeString and resolve it through MethodResolver
 * with parameter types iAcessoBioSelfie and Map. Exceptions are unwrapped to their cause and
 * rethrown unchecked, so callers see the target's own error.
 */
package com.privora.acessobio_android.onboarding.camera.selfie;

import android.telephony.cdma.CdmaCellLocation;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.privora.acessobio_android.iAcessoBioSelfie;
import com.privora.acessobio_android.onboarding.camera.UnicoCheckCameraOpener;

import io.unico.sdk.capture.MethodResolver;

import java.lang.reflect.Method;
import java.util.Map;

public class SelfieCameraOpener implements UnicoCheckCameraOpener.Selfie {

    /**
     * The resolved Method is invoked on this object, so it must be an instance of the class that
     * declares that method.
     */
    private final LifecycleOwner lifecycleOwner;

    public SelfieCameraOpener(LifecycleOwner componentActivity) {
        this.lifecycleOwner = componentActivity;
    }

    @Override
    public void open(@NonNull iAcessoBioSelfie listener) {
        try {
            // This overload sends a null map, so the target sees the same two-argument shape as
            // the data overload.
            Object[] args = {listener, null};
            // Uses the cached method if present, otherwise resolves it reflectively, then invokes it on the lifecycle owner.
            Method method = (Method) MethodResolver.getCachedMethod(-993713975);
            if (method == null) {
                // The parameter types must match the target exactly, with Map rather than a
                // concrete map class.
                Class[] parameterTypes = {iAcessoBioSelfie.class, Map.class};
                int doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();
                double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                int touchSlop = ViewConfiguration.getTouchSlop();
                byte rawSeed = encodedBytes[8];
                byte seed = (byte) (rawSeed - 1);
                byte seedCopy = seed;
                Object[] decoded = new Object[1];
                decodeString(seed, seed, seedCopy, decoded);
                // doubleTapTimeout >> 16 is 0 for any timeout below 65536, which gives 1073.
                // convertQuartSecToDecDegrees(0) is 0.0, which gives 0 + 9143. touchSlop >> 8 is 0
                // below 256, which gives 53.
                method = (Method) MethodResolver.resolveMethod(1073 + (doubleTapTimeout >> 16), (char) (((int) (convertQuartSecToDecDegrees > 0.0d ? 1 : (convertQuartSecToDecDegrees == 0.0d ? 0 : -1))) + 9143), 53 + (touchSlop >> 8), -208111136, false, (String) decoded[0], parameterTypes);
            }
            method.invoke(this.lifecycleOwner, args);
        } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
                throw rethrow(cause);
            }
            throw rethrow(e);
        }
    }

    @Override
    public void open(@NonNull iAcessoBioSelfie listener, @NonNull Map<String, Object> data) {
        try {
            // Same flow as the other open, except that the caller's data map fills the second
            // slot.
            Object[] args = {listener, data};
            Method method = (Method) MethodResolver.getCachedMethod(-993713975);
            if (method == null) {
                Class[] parameterTypes = {iAcessoBioSelfie.class, Map.class};
                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                int keyCode = KeyEvent.keyCodeFromString("");
                byte rawSeed = encodedBytes[8];
                byte seed = (byte) (rawSeed - 1);
                byte seedCopy = seed;
                Object[] decoded = new Object[1];
                decodeString(seed, seed, seedCopy, decoded);
                // A positive globalActionKeyTimeout gives 1074 - 1 = 1073, and
                // getPackedPositionType(0) is the group type 0, which keeps the char at 9143.
                method = (Method) MethodResolver.resolveMethod(1074 - (globalActionKeyTimeout > 0 ? 1 : (globalActionKeyTimeout == 0 ? 0 : -1)), (char) (9143 - ExpandableListView.getPackedPositionType(0)), 53 + keyCode, -208111136, false, (String) decoded[0], parameterTypes);
            }
            method.invoke(this.lifecycleOwner, args);
        } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
                throw rethrow(cause);
            }
            throw rethrow(e);
        }
    }

    // Decodes an obfuscated string from encodedBytes into out[0].
    private static final void decodeString(byte indexSeed, byte lengthSeed, int valueSeed, Object[] out) {
        byte[] source = encodedBytes;
        // The parameter order differs from the call site, but every seed gets the same value.
        // index is incremented before each read, so the first byte read is source[4 -
        // 3*indexSeed].
        int index = 3 - (indexSeed * 3);
        int value = 65 - (valueSeed * 4);
        // Length is 17 - 2*lengthSeed, so lengthSeed must be 8 or less; for example, lengthSeed 2
        // gives 13 bytes with last 12.
        byte[] output = new byte[17 - (2 * lengthSeed)];
        int last = 16 - (2 * lengthSeed);
        // position starts at -1 and is incremented before each write, so the first byte lands at
        // index 0.
        int position = -1;
        if (source == null) {
            position = -1;
            value = (last + (-value)) - 3;
        }
        while (true) {
            position++;
            output[position] = (byte) value;
            if (position == last) {
                out[0] = new String(output, 0);
                return;
            } else {
                index++;
                // Each later byte is the previous value minus the next source byte minus 3,
                // starting from 65 - 4*valueSeed.
                value = (value + (-source[index])) - 3;
            }
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates as is, even
        // when it is a checked exception.
        throw (T) thrown;
    }

    private static final byte[] encodedBytes = {};

    private static final int decodeKey = 34;
}
