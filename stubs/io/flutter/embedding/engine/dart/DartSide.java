// Part of the Flutter stand-in: the Dart half of one engine. A caller invokes native channel methods as Dart code
// would (invokeMethod, send, listen) and reads the replies; the calls native code makes to Dart are recorded and
// answered by the Dart handlers the caller set (or left unanswered, as with no Dart listener).
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.FlutterException;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMethodCodec;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DartSide {
  private final DartExecutor executor;
  private final Map<String, MethodChannel.MethodCallHandler> methodHandlers = new ConcurrentHashMap<>();
  private final Map<String, List<Object>> streams = new ConcurrentHashMap<>();
  /** Every method call native code made to Dart, in order. */
  public final List<Call> calls = Collections.synchronizedList(new ArrayList<>());

  /** One call native code made to Dart. */
  public static final class Call {
    public final String channel;
    public final String method;
    public final Object arguments;

    Call(String channel, String method, Object arguments) {
      this.channel = channel;
      this.method = method;
      this.arguments = arguments;
    }

    @Override
    public String toString() {
      return channel + " " + method + " " + arguments;
    }
  }

  /** What native code answered a Dart call; done once the native handler replied. */
  public static final class Reply {
    public volatile boolean done;
    public volatile boolean notImplemented;
    public volatile Object result;
    public volatile String errorCode;
    public volatile String errorMessage;
    public volatile Object errorDetails;

    @Override
    public String toString() {
      if (!done) return "(no reply yet)";
      if (notImplemented) return "notImplemented";
      if (errorCode != null || errorMessage != null) return "error " + errorCode + ": " + errorMessage + " " + errorDetails;
      return "success " + result;
    }
  }

  DartSide(DartExecutor executor) {
    this.executor = executor;
  }

  /** Calls a method on a native MethodChannel, as Dart's MethodChannel.invokeMethod does. */
  public Reply invokeMethod(String channel, String method, Object arguments) {
    Reply reply = new Reply();
    ByteBuffer message = readable(StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, arguments)));
    boolean delivered = executor.deliverToNative(channel, message, bytes -> {
      ByteBuffer envelope = readable(bytes);
      if (envelope == null) {
        reply.notImplemented = true;
      } else {
        try {
          reply.result = StandardMethodCodec.INSTANCE.decodeEnvelope(envelope);
        } catch (FlutterException e) {
          reply.errorCode = e.code;
          reply.errorMessage = e.getMessage();
          reply.errorDetails = e.details;
        }
      }
      reply.done = true;
    });
    if (!delivered) {
      reply.errorCode = "MissingPluginException";
      reply.errorMessage = "No implementation found for method " + method + " on channel " + channel;
      reply.done = true;
    }
    return reply;
  }

  /** Sends a message on a native BasicMessageChannel; the reply list gets the decoded answer. */
  public <T> List<T> send(String channel, MessageCodec<T> codec, T message) {
    List<T> answers = Collections.synchronizedList(new ArrayList<>());
    executor.deliverToNative(channel, readable(codec.encodeMessage(message)),
        bytes -> answers.add(codec.decodeMessage(readable(bytes))));
    return answers;
  }

  /** Listens to a native EventChannel; the returned list fills with its events (errors as FlutterException). */
  public List<Object> listen(String channel, Object arguments) {
    List<Object> events = Collections.synchronizedList(new ArrayList<>());
    streams.put(channel, events);
    executor.deliverToNative(channel,
        readable(StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall("listen", arguments))), bytes -> {});
    return events;
  }

  /** Dart's handler for the calls native code makes on a channel; without one, those calls get no answer. */
  public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
    if (handler == null) methodHandlers.remove(channel);
    else methodHandlers.put(channel, handler);
  }

  void receive(String channel, ByteBuffer message, BinaryMessenger.BinaryReply callback) {
    List<Object> events = streams.get(channel);
    if (events != null) {
      if (message == null) {
        streams.remove(channel);
        return;
      }
      try {
        events.add(StandardMethodCodec.INSTANCE.decodeEnvelope(message));
      } catch (FlutterException e) {
        events.add(e);
      }
      return;
    }
    MethodCall call;
    try {
      call = StandardMethodCodec.INSTANCE.decodeMethodCall(message);
    } catch (RuntimeException e) {
      if (callback != null) callback.reply(null);
      return;
    }
    calls.add(new Call(channel, call.method, call.arguments));
    MethodChannel.MethodCallHandler handler = methodHandlers.get(channel);
    if (handler == null) {
      if (callback != null) callback.reply(null);
      return;
    }
    handler.onMethodCall(call, new MethodChannel.Result() {
      @Override
      public void success(Object result) {
        if (callback != null) callback.reply(StandardMethodCodec.INSTANCE.encodeSuccessEnvelope(result));
      }

      @Override
      public void error(String errorCode, String errorMessage, Object errorDetails) {
        if (callback != null) callback.reply(StandardMethodCodec.INSTANCE.encodeErrorEnvelope(errorCode, errorMessage, errorDetails));
      }

      @Override
      public void notImplemented() {
        if (callback != null) callback.reply(null);
      }
    });
  }

  /** A message buffer as a receiver reads it: from its first byte to the end of what was written. */
  static ByteBuffer readable(ByteBuffer buffer) {
    if (buffer == null) return null;
    ByteBuffer copy = buffer.duplicate();
    if (copy.position() != 0) copy.flip();
    return copy.slice();
  }
}
