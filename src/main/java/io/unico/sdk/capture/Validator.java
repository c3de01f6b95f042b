/*
 * Boolean validation hook with no arguments, whose criteria are defined by implementers.
 */
package io.unico.sdk.capture;

public interface Validator {
    boolean validate();
}
