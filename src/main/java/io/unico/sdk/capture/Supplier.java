/*
 * Generic producer with no arguments that returns a value of type R on each call.
 */
package io.unico.sdk.capture;

public interface Supplier<R> {
    R get();
}
