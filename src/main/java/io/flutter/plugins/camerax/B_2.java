/*
 * Registers and handles the single Pigeon channel that creates a fallback strategy on the host.
 * The handler decodes a positional argument list and calls create. It answers with a one-element
 * list, or with the wrapError list if the call throws.
 */
package io.flutter.plugins.camerax;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.ArrayList;

public abstract class B_2 {

    public static MessageCodec a() {
        return new StandardMessageCodec();
    }

    /**
     * Index 0 is a Number widened to Long. Indexes 1 and 2 are ordinals turned into enum constants
     * by their position in values(). For example, [5, 2, 0] yields 5L, the third VideoQuality
     * constant and the first VideoResolutionFallbackRule constant; a null ordinal stays null.
     * These lookups run before the try, so an out-of-range ordinal throws
     * ArrayIndexOutOfBoundsException instead of becoming an error reply.
     */
    public static void b(GeneratedCameraXLibrary.FallbackStrategyHostApi api, Object message, BasicMessageChannel.Reply reply) {
        ArrayList<Object> listWrapError = new ArrayList<>();
        ArrayList args = (ArrayList) message;
        Number number = (Number) args.get(0);
        GeneratedCameraXLibrary.VideoQuality quality = args.get(1) == null ? null : GeneratedCameraXLibrary.VideoQuality.values()[((Integer) args.get(1)).intValue()];
        GeneratedCameraXLibrary.VideoResolutionFallbackRule rule = args.get(2) == null ? null : GeneratedCameraXLibrary.VideoResolutionFallbackRule.values()[((Integer) args.get(2)).intValue()];
        try {
            api.create(number == null ? (Long) null : Long.valueOf(number.longValue()), quality, rule);
            listWrapError.add(0, null);
        } catch (Throwable th) {
            listWrapError = GeneratedCameraXLibrary.wrapError(th);
        }
        reply.reply(listWrapError);
    }

    /**
     * A null api unregisters the handler; otherwise the handler object is created with index 14.
     */
    public static void c(BinaryMessenger binaryMessenger, GeneratedCameraXLibrary.FallbackStrategyHostApi fallbackStrategyHostApi) {
        BasicMessageChannel basicMessageChannel = new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.FallbackStrategyHostApi.create", a());
        if (fallbackStrategyHostApi != null) {
            basicMessageChannel.setMessageHandler(new b(fallbackStrategyHostApi, 14));
        } else {
            basicMessageChannel.setMessageHandler((BasicMessageChannel.MessageHandler) null);
        }
    }
}
