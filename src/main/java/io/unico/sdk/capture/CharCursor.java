/*
 * Mutable holder with public length and position ints, an index, and two chars; no behavior.
 */
package io.unico.sdk.capture;

public class CharCursor {
    public int length;
    public int position;
    public int index;
    public char prefix;
    public char suffix;
}
