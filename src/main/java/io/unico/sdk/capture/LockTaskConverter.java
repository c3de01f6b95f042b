/*
 * Fixes the Converter type arguments so that LockTaskParams converts to a Boolean result.
 */
package io.unico.sdk.capture;

public interface LockTaskConverter extends Converter<LockTaskParams, Boolean> {
}
