/*
 * Converter from a String to a Boolean, which acts as a string predicate.
 */
package io.unico.sdk.capture;

public interface StringCheck extends Converter<String, Boolean> {
}
