/*
 * Host-side wiring for the device orientation Pigeon API. f registers one BasicMessageChannel per
 * operation, and b through e are the per-operation handlers that decode arguments, call the host
 * API and reply. Each handler answers with a list whose index 0 holds the result, or null for void
 * calls. Any Throwable from the API becomes the list from GeneratedCameraXLibrary.wrapError
 * instead of escaping. Channel names must match the Dart side exactly, or its messages find no
 * handler.
 */
package io.flutter.plugins.camerax;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.ArrayList;

public abstract class A_2 {

    /**
     * A new StandardMessageCodec is created per call, so each channel gets its own codec instance.
     */
    public static MessageCodec a() {
        return new StandardMessageCodec();
    }

    /**
     * Arguments arrive positionally: index 0 is a Boolean and index 1 a Number widened to Long,
     * with null kept as null. For example, [true, 7] calls the API with true and 7L. Decoding sits
     * outside the try, so a malformed message throws instead of producing an error reply.
     */
    public static void b(GeneratedCameraXLibrary.DeviceOrientationManagerHostApi deviceOrientationManagerHostApi, Object obj, BasicMessageChannel.Reply reply) {
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = (ArrayList) obj;
        Boolean bool = (Boolean) arrayList2.get(0);
        Number number = (Number) arrayList2.get(1);
        try {
            deviceOrientationManagerHostApi.startListeningForDeviceOrientationChange(bool, number == null ? null : Long.valueOf(number.longValue()));
            // A void success is still answered with a one-element list holding null.
            arrayList.add(0, null);
        } catch (Throwable th) {
            // The error list replaces the reply list entirely, so a reply never mixes a result
            // with error details.
            arrayList = GeneratedCameraXLibrary.wrapError(th);
        }
        reply.reply(arrayList);
    }

    /**
     * The message body is ignored; only the call and its outcome are reported.
     */
    public static void c(GeneratedCameraXLibrary.DeviceOrientationManagerHostApi deviceOrientationManagerHostApi, Object obj, BasicMessageChannel.Reply reply) {
        ArrayList arrayList = new ArrayList();
        try {
            deviceOrientationManagerHostApi.stopListeningForDeviceOrientationChange();
            arrayList.add(0, null);
        } catch (Throwable th) {
            arrayList = GeneratedCameraXLibrary.wrapError(th);
        }
        reply.reply(arrayList);
    }

    /**
     * Whatever the API returns, including null, becomes the sole entry of the reply.
     */
    public static void d(GeneratedCameraXLibrary.DeviceOrientationManagerHostApi deviceOrientationManagerHostApi, Object obj, BasicMessageChannel.Reply reply) {
        ArrayList arrayList = new ArrayList();
        try {
            arrayList.add(0, deviceOrientationManagerHostApi.getDefaultDisplayRotation());
        } catch (Throwable th) {
            arrayList = GeneratedCameraXLibrary.wrapError(th);
        }
        reply.reply(arrayList);
    }

    /**
     * Same shape as d, but for the UI orientation.
     */
    public static void e(GeneratedCameraXLibrary.DeviceOrientationManagerHostApi deviceOrientationManagerHostApi, Object obj, BasicMessageChannel.Reply reply) {
        ArrayList arrayList = new ArrayList();
        try {
            arrayList.add(0, deviceOrientationManagerHostApi.getUiOrientation());
        } catch (Throwable th) {
            arrayList = GeneratedCameraXLibrary.wrapError(th);
        }
        reply.reply(arrayList);
    }

    /**
     * Passing a null api clears all four handlers. Each non-null registration gets its own index
     * from 0 to 3, in the same order as the channels are created here.
     */
    public static void f(BinaryMessenger binaryMessenger, GeneratedCameraXLibrary.DeviceOrientationManagerHostApi deviceOrientationManagerHostApi) {
        BasicMessageChannel basicMessageChannel = new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.DeviceOrientationManagerHostApi.startListeningForDeviceOrientationChange", a());
        if (deviceOrientationManagerHostApi != null) {
            basicMessageChannel.setMessageHandler(new z_2(deviceOrientationManagerHostApi, 0));
        } else {
            basicMessageChannel.setMessageHandler(null);
        }
        BasicMessageChannel basicMessageChannel2 = new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.DeviceOrientationManagerHostApi.stopListeningForDeviceOrientationChange", a());
        if (deviceOrientationManagerHostApi != null) {
            basicMessageChannel2.setMessageHandler(new z_2(deviceOrientationManagerHostApi, 1));
        } else {
            basicMessageChannel2.setMessageHandler(null);
        }
        BasicMessageChannel basicMessageChannel3 = new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.DeviceOrientationManagerHostApi.getDefaultDisplayRotation", a());
        if (deviceOrientationManagerHostApi != null) {
            basicMessageChannel3.setMessageHandler(new z_2(deviceOrientationManagerHostApi, 2));
        } else {
            basicMessageChannel3.setMessageHandler(null);
        }
        BasicMessageChannel basicMessageChannel4 = new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.DeviceOrientationManagerHostApi.getUiOrientation", a());
        if (deviceOrientationManagerHostApi != null) {
            basicMessageChannel4.setMessageHandler(new z_2(deviceOrientationManagerHostApi, 3));
        } else {
            basicMessageChannel4.setMessageHandler((BasicMessageChannel.MessageHandler) null);
        }
    }
}
