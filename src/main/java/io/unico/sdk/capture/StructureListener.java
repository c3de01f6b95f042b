/*
 * BaseCallback fixed to StructureInput and Boolean type arguments, with nothing added.
 */
package io.unico.sdk.capture;

public interface StructureListener extends BaseCallback<StructureInput, Boolean> { }
