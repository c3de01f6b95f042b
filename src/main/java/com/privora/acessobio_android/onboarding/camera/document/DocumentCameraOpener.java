/*
 * Opens the document capture camera by calling a method on the wrapped LifecycleOwner through
 * reflection. Both open overloads build the same three arguments: document id, flip message and
 * listener. They look up a Method cached under one fixed key, and on a miss they build its name
 * with decodeString and resolve it through MethodResolver with parameter types int, String and
 * iAcessoBioDocument. Any failure is unwrapped to its cause and rethrown unchecked, so callers see
 * the target method's own exception.
 */
package com.privora.acessobio_android.onboarding.camera.document;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.privora.acessobio_android.iAcessoBioDocument;
import com.privora.acessobio_android.onboarding.camera.UnicoCheckCameraOpener;
import com.privora.acessobio_android.onboarding.types.DocumentType;

import io.unico.sdk.capture.MethodResolver;

import java.lang.reflect.Method;

public class DocumentCameraOpener implements UnicoCheckCameraOpener.Document {

    /**
     * The resolved Method is invoked on this object, so it must be an instance of the class that
     * declares that method.
     */
    private final LifecycleOwner lifecycleOwner;

    public DocumentCameraOpener(LifecycleOwner componentActivity) {
        this.lifecycleOwner = componentActivity;
    }

    @Override
    public void open(@NonNull DocumentType documentType, @NonNull iAcessoBioDocument listener) {
        // DocumentType is reduced to its int id because the first parameter type is Integer.TYPE;
        // invoke unboxes the Integer.
        int id = documentType.getId();
        try {
            // This overload puts null in the flip message slot, so the target gets the same
            // three-argument shape as the other open.
            Object[] args = {Integer.valueOf(id), null, listener};
            // Uses the cached method if present, otherwise resolves it reflectively, then invokes it on the lifecycle owner.
            Method method = (Method) MethodResolver.getCachedMethod(-1788543883);
            if (method == null) {
                Class intType = Integer.TYPE;
                // The parameter types must match the target signature exactly, with a primitive
                // int rather than Integer, or resolution finds no method.
                Class[] parameterTypes = {intType, String.class, iAcessoBioDocument.class};
                long uptimeMillis = SystemClock.uptimeMillis();
                int lastIndex = TextUtils.lastIndexOf("", '0', 0, 0);
                byte rawSeed = encodedBytes[8];
                byte seed = (byte) (rawSeed - 1);
                byte seedCopy = seed;
                // The one-element array acts as an out parameter; decodeString writes the built
                // String into slot 0.
                Object[] decoded = new Object[1];
                decodeString(seed, seed, seedCopy, decoded);
                // With a positive uptime, the third argument is 54 - 1 = 53, matching the other
                // overload's 53 - (slop >> 8) for any slop below 256. Both overloads pass the same
                // constant -1573280420 and the same parameter types.
                method = (Method) MethodResolver.resolveMethod(1072 - ((byte) KeyEvent.getModifierMetaStateMask()), (char) (lastIndex + 9144), 54 - (uptimeMillis > 0 ? 1 : (uptimeMillis == 0 ? 0 : -1)), -1573280420, false, (String) decoded[0], parameterTypes);
            }
            // The return value is discarded; an exception thrown by the target arrives wrapped in
            // InvocationTargetException.
            method.invoke(this.lifecycleOwner, args);
        } catch (Throwable e) {
            // getCause unwraps that wrapper so the caller gets the target's real exception; a
            // throwable with no cause is rethrown unchanged.
            Throwable cause = e.getCause();
            if (cause != null) {
                // rethrow always throws; the throw statement only means the method needs no return
                // path.
                throw rethrow(cause);
            }
            throw rethrow(e);
        }
    }

    @Override
    public void open(@NonNull DocumentType documentType, @NonNull String flipMessage, @NonNull iAcessoBioDocument listener) {
        int id = documentType.getId();
        try {
            // Same flow as the other open, except that the caller's flipMessage fills the String
            // slot.
            Object[] args = {Integer.valueOf(id), flipMessage, listener};
            Method method = (Method) MethodResolver.getCachedMethod(-1788543883);
            if (method == null) {
                Class intType = Integer.TYPE;
                Class[] parameterTypes = {intType, String.class, iAcessoBioDocument.class};
                int mode = View.MeasureSpec.getMode(0);
                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                int windowTouchSlop = ViewConfiguration.getWindowTouchSlop();
                byte rawSeed = encodedBytes[8];
                byte seed = (byte) (rawSeed - 1);
                byte seedCopy = seed;
                Object[] decoded = new Object[1];
                decodeString(seed, seed, seedCopy, decoded);
                // MeasureSpec.getMode(0) is 0 and a positive elapsedRealtimeNanos gives 1, so the
                // first two arguments become 1073 and 9143. windowTouchSlop >> 8 is 0 for any slop
                // below 256, which gives 53.
                method = (Method) MethodResolver.resolveMethod(1073 - mode, (char) (((int) (elapsedRealtimeNanos > 0 ? 1 : (elapsedRealtimeNanos == 0 ? 0 : -1))) + 9142), 53 - (windowTouchSlop >> 8), -1573280420, false, (String) decoded[0], parameterTypes);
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
    private static final void decodeString(short indexSeed, int valueSeed, byte lengthSeed, Object[] out) {
        byte[] source = encodedBytes;
        // index is incremented before each read, so the first byte read is source[4 -
        // 3*indexSeed].
        int index = 3 - (indexSeed * 3);
        // Output length is 16 + 4*lengthSeed and last is the final index written; for example,
        // lengthSeed 1 gives 20 bytes with last 19. lengthSeed must be at least -3 for the array
        // to hold the first write.
        byte[] output = new byte[16 + (4 * lengthSeed)];
        // The first output byte is 111 - 3*valueSeed, and each later byte is the previous value
        // minus the next source byte minus 2.
        int value = 111 - (3 * valueSeed);
        int last = 15 + (4 * lengthSeed);
        int position = 0;
        if (source == null) {
            value = (index + (-last)) - 2;
            position = 0;
        }
        while (true) {
            index++;
            output[position] = (byte) value;
            if (position == last) {
                // The hibyte form of the String constructor turns each byte into one char with a
                // zero high byte.
                out[0] = new String(output, 0);
                return;
            }
            position++;
            value = (value + (-source[index])) - 2;
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable, checked or not,
        // propagates unchanged with no throws clause at the callers.
        throw (T) thrown;
    }

    private static final byte[] encodedBytes = {};

    private static final int decodeKey = 88;
}
