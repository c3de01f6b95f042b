/*
 * Mutable pair of public ints with no behaviour.
 */
package io.unico.internal;

public class IntPair {
    public int first;
    public int second;
}
