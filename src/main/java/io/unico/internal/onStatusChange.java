/*
 * Plain holder of public height, width and count integers.
 */
package io.unico.internal;

public class onStatusChange {

   public int height;
   public int width;

   public int count;
}
