/*
 * Plain mutable holder of scanning fields, with no methods.
 */
package io.unico.internal;

public class CharScanState {
    public int offset;
    public int length;
    public int position;
    public char upperChar;
    public char lowerChar;
    public int count;
    public int mark;
}
