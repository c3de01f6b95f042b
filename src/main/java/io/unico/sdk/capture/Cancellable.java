/*
 * Lets callers poll whether an operation has been cancelled.
 */
package io.unico.sdk.capture;

public interface Cancellable {
    boolean isCancelled();
}
