/*
 * Extends the raw Fetcher type without type arguments, adding no members.
 */
package io.unico.sdk.capture;

public interface RectRequest extends Fetcher {
}
