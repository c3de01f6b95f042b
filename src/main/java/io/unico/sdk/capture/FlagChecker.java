/*
 * Single-method contract: onCheck takes no arguments and returns a boolean.
 */
package io.unico.sdk.capture;

public interface FlagChecker {
    boolean onCheck();
}
