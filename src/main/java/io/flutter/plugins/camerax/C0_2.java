/*
 * Message handler for the pending-recording Pigeon API that routes each incoming message and its
 * reply to one of two Companion functions.
 */
package io.flutter.plugins.camerax;

import io.flutter.plugin.common.BasicMessageChannel;

public final class C0_2 implements BasicMessageChannel.MessageHandler {
    public final int b;
    public final PigeonApiPendingRecording c;

    public C0_2(PigeonApiPendingRecording pigeonApiPendingRecording, int i) {
        this.b = i;
        this.c = pigeonApiPendingRecording;
    }

    /**
     * b = 0 selects Companion.a and any other value Companion.b. The stored API instance, raw
     * message and reply object are passed through unchanged.
     */
    @Override // io.flutter.plugin.common.BasicMessageChannel.MessageHandler
    public final void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        switch (this.b) {
            case 0:
                PigeonApiPendingRecording.Companion.a(this.c, obj, reply);
                return;
            default:
                PigeonApiPendingRecording.Companion.b(this.c, obj, reply);
                return;
        }
    }
}
