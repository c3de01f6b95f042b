/*
 * Extends BaseCallback without adding members, only giving it a distinct type.
 */
package io.unico.sdk.capture;

public interface PopulateListener extends BaseCallback { }
