/*
 * Fixes Fetcher's two type parameters to Boolean and FetchKey, adding no members.
 */
package io.unico.sdk.capture;

public interface BoolFetcher extends Fetcher<Boolean, FetchKey> {
}
