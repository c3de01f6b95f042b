/*
 * Serves a single Pigeon query asking the host whether a focus metering result succeeded. It
 * replies with the answer as the only list entry, or with the wrapError list.
 */
package io.flutter.plugins.camerax;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.ArrayList;

public abstract class D_2 {

    public static MessageCodec a() {
        return new StandardMessageCodec();
    }

    /**
     * The only argument, at index 0, is widened from Number to Long, so an Integer 9 from the
     * codec becomes 9L; null stays null and reaches the API as null. The message is cast to
     * ArrayList before the try, so any other shape throws.
     */
    public static void b(GeneratedCameraXLibrary.FocusMeteringResultHostApi focusMeteringResultHostApi, Object obj, BasicMessageChannel.Reply reply) {
        ArrayList arrayList = new ArrayList();
        Number number = (Number) ((ArrayList) obj).get(0);
        try {
            arrayList.add(0, focusMeteringResultHostApi.isFocusSuccessful(number == null ? null : Long.valueOf(number.longValue())));
        } catch (Throwable th) {
            arrayList = GeneratedCameraXLibrary.wrapError(th);
        }
        reply.reply(arrayList);
    }

    /**
     * Registers the handler with index 17, or clears it when the api is null.
     */
    public static void c(BinaryMessenger binaryMessenger, GeneratedCameraXLibrary.FocusMeteringResultHostApi focusMeteringResultHostApi) {
        BasicMessageChannel basicMessageChannel = new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.FocusMeteringResultHostApi.isFocusSuccessful", a());
        if (focusMeteringResultHostApi != null) {
            basicMessageChannel.setMessageHandler(new b(focusMeteringResultHostApi, 17));
        } else {
            basicMessageChannel.setMessageHandler((BasicMessageChannel.MessageHandler) null);
        }
    }
}
