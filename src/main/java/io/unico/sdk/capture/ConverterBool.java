/*
 * Converter fixed to map SessionData to a nullable Boolean, adding no members.
 */
package io.unico.sdk.capture;

public interface ConverterBool extends Converter<SessionData, Boolean> {
}
