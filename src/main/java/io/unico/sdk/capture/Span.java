/*
 * Mutable holder of three public ints, end, start and step, with no behavior.
 */
package io.unico.sdk.capture;

public class Span {
    public int end;
    public int start;
    public int step;
}
