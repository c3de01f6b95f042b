/*
 * Mutable holder for a single public int value, with no validation.
 */
package io.unico.sdk.capture;

public class CaptureOptions {

    public int value;
}
