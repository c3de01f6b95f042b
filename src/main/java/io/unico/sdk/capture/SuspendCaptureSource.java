/*
 * SuspendSource fixed to CaptureRequest input and Boolean Outcome output, adding no members.
 */
package io.unico.sdk.capture;

public interface SuspendCaptureSource extends SuspendSource<CaptureRequest, Outcome<Boolean>> {

}
