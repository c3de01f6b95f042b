/*
 * Binds the activity_web_app layout to a holder that exposes its root ConstraintLayout and the
 * WebView with id webapp. The public inflate hands off to the private inflate overload, which
 * inflates the layout and calls bind; bind looks up the WebView and builds the instance. If the
 * WebView is missing, bind builds a message with decodeString and throws NullPointerException
 * naming the resource. The static counters flowCounter, flowState, decodeStep and decodeState are
 * shared by every instance and are rewritten as these methods run.
 */
package io.unico.sdk.capture;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privora.acessobio_android.R;

import java.lang.reflect.Method;

public final class ActivityWebAppBinding implements ViewBinding {
    /**
     * Assigned by initDecodeTable during static initialisation and read only by decodeName.
     */
    private static byte[] decodeTable = null;
    private static int tableOffset = 0;
    private static int decodeStep;
    private static int decodeState;
    private static int flowCounter;
    private static int flowState;
    private static long cipherKey;

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final WebView webapp;

    static {
        // Runs first so that decodeTable is assigned before any decodeName call can read it.
        initDecodeTable();
        decodeStep = 0;
        decodeState = 1;
        flowCounter = 0;
        flowState = 1;
        cipherKey = -7972573842126978738L;
    }

    /**
     * Private, so instances come only from bind, after the WebView lookup has succeeded.
     */
    private ActivityWebAppBinding(@NonNull ConstraintLayout rootView,
            @NonNull WebView webapp) {
        this.rootView = rootView;
        this.webapp = webapp;
    }

    // Decodes an encrypted string into objArr[0]; the per-character helpers are resolved reflectively.
    private static void decodeString(String str, int i, Object[] objArr) {
        try {
            Object obj;
            if (str != null) {
                decodeState = (decodeStep + 47) % 128;
                obj = str.toCharArray();
                decodeState = (decodeStep + 29) % 128;
            } else {
                obj = str;
            }
            char[] cArr = (char[]) obj;
            Geolocation geolocation = new Geolocation();
            // The key passed to prepare is cipherKey mixed with a constant, together with the
            // caller's offset i. The first four chars of the result act as a header: the loop
            // starts at position 4, and the returned string skips them.
            char[] cArr2 = Geolocation.prepare(ActivityWebAppBinding.cipherKey
                    ^ 0x877174a63b835c17L, cArr, i);
            geolocation.position = 4;
            while (true) {
                int position = geolocation.position;
                if (position >= cArr2.length) {
                    break;
                }
                int base = geolocation.base = position - 4;
                // Each char is XORed with one of the four header chars, chosen by position % 4.
                // For example, position 6 uses cArr2[2].
                long value = cArr2[position] ^ cArr2[position % 4];
                long offset = base;
                long key = ActivityWebAppBinding.cipherKey;
                Throwable failure;
                invocation: {
                    char decoded;
                    try {
                        Object[] args = new Object[3];
                        args[2] = key;
                        args[1] = offset;
                        args[0] = value;
                        // The helper is looked up in MethodCache by a numeric id and is only
                        // resolved through MethodCache.resolve when the lookup returns null.
                        Object method = MethodCache.lookup(54751318);
                        if (method == null) {
                            // Color.rgb(0, 0, 0) is -16777216, so i2 evaluates to 2032.
                            // makeMeasureSpec(0, 0) is 0, so c is 33065, and
                            // getPackedPositionGroup(0L) is 0, so i3 is 36.
                            int i2 = -16775184 - Color.rgb(0, 0, 0);
                            char c = (char) (33065 - View.MeasureSpec.makeMeasureSpec(0, 0));
                            int i3 = 36 - ExpandableListView.getPackedPositionGroup(0L);
                            byte b = (byte) 0;
                            byte b1 = (byte) b;
                            String name = decodeName(b, b1, (byte) b1);
                            Class[] parameterTypes = new Class[3];
                            Class<Long> longType = long.class;
                            parameterTypes[0] = longType;
                            parameterTypes[1] = longType;
                            parameterTypes[2] = longType;
                            method = MethodCache.resolve(i2, c,
                                    i3, 874391935, false, name, parameterTypes);
                        }
                        decoded = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable invokeError) {
                        failure = invokeError;
                        break invocation;
                    }
                    // The decoded char overwrites the encrypted char in place, so cArr2 ends up
                    // holding the plain text after the header.
                    cArr2[position] = decoded;
                    try {
                        Object[] args = new Object[2];
                        args[1] = geolocation;
                        args[0] = geolocation;
                        // This call receives geolocation as both arguments. The loop reads its
                        // position from geolocation.position, which nothing else in the loop
                        // changes, so the loop moves forward only through this call.
                        Object method = MethodCache.lookup(-402909552);
                        if (method == null) {
                            int i2 = TextUtils.indexOf("", "") + 4240;
                            char c = (char) (KeyEvent.normalizeMetaState(0) + 8072);
                            int i3 = View.resolveSize(0, 0) + 58;
                            byte b = (byte) 0;
                            byte b1 = (byte) (b + 1);
                            method = MethodCache.resolve(i2, c,
                                    i3, -794734663, false, decodeName(b, b1, (byte) (b1 - 1)),
                                    new Class[]{Object.class, Object.class});
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable invokeError) {
                        failure = invokeError;
                        break invocation;
                    }
                    decodeStep = (decodeState + 109) % 128;
                    continue;
                }
                // A reflective failure is unwrapped so that the target method's own exception is
                // thrown instead of the wrapper, when there is one.
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            }
            // Drops the four header chars.
            objArr[0] = new String(cArr2, 4, cArr2.length - 4);
        } catch (Throwable throwable) {
            // rethrow lets checked throwables escape even though decodeString declares none.
            throw rethrow(throwable);
        }
    }

    @NonNull
    public static ActivityWebAppBinding inflate(@NonNull LayoutInflater inflater) {
        // The parity of flowCounter + 15 decides the attachToParent argument. The parent is null
        // in both branches.
        int i = flowCounter + 15;
        flowState = i % 128;
        ActivityWebAppBinding inflate = i % 2 == 0 ? inflate(inflater, null, true)
                : inflate(inflater, null, false);
        int i1 = flowCounter + 61;
        flowState = i1 % 128;
        if (i1 % 2 == 0) {
            int i2 = 85 / 0;
        }
        return inflate;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Delegates to getRootLayout, updating the shared counters before and after the call.
        flowCounter = (flowState + 35) % 128;
        ConstraintLayout rootLayout = getRootLayout();
        flowCounter = (flowState + 11) % 128;
        return rootLayout;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        int i = flowCounter;
        ConstraintLayout constraintLayout = this.rootView;
        flowState = (i + 81) % 128;
        return constraintLayout;
    }

    @NonNull
    private static ActivityWebAppBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated unattached. Attaching happens only through the explicit
        // addView when attachToParent is true.
        View inflate = inflater.inflate(R.layout.activity_web_app, parent, false);
        if (attachToParent) {
            flowState = (flowCounter + 13) % 128;
            parent.addView(inflate);
            flowState = (flowCounter + 21) % 128;
        }
        // bind performs the child lookup and construction, so its missing-view exception reaches
        // inflate's caller.
        ActivityWebAppBinding bind = bind(inflate);
        flowCounter = (flowState + 107) % 128;
        return bind;
    }

    @NonNull
    private static ActivityWebAppBinding bind(@NonNull View view) {
        // Both branches look up R.id.webapp. A null result jumps out of the missingView block to
        // the error path.
        int i = flowCounter + 37;
        flowState = i % 128;
        int id;
        missingView: {
            WebView webView;
            if (i % 2 == 0) {
                id = R.id.webapp;
                webView = (WebView) ViewBindings.findChildViewById(view, id);
                int i1 = 19 / 0;
                if (webView == null) {
                    break missingView;
                }
            } else {
                id = R.id.webapp;
                webView = (WebView) ViewBindings.findChildViewById(view, id);
                if (webView == null) {
                    break missingView;
                }
            }
            // The inflated root is cast to ConstraintLayout, so the layout's root element has to
            // be one.
            ConstraintLayout rootLayout = (ConstraintLayout) view;
            ActivityWebAppBinding activityWebAppBinding = new ActivityWebAppBinding(rootLayout, webView);
            int i1 = flowState + 7;
            flowCounter = i1 % 128;
            if (i1 % 2 != 0) {
                throw null;
            }
            return activityWebAppBinding;
        }
        // The message is the decoded prefix followed by the full resource name of the missing id.
        String resourceName = view.getResources().getResourceName(id);
        // Gravity.getAbsoluteGravity(0, 0) returns 0, so i1 is 1.
        int i1 = 1 - Gravity.getAbsoluteGravity(0, 0);
        Object[] objArr = new Object[1];
        decodeString("",
                i1, objArr);
        String message = ((String) objArr[0]).intern().concat(resourceName);
        throw new NullPointerException(message);
    }

    // Builds a member name from the decode table.
    private static String decodeName(short s, int i, short s2) {
        // The output length is 1 - 2*s. Each following byte is the previous value minus table[i2],
        // with i2 advancing from 3 - 4*s2. With s = 0, as in both calls here, the array has one
        // byte and the loop returns after its first write without reading the table.
        int i1 = s * 2;
        int i2 = 3 - s2 * 4;
        int i3 = i + 98;
        byte[] table = decodeTable;
        byte[] bytes = new byte[1 - i1];
        int last = 0 - i1;
        int index;
        if (table == null) {
            i3 = -i3 + i2;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            bytes[index] = (byte) i3;
            if (index == last) {
                // The two-argument byte constructor uses 0 as the high byte of each char, so every
                // byte maps straight to one char.
                return new String(bytes, 0);
            }
            i2++;
            index++;
            i3 = -table[i2] + i3;
        }
    }

    public static void initDecodeTable() {
        decodeTable = new byte[]{};
        tableOffset = 64;
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable is thrown unchanged. The RuntimeException
        // return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
