/*
 * Gives the ValueMapper from CheckInput to Boolean a single type name.
 */
package io.unico.sdk.capture;

public interface BooleanCallback extends ValueMapper<CheckInput, Boolean> {
}
