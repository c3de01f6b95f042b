// Stand-in for the Flutter engine's DartExecutor. There is no Dart VM: the engine's "Dart half" is a DartSide, which
// a caller (a test, the README's start command) drives as Dart would. Native handlers and Dart handlers are kept per
// channel; messages cross as bytes encoded by the channels' codecs and are delivered on the sender's thread.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DartExecutor implements BinaryMessenger {
  private final Map<String, BinaryMessageHandler> nativeHandlers = new ConcurrentHashMap<>();
  private final DartSide dart = new DartSide(this);
  private final List<DartEntrypoint> entrypoints = Collections.synchronizedList(new ArrayList<>());
  private final List<List<String>> entrypointArgs = Collections.synchronizedList(new ArrayList<>());

  public static class DartEntrypoint {
    public final String pathToBundle;
    public final String dartEntrypointFunctionName;

    public DartEntrypoint(String pathToBundle, String dartEntrypointFunctionName) {
      this.pathToBundle = pathToBundle;
      this.dartEntrypointFunctionName = dartEntrypointFunctionName;
    }

    public static DartEntrypoint createDefault() {
      return new DartEntrypoint("flutter_assets", "main");
    }
  }

  public void executeDartEntrypoint(DartEntrypoint entrypoint) {
    executeDartEntrypoint(entrypoint, null);
  }

  public void executeDartEntrypoint(DartEntrypoint entrypoint, List<String> args) {
    entrypoints.add(entrypoint);
    entrypointArgs.add(args);
  }

  public boolean isExecutingDart() {
    return !entrypoints.isEmpty();
  }

  /** The entrypoints run so far, and the arguments each was given (stand-in only). */
  public List<DartEntrypoint> getEntrypoints() {
    return entrypoints;
  }

  public List<List<String>> getEntrypointArgs() {
    return entrypointArgs;
  }

  public BinaryMessenger getBinaryMessenger() {
    return this;
  }

  /** The Dart half of this engine (stand-in only). */
  public DartSide getDart() {
    return dart;
  }

  /** Native code sends to Dart. */
  @Override
  public void send(String channel, ByteBuffer message, BinaryReply callback) {
    dart.receive(channel, DartSide.readable(message), callback);
  }

  @Override
  public void setMessageHandler(String channel, BinaryMessageHandler handler) {
    if (handler == null) nativeHandlers.remove(channel);
    else nativeHandlers.put(channel, handler);
  }

  /** Dart sends to native code: false when no native handler listens on the channel. */
  boolean deliverToNative(String channel, ByteBuffer message, BinaryReply reply) {
    BinaryMessageHandler handler = nativeHandlers.get(channel);
    if (handler == null) return false;
    handler.onMessage(message, reply);
    return true;
  }

  public boolean hasNativeHandler(String channel) {
    return nativeHandlers.containsKey(channel);
  }
}
