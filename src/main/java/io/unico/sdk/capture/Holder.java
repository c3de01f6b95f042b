/*
 * Mutable box around one public int, readable and writable through any shared reference.
 */
package io.unico.sdk.capture;

public class Holder {
    public int value;
}
