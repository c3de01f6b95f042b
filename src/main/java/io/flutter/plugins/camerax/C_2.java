/*
 * Sets up and serves the Pigeon channel that creates a focus metering action on the host. It
 * answers Dart with a one-element list on success, or the wrapError list on failure.
 */
package io.flutter.plugins.camerax;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;

import java.util.ArrayList;
import java.util.List;

public abstract class C_2 {

    /**
     * Unlike the sibling helpers, this channel uses the shared FocusMeteringActionHostApiCodec
     * instance, so both sides must encode messages with that codec.
     */
    public static MessageCodec a() {
        return GeneratedCameraXLibrary.FocusMeteringActionHostApiCodec.INSTANCE;
    }

    /**
     * Positional arguments are a Number widened to Long, a List passed on as-is, and a Boolean,
     * with nulls staying null. For example, [3, points, false] calls create(3L, points, false).
     */
    public static void b(GeneratedCameraXLibrary.FocusMeteringActionHostApi focusMeteringActionHostApi, Object obj, BasicMessageChannel.Reply reply) {
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = (ArrayList) obj;
        Number number = (Number) arrayList2.get(0);
        List list = (List) arrayList2.get(1);
        Boolean bool = (Boolean) arrayList2.get(2);
        try {
            focusMeteringActionHostApi.create(number == null ? null : Long.valueOf(number.longValue()), list, bool);
            arrayList.add(0, null);
        } catch (Throwable th) {
            arrayList = GeneratedCameraXLibrary.wrapError(th);
        }
        reply.reply(arrayList);
    }

    /**
     * Handler index 15 is chosen at registration; a null api clears the handler instead.
     */
    public static void c(BinaryMessenger binaryMessenger, GeneratedCameraXLibrary.FocusMeteringActionHostApi focusMeteringActionHostApi) {
        BasicMessageChannel basicMessageChannel = new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.FocusMeteringActionHostApi.create", a());
        if (focusMeteringActionHostApi != null) {
            basicMessageChannel.setMessageHandler(new b(focusMeteringActionHostApi, 15));
        } else {
            basicMessageChannel.setMessageHandler((BasicMessageChannel.MessageHandler) null);
        }
    }
}
