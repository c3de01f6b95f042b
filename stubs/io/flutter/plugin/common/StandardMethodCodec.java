// Stand-in for the Flutter engine's StandardMethodCodec: a call is [method, arguments]; a reply envelope is
// [0, result] for success or [1, code, message, details] for an error, each written by StandardMessageCodec.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

/**
 * Calls and envelopes are wrapped in lists here, whereas the engine's codec writes the name and
 * arguments, or a bare 0 or 1 byte and the values, in sequence.
 */
public final class StandardMethodCodec implements MethodCodec {
  public static final StandardMethodCodec INSTANCE = new StandardMethodCodec(StandardMessageCodec.INSTANCE);
  private final StandardMessageCodec messageCodec;

  public StandardMethodCodec(StandardMessageCodec messageCodec) {
    this.messageCodec = messageCodec;
  }

  @Override
  public ByteBuffer encodeMethodCall(MethodCall call) {
    return messageCodec.encodeMessage(Arrays.asList(call.method, call.arguments));
  }

  @Override
  public MethodCall decodeMethodCall(ByteBuffer call) {
    Object decoded = messageCodec.decodeMessage(call);
    if (decoded instanceof List && ((List<?>) decoded).size() == 2 && ((List<?>) decoded).get(0) instanceof String) {
      return new MethodCall((String) ((List<?>) decoded).get(0), ((List<?>) decoded).get(1));
    }
    throw new IllegalArgumentException("Method call corrupted");
  }

  @Override
  public ByteBuffer encodeSuccessEnvelope(Object result) {
    return messageCodec.encodeMessage(Arrays.asList(0, result));
  }

  @Override
  public ByteBuffer encodeErrorEnvelope(String code, String message, Object details) {
    return messageCodec.encodeMessage(Arrays.asList(1, code, message, details));
  }

  @Override
  public Object decodeEnvelope(ByteBuffer envelope) {
    List<?> decoded = (List<?>) messageCodec.decodeMessage(envelope);
    if (Integer.valueOf(0).equals(decoded.get(0))) return decoded.get(1);
    throw new FlutterException((String) decoded.get(1), (String) decoded.get(2), decoded.get(3));
  }
}
