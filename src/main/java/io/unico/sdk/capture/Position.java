/*
 * Mutable pair of public int coordinates, both starting at zero.
 */
package io.unico.sdk.capture;

public class Position {

    public int x;

    public int y;
}
