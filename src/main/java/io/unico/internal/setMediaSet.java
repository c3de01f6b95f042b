/*
 * Mutable holder of a single public int value.
 */
package io.unico.internal;

public class setMediaSet {


   public int value;
}
