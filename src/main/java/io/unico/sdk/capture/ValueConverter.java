/*
 * Converter that reduces a whole ValueStore to a single Boolean.
 */
package io.unico.sdk.capture;

public interface ValueConverter extends Converter<ValueStore, Boolean> {
}
