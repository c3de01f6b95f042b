/*
 * An unchecked exception whose message is rebuilt from static tables each time one is constructed.
 * buildMessage derives a length, a table offset and a key from ViewConfiguration values. decode
 * then makes two passes: it turns each selected encodedChars entry into a long through one
 * reflectively resolved helper and mixes it with its index, decodeKey and the key through a
 * second; it then narrows each long to a char. Helper methods are fetched from ReflectionCache by
 * numeric id and, on a miss, resolved with a name built by decodeName over nameData, so the static
 * initializer must fill nameData first.
 */
package io.unico.liveness.sdk.exceptions;

import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import io.unico.internal.DecodeCursor;
import io.unico.internal.ReflectionCache;

import java.lang.reflect.Method;

/**
 * Extends RuntimeException, so code that constructs or throws it need not declare it.
 */
public final class NoAnalysisException extends RuntimeException {
  /**
   * Byte table read by decodeName, whose length also sizes the lookup names used for the
   * cursor-advancing helper.
   */
  private static byte[] nameData = null;
  private static int nameSeed = 0;
  /**
   * branchState and branchStep are stepped modulo 128 throughout decode; the parity of branchState
   * + 115 selects how encodedChars is indexed.
   */
  private static int branchState;
  private static int branchStep;
  private static char[] encodedChars;
  /**
   * Passed unchanged as the third argument of the combining helper for every character.
   */
  private static long decodeKey;

  static {
    // Runs before any constructor can call decode, which reads nameData.length when a helper
    // lookup misses.
    initNameData();
    branchState = 0;
    branchStep = 1;
    encodedChars = new char[]{};
    decodeKey = -7825009329063636617L;
  }

  public NoAnalysisException() {
    super(buildMessage());
  }

  private static String buildMessage() {
    // For any fade duration below 65536 the shift yields 0, giving length 37; offset and key are
    // derived the same way and are 0 under the same condition.
    int length = 37 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
    int offset = ViewConfiguration.getJumpTapTimeout() >> 16;
    char key = (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16);
    Object[] result = new Object[1];
    decode(length, offset, key, result);
    // intern returns the pooled String for equal text, so repeated constructions share one message
    // instance.
    return ((String) result[0]).intern();
  }

  // Decodes the message characters through reflectively resolved helpers.
  private static void decode(int length, int offset, char key, Object[] result) {
    try {
      Class<Long> longType = long.class;
      // The loop index lives in the cursor rather than a local, and neither loop increments it
      // directly. Only the helper invoked with the cursor twice moves it on, so both loops end
      // only if that helper advances position.
      DecodeCursor cursor = new DecodeCursor();
      long[] decoded = new long[length];
      cursor.position = 0;
      Throwable error;
      while (true) {
        int index = cursor.position;
        // Once every index has a decoded long, the second pass turns them into characters.
        if (index >= length) {
          char[] chars = new char[length];
          cursor.position = 0;
          while (true) {
            int charIndex = cursor.position;
            if (charIndex >= length) {
              result[0] = new String(chars);
              return;
            }
            branchState = (branchStep + 61) % 128;
            // Narrowing keeps only the low 16 bits of each decoded long.
            chars[charIndex] = (char) (int) decoded[charIndex];
            try {
              Object[] args = new Object[2];
              args[1] = cursor;
              args[0] = cursor;
              // cached returns null on a miss; resolve is then given values computed from platform
              // constants together with a decodeName result and the parameter types.
              Object method = ReflectionCache.cached(-467071883);
              if (method == null) {
                char keyChar = (char) (44418 - (ViewConfiguration.getWindowTouchSlop() >> 8));
                int span = ImageFormat.getBitsPerPixel(0) + 36;
                int origin = (ViewConfiguration.getTapTimeout() >> 16) + 1030;
                byte size = (byte) nameData.length;
                method = ReflectionCache.resolve(keyChar, span, origin, 1361902381, false,
                    decodeName((byte) 0, size, (byte) (size - 5)), new Class[]{Object.class, Object.class});
              }
              ((Method) method).invoke(null, args);
            } catch (Throwable thrown) {
              error = thrown;
              // Leaves both loops with the failure stored, to be rethrown after the outer loop.
              break;
            }
            branchState = (branchStep + 3) % 128;
          }
          break;
        }
        int step = branchState + 115;
        branchStep = step % 128;
        // An even step reads encodedChars at offset >>> index; an odd step reads at offset +
        // index.
        int parity = step % 2;
        Class<Integer> intType = int.class;
        if (parity == 0) {
          // With offset 0, offset >>> index is 0 at every index, so this branch reads the first
          // entry each time, while the odd branch reads consecutive entries.
          char encoded = encodedChars[offset >>> index];
          long value;
          try {
            Object[] args = {(int) encoded};
            Object method = ReflectionCache.cached(-1044261828);
            if (method == null) {
              char keyChar = (char) (TextUtils.lastIndexOf("", '0', 0) + 1);
              int span = View.MeasureSpec.makeMeasureSpec(0, 0) + 42;
              int origin = TextUtils.indexOf("", "") + 1865;
              byte base = (byte) 0;
              byte shifted = (byte) (base + 3);
              method = ReflectionCache.resolve(keyChar, span, origin, 1959011172, false,
                  decodeName(base, shifted, (byte) (shifted - 4)), new Class[]{intType});
            }
            // The first helper takes the char code as an int and returns a boxed Long.
            value = (Long) ((Method) method).invoke(null, args);
          } catch (Throwable thrown) {
            error = thrown;
            break;
          }
          // The index is widened to long because the combining helper's signature is (long, long,
          // long, int).
          long position = cursor.position;
          long keyValue = decodeKey;
          long decodedValue;
          try {
            Object[] args = new Object[4];
            args[3] = (int) key;
            args[2] = keyValue;
            args[1] = position;
            args[0] = value;
            Object method = ReflectionCache.cached(-1869248685);
            if (method == null) {
              char keyChar = (char) (-1 - android.os.Process.getGidForName(""));
              int span = 65 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
              int origin = ExpandableListView.getPackedPositionGroup(0L) + 1065;
              byte base = (byte) 0;
              byte same = (byte) base;
              method = ReflectionCache.resolve(keyChar, span, origin, 630222859, false,
                  decodeName(base, same, (byte) (same - 1)), new Class[]{longType, longType, longType, intType});
            }
            decodedValue = (Long) ((Method) method).invoke(null, args);
          } catch (Throwable thrown) {
            error = thrown;
            break;
          }
          decoded[index] = decodedValue;
          try {
            Object[] args = new Object[2];
            args[1] = cursor;
            args[0] = cursor;
            Object method = ReflectionCache.cached(-467071883);
            if (method == null) {
              long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
              char keyChar = (char) (44419
                  - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1));
              int span = View.combineMeasuredStates(0, 0) + 35;
              int origin = (ViewConfiguration.getTouchSlop() >> 8) + 1030;
              byte size = (byte) nameData.length;
              method = ReflectionCache.resolve(keyChar, span, origin, 1361902381, false,
                  decodeName((byte) 0, size, (byte) (size - 5)), new Class[]{Object.class, Object.class});
            }
            ((Method) method).invoke(null, args);
            // Jumps to the next index; reaching the break below is possible only after the
            // advancing helper fails.
            continue;
          } catch (Throwable thrown) {
            error = thrown;
          }
        } else {
          char encoded = encodedChars[offset + index];
          long value;
          try {
            Object[] args = {(int) encoded};
            Object method = ReflectionCache.cached(-1044261828);
            if (method == null) {
              float scrollFriction = ViewConfiguration.getScrollFriction();
              char keyChar = (char) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 1);
              int span = Gravity.getAbsoluteGravity(0, 0) + 42;
              int origin = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 1865;
              byte base = (byte) 0;
              byte shifted = (byte) (base + 3);
              method = ReflectionCache.resolve(keyChar, span, origin, 1959011172, false,
                  decodeName(base, shifted, (byte) (shifted - 4)), new Class[]{intType});
            }
            value = (Long) ((Method) method).invoke(null, args);
          } catch (Throwable thrown) {
            error = thrown;
            break;
          }
          long position = cursor.position;
          long keyValue = decodeKey;
          long decodedValue;
          try {
            Object[] args = new Object[4];
            args[3] = (int) key;
            args[2] = keyValue;
            args[1] = position;
            args[0] = value;
            Object method = ReflectionCache.cached(-1869248685);
            if (method == null) {
              char keyChar = (char) (-1 - ImageFormat.getBitsPerPixel(0));
              int span = TextUtils.getOffsetAfter("", 0) + 65;
              int origin = 1065 - (ViewConfiguration.getLongPressTimeout() >> 16);
              byte base = (byte) 0;
              byte same = (byte) base;
              method = ReflectionCache.resolve(keyChar, span, origin, 630222859, false,
                  decodeName(base, same, (byte) (same - 1)), new Class[]{longType, longType, longType, intType});
            }
            decodedValue = (Long) ((Method) method).invoke(null, args);
          } catch (Throwable thrown) {
            error = thrown;
            break;
          }
          decoded[index] = decodedValue;
          try {
            Object[] args = new Object[2];
            args[1] = cursor;
            args[0] = cursor;
            Object method = ReflectionCache.cached(-467071883);
            if (method == null) {
              char keyChar = (char) (KeyEvent.getDeadChar(0, 0) + 44418);
              float maxVolume = AudioTrack.getMaxVolume();
              int span = 36 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
              int origin = (KeyEvent.getMaxKeyCode() >> 16) + 1030;
              byte size = (byte) nameData.length;
              method = ReflectionCache.resolve(keyChar, span, origin, 1361902381, false,
                  decodeName((byte) 0, size, (byte) (size - 5)), new Class[]{Object.class, Object.class});
            }
            ((Method) method).invoke(null, args);
            continue;
          } catch (Throwable thrown) {
            error = thrown;
          }
        }
        break;
      }
      // Method.invoke wraps a helper's own exception in InvocationTargetException, so the cause is
      // rethrown when present; otherwise the raw reflective failure is rethrown.
      Throwable cause = error.getCause();
      if (cause != null) {
        throw cause;
      }
      throw error;
    } catch (Throwable thrown) {
      // Lets checked throwables leave decode without a throws clause.
      throw sneakyThrow(thrown);
    }
  }

  // Builds a lookup name from nameData.
  private static String decodeName(int seed, short shift, byte offset) {
    // A seed of 0, as every caller here passes, gives length 1, so the first byte is written and
    // the method returns before reading nameData.
    int length = seed * 4 + 1;
    byte[] data = nameData;
    int value = shift + 97;
    int position = offset + 4;
    byte[] name = new byte[length];
    int count = 0;
    if (data == null) {
      // Without data the start value comes from position and length instead of shift.
      value = position + -length;
    }
    while (true) {
      name[count] = (byte) value;
      if (++count == length) {
        // The hibyte form of the String constructor makes each byte the low half of one char, with
        // a high half of 0.
        return new String(name, 0);
      }
      position++;
      // Each further byte is the previous one minus the next table entry, so the table stores
      // negated differences.
      value += -data[position];
    }
  }

  /**
   * Public and repeatable; each call replaces nameData with a fresh array.
   */
  public static void initNameData() {
    nameData = new byte[]{};
    nameSeed = 51;
  }

  /**
   * The unchecked cast is erased, so the original throwable propagates unchanged while T is
   * inferred as RuntimeException at the call site; returning RuntimeException lets callers write
   * throw.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
