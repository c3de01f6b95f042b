/*
 * Provides a ClassWrapper on demand. Invoking the object looks for an already loaded TargetClass
 * through ClassFinder and wraps it; when none is found it builds an error text and throws
 * NotImplementedError. That text comes from decode, which gets its length and first character from
 * methods fetched by numeric id through ClassLookup and called by reflection. It then extends the
 * text one character at a time from errorBytes or defaultShorts combined with KEY_MASK. The static
 * initializer runs initKeys and initConstants first, because decode and decodeString read the
 * fields they set.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method
import kotlin.NotImplementedError

internal object CaptureHandlerR : () -> ClassWrapper {

  // Same bits as 0x8ea91b35fd8da55e.
  private const val KEY_MASK = -0x7156e4ca02725aa2L

  /**
   * Source bytes for decodeString; decode also reads index 2, so at least three elements are
   * needed there.
   */
  @JvmStatic
  private var keyBytes: ByteArray? = null

  @JvmStatic
  private var keySeed: Int = 0

  /**
   * When non-null these bytes take priority over defaultShorts, both for the fallback length and
   * for the character loop.
   */
  @JvmStatic
  private var errorBytes: ByteArray? = null

  @JvmStatic
  private var defaultShorts: ShortArray? = null

  /**
   * userCode, accessKey and sessionCode are set by initConstants and feed the reflective calls and
   * the index and length arithmetic in decode.
   */
  @JvmStatic
  private var userCode = 0

  @JvmStatic
  private var accessKey = 0

  @JvmStatic
  private var sessionCode = 0

  // Counters whose parity selects branches.
  @JvmStatic
  private var decodeCounter = 0
  @JvmStatic
  private var decodeCounterNext = 1
  @JvmStatic
  private var invokeCounter = 0
  @JvmStatic
  private var invokeCounterNext = 1

  /**
   * With invokeCounter at 0 the sum is 91, which is odd, so the first load stores 91 and does not
   * throw.
   */
  init {
    initKeys()
    initConstants()
    val next = invokeCounter + 91
    invokeCounterNext = next % 128
    if (next % 2 == 0) {
      throw ArithmeticException("/ by zero")
    }
  }

  /**
   * From the initial state the sum is 91 + 95 = 186, so invokeCounter becomes 58 and, 186 being
   * even, the findWrapper result is returned; an odd sum calls findWrapper and then throws.
   */
  override operator fun invoke(): ClassWrapper {
    val next = invokeCounterNext + 95
    invokeCounter = next % 128
    if (next % 2 != 0) {
      findWrapper()
      throw ArithmeticException("/ by zero")
    }
    return findWrapper()
  }

  @JvmStatic
  fun initConstants() {
    userCode = -1556541818
    accessKey = -41048817
    sessionCode = -1321456230
    errorBytes = ByteArray(0)
  }

  @JvmStatic
  fun initKeys() {
    keyBytes = ByteArray(0)
    keySeed = 119
  }

  /**
   * Returns a wrapper only when TargetClass is already loaded; otherwise it never returns
   * normally.
   */
  fun findWrapper(): ClassWrapper {
    val classObject = ClassFinder.findLoaded(TargetClass::class)
    if (classObject != null) {
      return TargetClassWrapper(classObject as TargetClass)
    }

    val prefix = TargetClass::class.simpleName
    // Any key repeat timeout under 65536 ms shifts to 0, giving 47.
    val repeatShort = (47 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)).toShort()
    val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
    // One minus the sign of the timeout: positive gives 0, zero gives 1, negative gives 2.
    val zoomByte = (1 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1)).toByte()
    val output = arrayOfNulls<Any>(1)
    // Color.blue(0) and Color.alpha(0) are 0 and indexOf on an empty string is -1, so decode
    // receives seed -53 and randomSeed -1286703268.
    decode(Color.blue(0) - 1588898685, TextUtils.indexOf("", '0') - 52, repeatShort, zoomByte, -1286703268 - Color.alpha(0), output)

    // decode always stores buffer.toString(), so the String cast holds whenever decode returns.
    throw NotImplementedError(prefix + output[0] as String)
  }

  // Decodes an obfuscated message and stores it in output[0].
  private fun decode(chars: Int, seed: Int, timeSeed: Short, jumpSeed: Byte, randomSeed: Int, output: Array<Any?>) {

    val state = DecodeState()

    val buffer = StringBuilder()

    val key = accessKey
    // The length comes from a method cached by id or, on first use, looked up with a name built by
    // decodeString, and is called statically with seed and accessKey.
    var length: Int = try {
      val method = ClassLookup.findCached(1281306617) ?: run {
        val count = 4380 - View.resolveSize(0, 0)
        val scrollFriction = ViewConfiguration.getScrollFriction()
        val marker = (1 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)).toChar()
        val size = ExpandableListView.getPackedPositionGroup(0L) + 42
        val first = (keyBytes!![2] + 1).toByte()
        ClassLookup.lookupMethod(count, marker, size, 2063759056, false, decodeString(first.toShort(), first, first.toInt()), arrayOf(Integer.TYPE, Integer.TYPE))
      }
      (method as Method).invoke(null, seed, key) as Int
    } catch (e: Throwable) {
      // Reflection wraps thrown errors in InvocationTargetException, so the cause is rethrown to
      // surface the original exception; every reflective call here follows this pattern.
      throw e.cause ?: e
    }

    // A result of -1 switches to the fallback that reads the length from the encoded data.
    val wasMissing = length == -1
    if (wasMissing) {
      val step = decodeCounterNext + 123
      decodeCounter = step % 128
      // On the first call the sum is 1 + 123 = 124, which is even, so this does not throw.
      if (step % 2 != 0) {
        throw NullPointerException()
      }
      // Each byte goes through another reflective method into a local copy; errorBytes itself is
      // left unchanged.
      var encodedArray: ByteArray? = errorBytes
      if (encodedArray != null) {
        val size = encodedArray.size
        val mapped = ByteArray(size)
        for (position in 0 until size) {
          val item = encodedArray[position]
          val converted = try {
            val method = ClassLookup.findCached(-1334442143) ?: run {
              val count = View.MeasureSpec.getMode(0) + 3846
              val marker = (KeyEvent.getModifierMetaStateMask().toByte() + 1).toChar()
              val offset = TextUtils.getOffsetBefore("", 0) + 57
              val first = (-keyBytes!![2]).toByte()
              val second = (first - 1).toByte()
              ClassLookup.lookupMethod(count, marker, offset, -2027200952, false, decodeString(first.toShort(), second, second.toInt()), arrayOf(Integer.TYPE))
            }
            (method as Method).invoke(null, item.toInt()) as Byte
          } catch (e: Throwable) {
            throw e.cause ?: e
          }
          mapped[position] = converted
        }
        encodedArray = mapped
      }

      if (encodedArray != null) {
        val next = decodeCounterNext + 31
        decodeCounter = next % 128
        val combined: Int
        if (next % 2 != 0) {
          val encodedField = errorBytes
          val code = userCode
          val encodedString = try {
            val method = ClassLookup.findCached(1281306617) ?: run {
              val count = 4379 - TextUtils.indexOf("", '0')
              val marker = (ImageFormat.getBitsPerPixel(0) + 1).toChar()
              val size = Drawable.resolveOpacity(0, 0) + 42
              val first = (keyBytes!![2] + 1).toByte()
              ClassLookup.lookupMethod(count, marker, size, 2063759056, false, decodeString(first.toShort(), first, first.toInt()), arrayOf(Integer.TYPE, Integer.TYPE))
            }
            (method as Method).invoke(null, chars, code) as Int
          } catch (e: Throwable) {
            throw e.cause ?: e
          }
          combined = (encodedField!![encodedString] / KEY_MASK).toInt().toByte() - (accessKey * KEY_MASK).toInt()
        } else {
          val encodedField = errorBytes
          val code = userCode
          val encodedString = try {
            val method = ClassLookup.findCached(1281306617) ?: run {
              val count = TextUtils.indexOf("", '0') + 4381
              val complexToFloat = TypedValue.complexToFloat(0)
              val marker = (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1).toChar()
              val scrollFriction = ViewConfiguration.getScrollFriction()
              val size = (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 41
              val first = (keyBytes!![2] + 1).toByte()
              ClassLookup.lookupMethod(count, marker, size, 2063759056, false, decodeString(first.toShort(), first, first.toInt()), arrayOf(Integer.TYPE, Integer.TYPE))
            }
            (method as Method).invoke(null, chars, code) as Int
          } catch (e: Throwable) {
            throw e.cause ?: e
          }
          combined = (encodedField!![encodedString].toLong() xor KEY_MASK).toInt().toByte() + (accessKey.toLong() xor KEY_MASK).toInt()
        }
        // Only the low 8 bits survive, so the fallback length lies in -128..127 and a non-positive
        // value skips decoding.
        length = combined.toByte().toInt()
      } else {
        length = ((defaultShorts!![chars + (userCode.toLong() xor KEY_MASK).toInt()].toLong() xor KEY_MASK).toInt().toShort() +
          (accessKey.toLong() xor KEY_MASK).toInt()).toShort().toInt()
      }
    }

    // A length of 0 or less leaves buffer with no characters.
    if (length > 0) {

      // The index points at the end of the run because the loop walks backwards; the fallback path
      // adds 1 more.
      val index = chars + length - 2 + (userCode.toLong() xor KEY_MASK).toInt()
      val extra: Int
      if (wasMissing) {
        decodeCounter = (decodeCounterNext + 55) % 128
        extra = 1
      } else {
        extra = 0
      }
      state.index = index + extra

      val separator = sessionCode
      val string = try {
        // The returned StringBuilder then receives state.current as the first character, so this
        // call must run before the loop.
        val method = ClassLookup.findCached(1283452354)
          ?: ClassLookup.lookupMethod(Color.red(0) + 1795, (TextUtils.lastIndexOf("", '0', 0, 0) + 1).toChar(), Color.alpha(0) + 44, 2065872107, false, "", arrayOf(Any::class.java, Integer.TYPE, Integer.TYPE, Any::class.java))
        (method as Method).invoke(null, state, randomSeed, separator, buffer)
      } catch (e: Throwable) {
        throw e.cause ?: e
      }
      (string as StringBuilder).append(state.current)

      state.previous = state.current

      // The XORed copy only decides useBytes; the loop rereads errorBytes and applies the XOR
      // itself.
      var encodedArray: ByteArray? = errorBytes
      if (encodedArray != null) {
        val size = encodedArray.size
        val mapped = ByteArray(size)
        decodeCounterNext = (decodeCounter + 17) % 128
        for (position in 0 until size) {
          decodeCounterNext = (decodeCounter + 101) % 128
          mapped[position] = (encodedArray[position].toLong() xor KEY_MASK).toInt().toByte()
        }
        encodedArray = mapped
      }
      val useBytes = encodedArray != null
      state.count = 1
      // count starts at 1 because one character is already in buffer, so exactly length characters
      // result.
      while (state.count < length) {
        if (!useBytes) {
          val item = (defaultShorts!![state.index--].toLong() xor KEY_MASK).toInt().toShort()
          // Each character is the previous one plus (item + timeSeed), cut to 16 bits and XORed
          // with jumpSeed; previous 'a', item 2, timeSeed 47 and jumpSeed 0 give 'a' + 49.
          state.current = state.previous + ((item + timeSeed).toShort().toInt() xor jumpSeed.toInt())
        }
        else {
          val item = (errorBytes!![state.index--].toLong() xor KEY_MASK).toInt().toByte()
          // The byte path cuts the sum to 8 bits instead, so it wraps within -128..127 before the
          // XOR.
          state.current = state.previous + ((item + timeSeed).toByte().toInt() xor jumpSeed.toInt())
        }

        buffer.append(state.current)
        state.previous = state.current
        state.count++
        decodeCounterNext = (decodeCounter + 49) % 128
      }
    }


    output[0] = buffer.toString()
  }

  // Builds a lookup string from the bytes in keyBytes.
  private fun decodeString(start: Short, offset: Byte, size: Int): String {
    // Output length is 1 - 3 * size, so size 0 gives one character and size -1 gives four; a
    // positive size makes the array size negative and throws.
    val length = 1 - size * 3
    // The first character is the low byte of start * 3 + 97, so start 0 yields 'a'.
    var decodedValue = start * 3 + 97
    val source = keyBytes
    // Reading starts at offset * 4 + 4, and each later character subtracts the next source byte
    // from the running value.
    var i = offset * 4 + 4
    val decodedArr = CharArray(length)
    var position = 0
    var step: Int
    if (source == null) {
      decodedValue = i
      step = length
    } else {
      decodedArr[position++] = (decodedValue.toByte().toInt() and 0xFF).toChar()
      // A one-character result returns here without reading keyBytes.
      if (position == length) {
        return String(decodedArr)
      }
      step = source[i].toInt()
    }
    while (true) {
      i++
      decodedValue -= step
      decodedArr[position++] = (decodedValue.toByte().toInt() and 0xFF).toChar()
      if (position == length) {
        break
      }
      step = source!![i].toInt()
    }
    return String(decodedArr)
  }
}
