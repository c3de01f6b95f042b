/*
 * Single-method contract: check takes no arguments and returns a boolean.
 */
package io.unico.sdk.capture;

public interface StatusChecker {
    boolean check();
}
