/*
 * Plain holder of two public ints and two public chars.
 */
package io.unico.internal;

public class rundefault {


   public int sequenceId;



   public int position;

   public char value;


   public char key;


}
