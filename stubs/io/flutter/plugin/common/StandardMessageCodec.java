// Stand-in for the Flutter engine's StandardMessageCodec: writes null, booleans, numbers, strings, byte and number
// arrays, lists and maps as tagged little-endian values, so that messages cross the stand-in engine as bytes.
package io.flutter.plugin.common;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandardMessageCodec implements MessageCodec<Object> {
  public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();

  private static final byte NULL = 0, TRUE = 1, FALSE = 2, INT = 3, LONG = 4, DOUBLE = 6, STRING = 7, BYTES = 8,
      INTS = 9, LONGS = 10, DOUBLES = 11, LIST = 12, MAP = 13, FLOATS = 14;

  @Override
  public ByteBuffer encodeMessage(Object message) {
    if (message == null) return null;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    writeValue(out, message);
    ByteBuffer buffer = ByteBuffer.allocateDirect(out.size());
    buffer.put(out.toByteArray());
    return buffer;
  }

  @Override
  public Object decodeMessage(ByteBuffer message) {
    if (message == null) return null;
    message.order(ByteOrder.nativeOrder());
    Object value = readValue(message);
    if (message.hasRemaining()) throw new IllegalArgumentException("Message corrupted");
    return value;
  }

  protected void writeValue(ByteArrayOutputStream out, Object value) {
    if (value == null) {
      out.write(NULL);
    } else if (value instanceof Boolean) {
      out.write((Boolean) value ? TRUE : FALSE);
    } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
      out.write(INT);
      writeBytes(out, ByteBuffer.allocate(4).order(ByteOrder.nativeOrder()).putInt(((Number) value).intValue()));
    } else if (value instanceof Long) {
      out.write(LONG);
      writeBytes(out, ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putLong((Long) value));
    } else if (value instanceof Float || value instanceof Double) {
      // The engine's codec pads to an eight-byte boundary before a double and to the element size
      // before typed-array data; no padding is written here.
      out.write(DOUBLE);
      writeBytes(out, ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putDouble(((Number) value).doubleValue()));
    } else if (value instanceof CharSequence) {
      out.write(STRING);
      writeArray(out, value.toString().getBytes(StandardCharsets.UTF_8));
    } else if (value instanceof byte[]) {
      out.write(BYTES);
      writeArray(out, (byte[]) value);
    } else if (value instanceof int[]) {
      out.write(INTS);
      int[] a = (int[]) value;
      ByteBuffer b = ByteBuffer.allocate(4 * a.length).order(ByteOrder.nativeOrder());
      for (int v : a) b.putInt(v);
      writeArray(out, b.array());
    } else if (value instanceof long[]) {
      out.write(LONGS);
      long[] a = (long[]) value;
      ByteBuffer b = ByteBuffer.allocate(8 * a.length).order(ByteOrder.nativeOrder());
      for (long v : a) b.putLong(v);
      writeArray(out, b.array());
    } else if (value instanceof double[]) {
      out.write(DOUBLES);
      double[] a = (double[]) value;
      ByteBuffer b = ByteBuffer.allocate(8 * a.length).order(ByteOrder.nativeOrder());
      for (double v : a) b.putDouble(v);
      writeArray(out, b.array());
    } else if (value instanceof float[]) {
      out.write(FLOATS);
      float[] a = (float[]) value;
      ByteBuffer b = ByteBuffer.allocate(4 * a.length).order(ByteOrder.nativeOrder());
      for (float v : a) b.putFloat(v);
      writeArray(out, b.array());
    } else if (value instanceof List) {
      List<?> list = (List<?>) value;
      out.write(LIST);
      writeSize(out, list.size());
      for (Object o : list) writeValue(out, o);
    } else if (value instanceof Map) {
      Map<?, ?> map = (Map<?, ?>) value;
      out.write(MAP);
      writeSize(out, map.size());
      for (Map.Entry<?, ?> e : map.entrySet()) {
        writeValue(out, e.getKey());
        writeValue(out, e.getValue());
      }
    } else {
      // BigInteger is refused here, whereas the engine's codec writes it as a hex string under its
      // own tag.
      throw new IllegalArgumentException("Unsupported value: '" + value + "' of type '" + value.getClass() + "'");
    }
  }

  protected Object readValue(ByteBuffer buffer) {
    if (!buffer.hasRemaining()) throw new IllegalArgumentException("Message corrupted");
    return readValueOfType(buffer.get(), buffer);
  }

  protected Object readValueOfType(byte type, ByteBuffer buffer) {
    switch (type) {
      case NULL: return null;
      case TRUE: return true;
      case FALSE: return false;
      case INT: return buffer.getInt();
      case LONG: return buffer.getLong();
      case DOUBLE: return buffer.getDouble();
      case STRING: return new String(readArray(buffer), StandardCharsets.UTF_8);
      case BYTES: return readArray(buffer);
      case INTS: {
        ByteBuffer b = ByteBuffer.wrap(readArray(buffer)).order(ByteOrder.nativeOrder());
        int[] a = new int[b.remaining() / 4];
        for (int i = 0; i < a.length; i++) a[i] = b.getInt();
        return a;
      }
      case LONGS: {
        ByteBuffer b = ByteBuffer.wrap(readArray(buffer)).order(ByteOrder.nativeOrder());
        long[] a = new long[b.remaining() / 8];
        for (int i = 0; i < a.length; i++) a[i] = b.getLong();
        return a;
      }
      case DOUBLES: {
        ByteBuffer b = ByteBuffer.wrap(readArray(buffer)).order(ByteOrder.nativeOrder());
        double[] a = new double[b.remaining() / 8];
        for (int i = 0; i < a.length; i++) a[i] = b.getDouble();
        return a;
      }
      case FLOATS: {
        ByteBuffer b = ByteBuffer.wrap(readArray(buffer)).order(ByteOrder.nativeOrder());
        float[] a = new float[b.remaining() / 4];
        for (int i = 0; i < a.length; i++) a[i] = b.getFloat();
        return a;
      }
      case LIST: {
        int size = buffer.getInt();
        List<Object> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) list.add(readValue(buffer));
        return list;
      }
      case MAP: {
        int size = buffer.getInt();
        Map<Object, Object> map = new HashMap<>();
        for (int i = 0; i < size; i++) map.put(readValue(buffer), readValue(buffer));
        return map;
      }
      default:
        throw new IllegalArgumentException("Message corrupted");
    }
  }

  /**
   * Sizes always take four bytes here, whereas the engine's codec writes a size below 254 as one
   * byte, one up to 0xffff as 254 plus two bytes, and a larger one as 255 plus four.
   */
  private static void writeSize(ByteArrayOutputStream out, int size) {
    writeBytes(out, ByteBuffer.allocate(4).order(ByteOrder.nativeOrder()).putInt(size));
  }

  private static void writeArray(ByteArrayOutputStream out, byte[] bytes) {
    writeSize(out, bytes.length);
    out.write(bytes, 0, bytes.length);
  }

  private static void writeBytes(ByteArrayOutputStream out, ByteBuffer b) {
    out.write(b.array(), 0, b.position());
  }

  private static byte[] readArray(ByteBuffer buffer) {
    byte[] bytes = new byte[buffer.getInt()];
    buffer.get(bytes);
    return bytes;
  }
}
