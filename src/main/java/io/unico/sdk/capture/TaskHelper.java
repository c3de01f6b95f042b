/*
 * Unboxes a nullable Boolean with null read as false, avoiding the NullPointerException that
 * unboxing null would throw.
 */
package io.unico.sdk.capture;

import org.jetbrains.annotations.Nullable;

public final  class TaskHelper {
    public static final boolean onSystemClosedCamera(@Nullable Boolean value) {
        return value != null ? value : false;
    }
}
