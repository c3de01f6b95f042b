/*
 * Mutable pair of a char symbol and an int value.
 */
package io.unico.internal;

public class LookupEntry {
    public char symbol;
    public int value;
}
