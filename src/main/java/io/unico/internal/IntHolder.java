/*
 * Mutable box for one int, shared by reference between holders.
 */
package io.unico.internal;

public class IntHolder {
    public int value;
}
