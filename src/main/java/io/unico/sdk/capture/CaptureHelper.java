/*
 * Final class with no members, so it holds no state and offers no behaviour.
 */
package io.unico.sdk.capture;

public final class CaptureHelper {

}
