/*
 * Binds the views of R.layout.activity_dorothy into final fields: an image view, message texts,
 * progress bars, a try-again button and its containers. inflate builds the view tree and hands it
 * to bind, which looks up each child by id. If a child is missing, bind throws a
 * NullPointerException that names the missing id. The message text comes from decryptString, which
 * rebuilds characters through reflectively resolved helpers and gets one helper's method name from
 * decodeBytes. Several methods step the static flow counters modulo 128, and the parity of each
 * sum picks a branch.
 */
package io.unico.sdk.capture;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privora.acessobio_android.R;

import java.lang.reflect.Method;

public final class DorothyRetryBinding implements ViewBinding {
    /**
     * ImageView found under R.id.dorothy_retry_icon.
     */
    @NonNull
    public final ImageView cameraView;
    /**
     * Same object as rootLayout, because bind passes the root ConstraintLayout for both.
     */
    @NonNull
    public final ConstraintLayout container;
    /**
     * Found under R.id.unico_progressBar_capture, which is the only child looked up after the root
     * has been cast.
     */
    @NonNull
    public final ProgressBar captureProgressBar;
    @NonNull
    public final LinearLayout loadingContainer;
    @NonNull
    public final TextView message;
    @NonNull
    public final ProgressBar progress;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final Button tryAgainButton;
    @NonNull
    public final LinearLayout tryAgainContainer;
    @NonNull
    public final TextView waitMessage;
    /**
     * Byte deltas that decodeBytes adds one per output byte. The static block sets this to an
     * array, so it is non-null once the class is initialised.
     */
    private static byte[] decodeTable = null;
    private static int decodeSeed;
    /**
     * flowState, flowNext, flowCurrent and flowBase are step counters. Each update adds a constant
     * to one counter and stores the sum modulo 128 in another, so they stay within 0..127 from
     * their starting values of 0 and 1.
     */
    private static int flowState;
    private static int flowNext;
    private static int flowCurrent;
    private static int flowBase;
    /**
     * Passed as the second int argument to the reflective per-character decode helper in
     * decryptString.
     */
    private static int decryptKey;

    /**
     * Only bind calls this, and only after every view has been found, so no field is ever null.
     */
    private DorothyRetryBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView cameraView, @NonNull LinearLayout loadingContainer, @NonNull TextView message, @NonNull ProgressBar progress, @NonNull Button tryAgainButton, @NonNull LinearLayout tryAgainContainer, @NonNull TextView waitMessage, @NonNull ConstraintLayout container, @NonNull ProgressBar captureProgressBar) {
        this.rootLayout = rootLayout;
        this.cameraView = cameraView;
        this.loadingContainer = loadingContainer;
        this.message = message;
        this.progress = progress;
        this.tryAgainButton = tryAgainButton;
        this.tryAgainContainer = tryAgainContainer;
        this.waitMessage = waitMessage;
        this.container = container;
        this.captureProgressBar = captureProgressBar;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        // Steps flowCurrent and flowBase as a side effect before returning the stored root.
        int state = flowCurrent = (flowBase + 111) % 128;
        ConstraintLayout constraintLayout = this.rootLayout;
        flowBase = (state + 71) % 128;
        return constraintLayout;
    }

    @NonNull
    private static DorothyRetryBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View inflated = layoutInflater.inflate(R.layout.activity_dorothy, viewGroup, false);
        if (attachToParent) {
            flowCurrent = (flowBase + 47) % 128;
            viewGroup.addView(inflated);
        }
        // bind throws if any expected child id is absent, so a layout missing one of these views
        // never yields a binding.
        DorothyRetryBinding binding = bind(inflated);
        int state = flowBase + 23;
        flowCurrent = state % 128;
        if (state % 2 != 0) {
            throw null;
        }
        return binding;
    }

    @NonNull
    public static DorothyRetryBinding inflate(@NonNull LayoutInflater layoutInflater) {
        int state = flowBase + 41;
        flowCurrent = state % 128;
        return inflate(layoutInflater, null, state % 2 != 0);
    }

    /**
     * Decodes an obfuscated string: shifts each char, optionally rotates and reverses the result,
     * with the per-char steps run through reflectively resolved helpers.
     */
    private static void decryptString(String encoded, int offset, int length, int rotation, boolean reverse, Object[] result) {
        try {
            int state = flowState;
            int step = state + 109;
            flowNext = step % 128;
            if (step % 2 == 0) {
                throw null;
            }
            // A null encoded leaves source null, so reading the first character throws unless
            // length is zero.
            Object sourceObject;
            if (encoded != null) {
                state += 111;
                flowNext = state % 128;
                if (state % 2 == 0) {
                    encoded.toCharArray();
                    throw null;
                }
                sourceObject = encoded.toCharArray();
            } else {
                sourceObject = encoded;
            }
            char[] source = (char[]) sourceObject;
            // cipherState carries position, the last source char (current) and the rotation amount
            // (shift). The same object is handed to every reflective advance call.
            CipherState cipherState = new CipherState();
            // output's size is set by length, not by the source size, so a source shorter than
            // length throws at the first index past its end.
            char[] output = new char[length];
            cipherState.position = 0;
            Throwable error;
            // Each pass decodes output[position]. Nothing in this method increments position, so
            // the loop ends only through the reflectively invoked advance helper or through an
            // exception.
            decode:
            while (true) {
                int index = cipherState.position;
                // Once all length chars are decoded, the optional rotation and reversal run and
                // the text is stored in result[0].
                if (index >= length) {
                    // A left rotation by shift: copy[shift..] moves to the front and
                    // copy[0..shift) to the end. For example, length 5 and shift 2 turn abcde into
                    // cdeab; a shift larger than length makes arraycopy throw.
                    if (rotation > 0) {
                        cipherState.shift = rotation;
                        char[] copy = new char[length];
                        System.arraycopy(output, 0, copy, 0, length);
                        int shift = cipherState.shift;
                        System.arraycopy(copy, 0, output, length - shift, shift);
                        int shiftAgain = cipherState.shift;
                        System.arraycopy(copy, shiftAgain, output, 0, length - shiftAgain);
                    }
                    if (reverse) {
                        int reverseStep = flowNext + 39;
                        flowState = reverseStep % 128;
                        char[] reversed;
                        if (reverseStep % 2 != 0) {
                            reversed = new char[length];
                            cipherState.position = 1;
                        } else {
                            reversed = new char[length];
                            cipherState.position = 0;
                        }
                        while (true) {
                            int reverseIndex = cipherState.position;
                            if (reverseIndex >= length) {
                                // The reversed copy replaces output only after every position has
                                // been filled.
                                output = reversed;
                                break;
                            }
                            int loopStep = flowState + 47;
                            flowNext = loopStep % 128;
                            if (loopStep % 2 == 0) {
                                reversed[reverseIndex] = output[(length >>> reverseIndex) / 0];
                                try {
                                    Object[] advanceArgs = new Object[2];
                                    advanceArgs[1] = cipherState;
                                    advanceArgs[0] = cipherState;
                                    Object advance = MethodCache.lookup(-1029501799);
                                    if (advance == null) {
                                        int methodId = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 5611;
                                        char methodChar = (char) (53196 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24));
                                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                        advance = MethodCache.resolve(methodId, methodChar,
                                                (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 40,
                                                -167881296, false, "", new Class[]{Object.class, Object.class});
                                    }
                                    ((Method) advance).invoke(null, advanceArgs);
                                } catch (Throwable th) {
                                    error = th;
                                    break decode;
                                }
                            } else {
                                // Mirrors the index: for length 4, position 0 takes output[3] and
                                // position 3 takes output[0].
                                reversed[reverseIndex] = output[length - reverseIndex - 1];
                                try {
                                    Object[] advanceArgs = new Object[2];
                                    advanceArgs[1] = cipherState;
                                    advanceArgs[0] = cipherState;
                                    // The advance helper comes from MethodCache and is resolved
                                    // only on a cache miss, with its id and parameters built from
                                    // platform calls.
                                    Object advance = MethodCache.lookup(-1029501799);
                                    if (advance == null) {
                                        int methodId = View.resolveSize(0, 0) + 5611;
                                        char methodChar = (char) (53196 - TextUtils.getTrimmedLength(""));
                                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                        advance = MethodCache.resolve(methodId, methodChar,
                                                42 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1),
                                                -167881296, false, "", new Class[]{Object.class, Object.class});
                                    }
                                    ((Method) advance).invoke(null, advanceArgs);
                                } catch (Throwable th) {
                                    error = th;
                                    break decode;
                                }
                            }
                        }
                    }
                    result[0] = new String(output);
                    return;
                }
                flowState = (flowNext + 123) % 128;
                // The source char is shifted by offset and stored, and also recorded in
                // cipherState.current, before the decode helper replaces it.
                char shifted = output[index] = (char) (offset + (cipherState.current = source[index]));
                int key = decryptKey;
                char decoded;
                try {
                    Object[] decodeArgs = new Object[2];
                    decodeArgs[1] = key;
                    // The helper takes the shifted char as an int plus decryptKey and returns a
                    // Character, which is unboxed into decoded.
                    decodeArgs[0] = (int) shifted;
                    // Looked up in MethodCache first; resolve runs only when the cache returns
                    // null.
                    Object decodeChar = MethodCache.lookup(-249410985);
                    if (decodeChar == null) {
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        int methodId = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 3393;
                        char methodChar = (char) Color.red(0);
                        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                        int methodArg = (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 45;
                        byte zero = (byte) 0;
                        byte zeroCopy = (byte) zero;
                        // decodeBytes supplies the helper's method name, which resolve pairs with
                        // two int parameter types.
                        String methodName = decodeBytes(zero, zeroCopy, (byte) zeroCopy);
                        Class[] parameterTypes = new Class[2];
                        parameterTypes[1] = parameterTypes[0] = int.class;
                        decodeChar = MethodCache.resolve(methodId, methodChar, methodArg, -964750466, false, methodName, parameterTypes);
                    }
                    decoded = (Character) ((Method) decodeChar).invoke(null, decodeArgs);
                } catch (Throwable th) {
                    error = th;
                    break;
                }
                // The decoded char overwrites the shifted one at the same index before the advance
                // call.
                output[index] = decoded;
                try {
                    Object[] advanceArgs = new Object[2];
                    advanceArgs[1] = cipherState;
                    advanceArgs[0] = cipherState;
                    Object advance = MethodCache.lookup(-1029501799);
                    if (advance == null) {
                        advance = MethodCache.resolve(Color.rgb(0, 0, 0) + 16782827,
                                (char) ((ViewConfiguration.getEdgeSlop() >> 16) + 53196),
                                TextUtils.indexOf("", '0', 0) + 42, -167881296, false, "",
                                new Class[]{Object.class, Object.class});
                    }
                    ((Method) advance).invoke(null, advanceArgs);
                    // Only a successful advance loops again; any failure falls through to the
                    // break below.
                    continue;
                } catch (Throwable th) {
                    error = th;
                }
                break;
            }
            // Reflection wraps a helper's own exception in InvocationTargetException. Its cause is
            // therefore thrown when present, and otherwise the caught throwable itself.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable th) {
            // rethrow lets checked throwables out unchanged without a throws clause on this
            // method.
            throw rethrow(th);
        }
    }

    @NonNull
    private static DorothyRetryBinding bind(@NonNull View view) {
        int id = R.id.dorothy_retry_icon;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
            id = R.id.dorothy_retry_loading_container;
            LinearLayout loadingLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (loadingLayout != null) {
                id = R.id.dorothy_retry_message;
                TextView messageView = (TextView) ViewBindings.findChildViewById(view, id);
                if (messageView != null) {
                    id = R.id.dorothy_retry_progress;
                    ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, id);
                    if (progressBar != null) {
                        id = R.id.dorothy_retry_try_again_button;
                        Button button = (Button) ViewBindings.findChildViewById(view, id);
                        if (button != null) {
                            id = R.id.dorothy_retry_try_again_container;
                            LinearLayout tryAgainLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                            if (tryAgainLayout != null) {
                                id = R.id.dorothy_retry_wait_message;
                                TextView waitMessageView = (TextView) ViewBindings.findChildViewById(view, id);
                                if (waitMessageView != null) {
                                    // The root view itself must be a ConstraintLayout or the cast
                                    // throws ClassCastException. The same object fills both
                                    // rootLayout and container.
                                    ConstraintLayout constraintLayout = (ConstraintLayout) view;
                                    id = R.id.unico_progressBar_capture;
                                    ProgressBar captureBar = (ProgressBar) ViewBindings.findChildViewById(view, id);
                                    if (captureBar != null) {
                                        return new DorothyRetryBinding(constraintLayout, imageView, loadingLayout, messageView, progressBar, button, tryAgainLayout, waitMessageView, constraintLayout, captureBar);
                                    }
                                }
                            }
                        } else {
                            flowBase = (flowCurrent + 33) % 128;
                        }
                    }
                }
            }
        } else {
            flowCurrent = (flowBase + 121) % 128;
        }
        // getResourceName turns the missing id into its full resource name for the exception
        // message.
        String resourceName = view.getResources().getResourceName(id);
        Object[] objArr = new Object[1];
        decryptString("", 199 - Gravity.getAbsoluteGravity(0, 0), (byte) KeyEvent.getModifierMetaStateMask() + 32, Color.blue(0) + 23, true, objArr);
        // The text from decryptString is interned, then the missing view's resource name is
        // appended to it.
        throw new NullPointerException(((String) objArr[0]).intern().concat(resourceName));
    }

    @Override
    @NonNull
    public View getRoot() {
        int state = flowBase + 113;
        flowCurrent = state % 128;
        if (state % 2 != 0) {
            getRootLayout();
            throw null;
        }
        return getRootLayout();
    }

    /**
     * Builds 1 - 4*length bytes, so length must be zero or negative. The first byte is 121 -
     * 4*seed, and each later byte adds the next table entry starting at index 4 - 4*offset. The
     * String is built with a high byte of 0, so each char is its byte's unsigned value.
     */
    private static String decodeBytes(int offset, byte length, byte seed) {
        int scaledLength = length * 4;
        byte[] table = decodeTable;
        int index = 3 - offset * 4;
        int value = 121 - seed * 4;
        byte[] out = new byte[1 - scaledLength];
        int last = 0 - scaledLength;
        int pos;
        if (table == null) {
            // With no table, the start value is lowered by 4*length; the loop still reads the
            // table for every byte after the first.
            value += last;
            pos = 0;
        } else {
            pos = 0;
        }
        while (true) {
            index++;
            out[pos] = (byte) value;
            int nextPos = pos + 1;
            // pos reaches last = -4*length right after the final byte is written, so the table is
            // read one time fewer than bytes are written.
            if (pos == last) {
                return new String(out, 0);
            }
            value += table[index];
            pos = nextPos;
        }
    }

    static {
        // Seeds the table, the step counters and decryptKey before any static method of the class
        // can run.
        initDecodeKey();
        flowState = 0;
        flowNext = 1;
        flowCurrent = 0;
        flowBase = 1;
        decryptKey = -1739470546;
    }

    /**
     * Public and callable again; it resets decodeTable and decodeSeed to the values the static
     * block sets.
     */
    public static void initDecodeKey() {
        decodeTable = new byte[]{};
        decodeSeed = 52;
    }

    /** Rethrows any throwable without declaring it. */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates as it is. The
        // RuntimeException return type only lets callers write throw rethrow(th); the method never
        // returns.
        throw (T) thrown;
    }
}
