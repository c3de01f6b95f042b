// Stand-in for the Flutter engine's MethodCodec: method calls and their success/error envelopes.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public interface MethodCodec {
  ByteBuffer encodeMethodCall(MethodCall call);

  MethodCall decodeMethodCall(ByteBuffer call);

  ByteBuffer encodeSuccessEnvelope(Object result);

  ByteBuffer encodeErrorEnvelope(String code, String message, Object details);

  /** Returns the result of a success envelope; throws FlutterException for an error envelope. */
  Object decodeEnvelope(ByteBuffer envelope);
}
