/*
 * One object that serves both as a BasicMessageChannel reply and as a camera permission result
 * listener, carrying a Kotlin callback. For replies, the integer fixed at construction names which
 * Pigeon API class handles the reply. That class receives both the raw reply and the callback.
 * Permission results ignore that integer.
 */
package io.flutter.plugins.camerax;

import io.flutter.plugin.common.BasicMessageChannel;

import kotlin.jvm.functions.Function1;

public final class A0_2 implements BasicMessageChannel.Reply, SystemServicesManager.PermissionsResultListener {
    /**
     * Selects the reply handler: 0 through 21 map to the listed Pigeon APIs in order, and 22 or
     * any other value goes to PigeonApiZoomState.
     */
    public final int b;
    /**
     * Callback given unchanged to whichever helper runs, so that helper decides when, and with
     * what, it is invoked.
     */
    public final Function1 c;

    public A0_2(Function1 function1, int i) {
        this.b = i;
        this.c = function1;
    }

    /**
     * Forwards the granted flag, the error object and the callback to
     * SystemServicesManagerProxyApi.b, regardless of b.
     */
    @Override // io.flutter.plugins.camerax.SystemServicesManager.PermissionsResultListener
    public void onResult(boolean granted, CameraPermissionsError cameraPermissionsError) {
        SystemServicesManagerProxyApi.b(this.c, granted, cameraPermissionsError);
    }

    /**
     * For example, an instance built with b = 5 sends the reply to PigeonApiPreview.a. Adding an
     * API means adding a case whose index matches the one used wherever such instances are
     * constructed.
     */
    @Override // io.flutter.plugin.common.BasicMessageChannel.Reply
    public void reply(Object obj) {
        switch (this.b) {
            case 0:
                PigeonApiMeteringPoint.a(obj, this.c);
                return;
            case 1:
                PigeonApiMeteringPointFactory.a(obj, this.c);
                return;
            case 2:
                PigeonApiObserver.a(obj, this.c);
                return;
            case 3:
                PigeonApiPendingRecording.a(obj, this.c);
                return;
            case 4:
                PigeonApiPlaneProxy.a(obj, this.c);
                return;
            case 5:
                PigeonApiPreview.a(obj, this.c);
                return;
            case 6:
                PigeonApiProcessCameraProvider.a(obj, this.c);
                return;
            case 7:
                PigeonApiQualitySelector.a(obj, this.c);
                return;
            case 8:
                PigeonApiRecorder.a(obj, this.c);
                return;
            case 9:
                PigeonApiRecording.a(obj, this.c);
                return;
            case 10:
                PigeonApiResolutionFilter.a(obj, this.c);
                return;
            case 11:
                PigeonApiResolutionInfo.a(obj, this.c);
                return;
            case 12:
                PigeonApiResolutionSelector.a(obj, this.c);
                return;
            case 13:
                PigeonApiResolutionStrategy.a(obj, this.c);
                return;
            case 14:
                PigeonApiSystemServicesManager.a(obj, this.c);
                return;
            case 15:
                PigeonApiUseCase.a(obj, this.c);
                return;
            case 16:
                PigeonApiVideoCapture.a(obj, this.c);
                return;
            case 17:
                PigeonApiVideoOutput.a(obj, this.c);
                return;
            case 18:
                PigeonApiVideoRecordEvent.a(obj, this.c);
                return;
            case 19:
                PigeonApiVideoRecordEventFinalize.a(obj, this.c);
                return;
            case 20:
                PigeonApiVideoRecordEventListener.a(obj, this.c);
                return;
            case 21:
                PigeonApiVideoRecordEventStart.a(obj, this.c);
                return;
            default:
                PigeonApiZoomState.a(obj, this.c);
                return;
        }
    }
}
