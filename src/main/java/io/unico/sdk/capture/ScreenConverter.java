/*
 * Fixes the Converter type arguments so that ScreenConverter maps ScreenParams to a Boolean
 * result.
 */
package io.unico.sdk.capture;

public interface ScreenConverter extends Converter<ScreenParams, Boolean> {
}
