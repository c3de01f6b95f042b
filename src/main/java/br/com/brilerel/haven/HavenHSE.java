/*
 * Exposes a few string and token operations whose work is done by static methods of a class looked
 * up at runtime through ClassResolver. Each public method builds an argument array, fetches the
 * Method from the shared METHOD_CACHE by a fixed int id, resolving and storing it on first use,
 * invokes it with a null receiver and unwraps any wrapped exception. Around each call the static
 * counters state and nextState are advanced by fixed offsets modulo 128, so their values depend on
 * the order of all earlier calls across every instance.
 */
package br.com.brilerel.haven;

import mixer.CounterMixer;

import resolver.ClassResolver;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import proguard.annotation.Keep;

/*
 * Every call is delegated to a static method of a class resolved at runtime;
 * the resolved methods are cached by a numeric id.
 */
public class HavenHSE {

    /**
     * Starts at 1 and is reduced modulo 128 on each update; being static, every instance and every
     * call reads and rewrites the same value.
     */
    private static int state = 1;
    /**
     * Starts at 0 and is paired with state: most methods derive one counter from the other, so a
     * call's effect on them depends on which methods ran before it.
     */
    private static int nextState;

    /**
     * The instance has no fields of its own; construction only forwards the Context to a static
     * method and ignores any return value, so each new instance repeats that call.
     */
    public HavenHSE(Context ctx) {
        try {
            try {
                Object[] args = {ctx};
                Map cache = ClassResolver.METHOD_CACHE;
                Object method = cache.get(-1377722922);
                // On a miss the class is resolved from three computed arguments and the method is
                // looked up by name and parameter types; the put lets later calls, from any
                // instance, skip both steps.
                if (method == null) {
                    method = ((Class) ClassResolver.resolveClass((ViewConfiguration.getMinimumFlingVelocity() >> 16)
                            + 23, (char) (24706 - (KeyEvent.getMaxKeyCode() >> 16)),
                            (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 1195))
                            .getMethod("NEJ1SK1WXIGI7EY", Context.class);
                    cache.put(-1377722922, method);
                }
                ((Method) method).invoke(null, args);
                return;
            } catch (Throwable th) {
                // Method.invoke wraps exceptions thrown by the target in an
                // InvocationTargetException; rethrowing the cause lets callers see the target's
                // own exception, while errors raised directly, with no cause, pass through
                // unchanged.
                Throwable cause = th.getCause();
                if (cause == null) {
                    throw th;
                }
                throw cause;
            }
        } catch (Throwable th2) {
            throw sneakyThrow(th2);
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        int current = state;
        nextState = CounterMixer.mix(current & 0x42, current | 0x42, 1, 128);
        // HavenHSE does not implement Cloneable, so unless a subclass does, Object.clone throws
        // CloneNotSupportedException here, after nextState has been rewritten but before state is
        // updated.
        Object clone = super.clone();
        state = (nextState + 105) % 128;
        return clone;
    }

    @Keep
    public int compareStrings(String aStr1, String aStr2) {
        try {
            // For example, state 1 gives nextState 88.
            nextState = (state + 87) % 128;
            int result;
            try {
                Object[] args = new Object[2];
                args[1] = aStr2;
                args[0] = aStr1;
                Map cache = ClassResolver.METHOD_CACHE;
                Object method = cache.get(-283234676);
                if (method == null) {
                    method = ((Class) ClassResolver.resolveClass(23 - View.MeasureSpec.makeMeasureSpec(0, 0),
                            (char) ((android.os.Process.myTid() >> 22) + 24706), Color.blue(0) + 1195))
                            .getMethod("PMQJZLJQBP9HNL", String.class, String.class);
                    cache.put(-283234676, method);
                }
                result = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                if (cause == null) {
                    throw th;
                }
                throw cause;
            }
            int current = nextState;
            // These three lines reduce to state = (nextState + 59) % 128, since 2*(c|m) - (c^m)
            // equals c + m; nextState 88 gives 2*123 - 99 = 147, so state becomes 19.
            int shifted = (current ^ 0x3b | current & 0x3b) << 1;
            int negated = -(~current & 0x3b | current & ~0x3b);
            state = ((shifted & negated) + (negated | shifted)) % 128;
            return result;
        } catch (Throwable th2) {
            throw sneakyThrow(th2);
        }
    }

    @Keep
    public String fetchToken() {
        try {
            System.identityHashCode(this);
            System.identityHashCode(this);
            String result;
            try {
                Map cache = ClassResolver.METHOD_CACHE;
                Object method = cache.get(1589742966);
                if (method == null) {
                    // Same method name as the constructor's lookup but with no parameter types, so
                    // it is a separate overload cached under its own id and invoked as a static
                    // no-argument call.
                    method = ((Class) ClassResolver.resolveClass((ViewConfiguration.getJumpTapTimeout() >> 16) + 23,
                            (char) (TextUtils.getCapsMode("", 0, 0) + 24706), TextUtils.indexOf("", "") + 1195))
                            .getMethod("NEJ1SK1WXIGI7EY", (Class[]) null);
                    cache.put(1589742966, method);
                }
                result = (String) ((Method) method).invoke(null, (Object[]) null);
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                if (cause == null) {
                    throw th;
                }
                throw cause;
            }
            int current = nextState;
            // Equivalent to nextState + 35, since (c^m) + 2*(c&m) equals c + m; nextState is read
            // but never written in this method, so it still holds whatever the last setter left.
            int sum = (current ^ 0x23) + ((current & 0x23) << 1);
            state = sum % 128;
            if (sum % 2 == 0) {
                // always throws ArithmeticException
                int unused = 70 / 0;
            }
            return result;
        } catch (Throwable th2) {
            throw sneakyThrow(th2);
        }
    }

    @Keep
    public String encodeText(String text) {
        try {
            // Sets state to (nextState + 89) % 128, and the parity of the unreduced sum picks the
            // branch below; nextState 88 gives 177, which is odd.
            int sum = nextState + 89;
            state = sum % 128;
            int parity = sum % 2;
            resolved: {
                String result;
                try {
                    if (parity == 0) {
                        Object[] args = {text};
                        Map cache = ClassResolver.METHOD_CACHE;
                        Object method = cache.get(1466037907);
                        if (method == null) {
                            int classIndex = 71 - AndroidCharacter.getMirror('0');
                            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                            method = ((Class) ClassResolver.resolveClass(classIndex,
                                    (char) ((packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)
                                    + 24707), 1194 - TextUtils.lastIndexOf("", '0', 0)))
                                    .getMethod("Z4K9SJMC9DD3EH5", String.class);
                            cache.put(1466037907, method);
                        }
                        String discarded = (String) ((Method) method).invoke(null, args);
                        break resolved;
                    }
                    Object[] args = {text};
                    Map cache = ClassResolver.METHOD_CACHE;
                    // Both branches use cache id 1466037907, so whichever branch misses first
                    // stores the Method and the other then reuses it without evaluating its own
                    // resolveClass arguments.
                    Object method = cache.get(1466037907);
                    if (method == null) {
                        int classIndex = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 23;
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        method = ((Class) ClassResolver.resolveClass(classIndex,
                                (char) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 24705),
                                1195 - (ViewConfiguration.getJumpTapTimeout() >> 16)))
                                .getMethod("Z4K9SJMC9DD3EH5", String.class);
                        cache.put(1466037907, method);
                    }
                    result = (String) ((Method) method).invoke(null, args);
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause == null) {
                        throw th;
                    }
                    throw cause;
                }
                int current = nextState;
                // Reduces to nextState + 117 by the same identity; continuing the example, 88
                // gives 205, so state becomes 77 and the odd sum lets result be returned.
                int mixed = (current & ~0x75 | ~current & 0x75) - ~((current & 0x75) << 1) - 1;
                state = mixed % 128;
                if (mixed % 2 == 0) {
                    // always throws ArithmeticException
                    int unused = 37 / 0;
                }
                return result;
            }
            throw null;
        } catch (Throwable th2) {
            throw sneakyThrow(th2);
        }
    }

    public int measureLength(String content) {
        try {
            int current = state;
            // Simplifies to (state + 19) % 128, because the double negation cancels and
            // subtracting ~x then 1 adds x; state 1 gives nextState 20.
            nextState = ((current ^ 0x13) - ~-(-((current & 0x13) << 1)) - 1) % 128;
            int result;
            try {
                Object[] args = {content};
                Map cache = ClassResolver.METHOD_CACHE;
                Object method = cache.get(2009848139);
                if (method == null) {
                    int classIndex = ExpandableListView.getPackedPositionType(0L) + 23;
                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                    method = ((Class) ClassResolver.resolveClass(classIndex,
                            (char) ((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 24705),
                            1195 - TextUtils.getOffsetAfter("", 0))).getMethod("FSLKC40QWRL40YE", String.class);
                    cache.put(2009848139, method);
                }
                result = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                if (cause == null) {
                    throw th;
                }
                throw cause;
            }
            // These lines reduce to nextState = (state + 15) % 128: toggled is state with its low
            // four bits flipped and doubled is twice those bits, so their sum is state + 15. This
            // overwrites the value set at the start, e.g. state 1 gives 20 before the call and 16
            // after it.
            int latest = state;
            int lowBits = latest & 0xf;
            int toggled = (latest | 0xf) & ~lowBits;
            int doubled = -(-(lowBits << 1));
            nextState = (((toggled | doubled) << 1) - (toggled ^ doubled)) % 128;
            return result;
        } catch (Throwable th2) {
            throw sneakyThrow(th2);
        }
    }

    @Keep
    public String readDeviceName() {
        try {
            // masked plus (c^m | masked) is (c&m) + (c|m), that is nextState + 91; nextState 88
            // gives 179, odd, so the second lookup below runs.
            int current = nextState;
            int masked = current & 0x5b;
            int sum = masked + (current ^ 0x5b | masked);
            state = sum % 128;
            int parity = sum % 2;
            resolved: {
                String result;
                try {
                    if (parity == 0) {
                        Map cache = ClassResolver.METHOD_CACHE;
                        Object method = cache.get(1542663252);
                        if (method == null) {
                            method = ((Class) ClassResolver.resolveClass(-16777193 - Color.rgb(0, 0, 0),
                                    (char) (ExpandableListView.getPackedPositionType(0L) + 24706),
                                    1194 - TextUtils.indexOf("", '0'))).getMethod("PMQJZLJQBP9HNL", (Class[]) null);
                            cache.put(1542663252, method);
                        }
                        String discarded = (String) ((Method) method).invoke(null, (Object[]) null);
                        break resolved;
                    }
                    // Shares cache id 1542663252 with the first branch, and uses the same name as
                    // compareStrings' lookup but with no parameter types, so it is a different
                    // overload.
                    Map cache = ClassResolver.METHOD_CACHE;
                    Object method = cache.get(1542663252);
                    if (method == null) {
                        int classIndex = Color.red(0) + 23;
                        float length = PointF.length(0.0F, 0.0F);
                        double decDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        method = ((Class) ClassResolver.resolveClass(classIndex,
                                (char) ((length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 24706),
                                (decDegrees > 0.0 ? 1 : decDegrees == 0.0 ? 0 : -1) + 1195))
                                .getMethod("PMQJZLJQBP9HNL", (Class[]) null);
                        cache.put(1542663252, method);
                    }
                    result = (String) ((Method) method).invoke(null, (Object[]) null);
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause == null) {
                        throw th;
                    }
                    throw cause;
                }
                int latest = nextState;
                // As in compareStrings these reduce to nextState + 75; with 88 that is 163, so
                // state becomes 35 and the odd sum returns result.
                int shifted = (latest ^ 0x4b | latest & 0x4b) << 1;
                int negated = -(~latest & 0x4b | latest & ~0x4b);
                int mixed = (shifted & negated) + (negated | shifted);
                state = mixed % 128;
                if (mixed % 2 == 0) {
                    throw null;
                }
                return result;
            }
            throw null;
        } catch (Throwable th2) {
            throw sneakyThrow(th2);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked after erasure, so it never fails at run time; the method
        // always throws, and its return type exists only so callers can write throw before the
        // call and end that path.
        throw (T) thrown;
    }
}
