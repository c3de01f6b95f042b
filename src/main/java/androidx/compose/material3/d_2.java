/*
 * The shrinker's outline (class d of this package in the shipped app) that makes the property reference a Kotlin
 * property delegate is handed: the delegated properties of PreferenceCrashConfigurations call it.
 */
package androidx.compose.material3;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class d_2 {
    private d_2() {
    }

    public static KProperty s(Class owner, String name, String signature, int flags) {
        return Reflection.mutableProperty1(new MutablePropertyReference1Impl(owner, name, signature, flags));
    }

    /** The outlined toString tail (io.unico's ProjectTag, TextPayload): appends the value and the closing char. */
    public static String m(StringBuilder sb, Object value, char end) {
        sb.append(value);
        sb.append(end);
        return sb.toString();
    }
}
