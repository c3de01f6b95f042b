/*
 * Shrinker-outlined helpers that the app's classes call under this name (R8 put them in this package).
 * Add a member here when another caller needs one.
 */
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class a_2 {
    private a_2() {
    }

    /** Logs the message built so far plus the error's message, with the cause. */
    public static void q(Throwable error, StringBuilder message, String tag, Throwable cause) {
        Log.e(tag, message.append(error.getMessage()).toString(), cause);
    }

    /** Logs the message built so far plus the error's message. */
    public static void m(Exception error, StringBuilder message, String tag) {
        Log.e(tag, message.append(error.getMessage()).toString());
    }

    /** Appends the value and the closing char to the builder and answers its text. */
    public static String i(StringBuilder sb, Object value, char end) {
        sb.append(value);
        sb.append(end);
        return sb.toString();
    }
}
