/*
 * A checked exception whose message is rebuilt on each construction by decode from encodedChars,
 * an int parameter array and a byte mask. decode first maps every table char through one
 * reflectively resolved helper and copies a window of length chars starting at start. When a mask
 * is given, it rewrites each position with one of two helpers chosen by the mask byte, each fed
 * the current char and the previous output char. It then optionally rotates left, reverses and
 * subtracts a shift. Helper lookups go through ReflectionCache, using names built by decodeName
 * over nameData, and failures are rethrown unwrapped.
 */
package io.unico.liveness.sdk.exceptions;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import io.unico.internal.CharCursor;
import io.unico.internal.ReflectionCache;

import java.lang.reflect.Method;

/**
 * Extends Exception, so callers that construct or throw it must catch it or declare it.
 */
public final class NoNetworkException extends Exception {
  private static byte[] nameData = null;
  private static int nameSeed = 0;
  private static int branchState;
  private static int branchStep;
  private static char[] encodedChars;

  static {
    initNameData();
    branchState = 0;
    branchStep = 1;
    encodedChars = new char[]{};
  }

  public NoNetworkException() {
    super(buildMessage());
  }

  private static String buildMessage() {
    // decode reads this array positionally as start, length, shift and rotation.
    int[] params = {};
    Object[] result = new Object[1];
    // A false reverse flag skips the reversal step.
    decode(false, params,
        "",
        result);
    return ((String) result[0]).intern();
  }

  // Decodes the message characters through reflectively resolved helpers.
  private static void decode(boolean reverse, int[] params, String mask, Object[] result) {
    try {
      Object maskBytes = mask;
      int step = branchStep;
      branchState = (step + 29) % 128;
      // A null mask leaves flags null, so the per-position chaining pass is skipped entirely.
      if (mask != null) {
        step += 107;
        branchState = step % 128;
        if (step % 2 != 0) {
          mask.getBytes("ISO-8859-1");
          throw null;
        }
        // ISO-8859-1 encodes each mask char as one byte, so flags holds one entry per mask char,
        // indexed by output position.
        maskBytes = mask.getBytes("ISO-8859-1");
      }
      byte[] flags = (byte[]) maskBytes;
      CharCursor cursor = new CharCursor();
      int start = params[0];
      int length = params[1];
      int shift = params[2];
      int rotation = params[3];
      char[] chars = encodedChars;
      Class<Integer> intType = int.class;
      Throwable error;
      decoding: {
        // A null table skips the mapping pass and the window is copied from null.
        if (chars != null) {
          int branch = branchStep + 3;
          branchState = branch % 128;
          int count;
          char[] mapped;
          int index;
          if (branch % 2 != 0) {
            count = chars.length;
            mapped = new char[count];
            index = 1;
          } else {
            count = chars.length;
            mapped = new char[count];
            index = 0;
          }
          // Each entry goes through the helper with id -1725199573, which takes an int code and
          // returns a boxed Character.
          for (; index < count; index++) {
            branchState = (branchStep + 121) % 128;
            char encoded = chars[index];
            char plain;
            try {
              Object[] args = {(int) encoded};
              Object method = ReflectionCache.cached(-1725199573);
              if (method == null) {
                char keyChar = (char) Color.red(0);
                long uptimeMillis = SystemClock.uptimeMillis();
                int span = 54 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
                int origin = Color.green(0) + 1737;
                byte base = (byte) 0;
                byte same = (byte) base;
                method = ReflectionCache.resolve(keyChar, span, origin, 741244019, false,
                    decodeName(base, same, (byte) same), new Class[]{intType});
              }
              plain = (Character) ((Method) method).invoke(null, args);
            } catch (Throwable thrown) {
              error = thrown;
              break decoding;
            }
            mapped[index] = plain;
          }
          chars = mapped;
        }
        char[] buffer = new char[length];
        // System.arraycopy throws IndexOutOfBoundsException if start or length is negative or
        // start + length exceeds the table length.
        System.arraycopy(chars, start, buffer, 0, length);
        if (flags != null) {
          char[] output = new char[length];
          cursor.position = 0;
          // The first position is combined with a zero previous char.
          char previous = '\0';
          while (true) {
            int position = cursor.position;
            if (position >= length) {
              buffer = output;
              break;
            }
            branchStep = (branchState + 55) % 128;
            // A flag byte of exactly 1 picks the helper with id 1518941513; any other value picks
            // the one with id -950230825, and both take (current, previous).
            if (flags[position] == 1) {
              char current = buffer[position];
              char plain;
              try {
                Object[] args = new Object[2];
                args[1] = (int) previous;
                args[0] = (int) current;
                Object method = ReflectionCache.cached(1518941513);
                if (method == null) {
                  char keyChar = (char) (ViewConfiguration.getDoubleTapTimeout() >> 16);
                  int span = View.MeasureSpec.getMode(0) + 34;
                  int origin = 2718 - (KeyEvent.getMaxKeyCode() >> 16);
                  byte base = (byte) 0;
                  method = ReflectionCache.resolve(keyChar, span, origin, -275987951, false,
                      decodeName((byte) 27, base, (byte) base), new Class[]{intType, intType});
                }
                plain = (Character) ((Method) method).invoke(null, args);
              } catch (Throwable thrown) {
                error = thrown;
                break decoding;
              }
              output[position] = plain;
            } else {
              char current = buffer[position];
              char plain;
              try {
                Object[] args = new Object[2];
                args[1] = (int) previous;
                args[0] = (int) current;
                Object method = ReflectionCache.cached(-950230825);
                if (method == null) {
                  method = ReflectionCache.resolve((char) (TextUtils.lastIndexOf("", '0') + 7892),
                      34 - (android.os.Process.getThreadPriority(0) + 20 >> 6),
                      Color.alpha(0) + 184, 1918457743, false, "", new Class[]{intType, intType});
                }
                plain = (Character) ((Method) method).invoke(null, args);
              } catch (Throwable thrown) {
                error = thrown;
                break decoding;
              }
              output[position] = plain;
            }
            // The next position is chained to this decoded output char, not to the raw input char.
            previous = output[cursor.position];
            try {
              Object[] args = new Object[2];
              args[1] = cursor;
              args[0] = cursor;
              // As in the mapping pass, the cursor moves only through this helper, so the loop
              // ends only if it advances position.
              Object method = ReflectionCache.cached(-167498408);
              if (method == null) {
                char keyChar = (char) (44418 - View.MeasureSpec.getSize(0));
                int span = 35 - TextUtils.getOffsetBefore("", 0);
                float minVolume = AudioTrack.getMinVolume();
                int origin = 1030 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                byte base = (byte) 0;
                method = ReflectionCache.resolve(keyChar, span, origin, 1124194816, false,
                    decodeName((byte) 25, base, (byte) base), new Class[]{Object.class, Object.class});
              }
              ((Method) method).invoke(null, args);
            } catch (Throwable thrown) {
              error = thrown;
              break decoding;
            }
          }
        }
        if (rotation > 0) {
          char[] copy = new char[length];
          System.arraycopy(buffer, 0, copy, 0, length);
          // Worked example: length 5 and rotation 2 give split 3. copy[0..1] lands at buffer[3..4]
          // and copy[2..4] at buffer[0..2], turning abcde into cdeab, a left rotation by 2;
          // rotation must not exceed length.
          int split = length - rotation;
          System.arraycopy(copy, 0, buffer, split, rotation);
          System.arraycopy(copy, rotation, buffer, 0, split);
        }
        if (reverse) {
          char[] reversed = new char[length];
          cursor.position = 0;
          while (true) {
            int position = cursor.position;
            if (position >= length) {
              break;
            }
            // Position 0 receives buffer[length - 1], and so on inward.
            reversed[position] = buffer[length - position - 1];
            position++;
            cursor.position = position;
          }
          buffer = reversed;
        }
        if (shift > 0) {
          cursor.position = 0;
          while (true) {
            int position = cursor.position;
            if (position >= length) {
              break;
            }
            int state = branchStep;
            branchState = (state + 57) % 128;
            // params[2] is shift. Compound assignment narrows back to char, wrapping modulo 65536,
            // so shift 3 turns d into a.
            buffer[position] -= params[2];
            position++;
            cursor.position = position;
            branchState = (state + 23) % 128;
          }
        }
        result[0] = new String(buffer);
        return;
      }
      // Method.invoke wraps a helper's own exception, so its cause is rethrown when present,
      // otherwise the reflective failure itself.
      Throwable cause = error.getCause();
      if (cause != null) {
        throw cause;
      }
      throw error;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Builds a lookup name from nameData.
  private static String decodeName(int seed, short shift, byte size) {
    // name holds size * 4 + 1 bytes. With size 0, as every caller here passes, one byte is written
    // and the method returns before reading nameData.
    int last = size * 4;
    int value = 122 - seed * 2;
    int position = 3 - shift * 2;
    byte[] data = nameData;
    byte[] name = new byte[last + 1];
    int count;
    if (data == null) {
      // Without data the start value is derived from last and position instead of seed.
      value = last + -position;
      count = 0;
    } else {
      count = 0;
    }
    while (true) {
      name[count] = (byte) value;
      position++;
      if (count == last) {
        return new String(name, 0);
      }
      byte delta = data[position];
      count++;
      // Each later byte equals the previous one minus the next table entry.
      value += -delta;
    }
  }

  /**
   * Public and repeatable; each call installs a fresh nameData array.
   */
  public static void initNameData() {
    nameData = new byte[]{};
    nameSeed = 176;
  }

  /**
   * The erased cast lets any throwable, checked or not, escape decode unchanged, while the
   * RuntimeException return type lets callers write throw.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
