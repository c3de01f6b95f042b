/*
 * Boolean validity query with no inputs, whose rule is left to implementations.
 */
package io.unico.sdk.capture;

public interface Checker {
    boolean isValid();
}
