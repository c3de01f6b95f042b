/*
 * Fixes the Converter type arguments so that CaptureParams converts to a Boolean result.
 */
package io.unico.sdk.capture;

public interface CaptureConverter extends Converter<CaptureParams, Boolean> {
}
