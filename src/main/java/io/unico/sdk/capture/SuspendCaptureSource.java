/*
 * SuspendSource fixed to CaptureRequest input and Boolean CaptureResult output, adding no members.
 */
package io.unico.sdk.capture;

public interface SuspendCaptureSource extends SuspendSource<CaptureRequest, CaptureResult<Boolean>> {

}
