/*
 * Holds three optional sections of a capture configuration that Gson fills, and exposes them
 * through getters, equals, hashCode and toString. The companion keeps shared counters that the
 * getters and the equals, hashCode and toString methods update as a side effect, so all instances
 * and threads touch the same state. toString builds its labels with decode, which expands
 * characters through CharCipher and then transforms each one with methods that MethodCache
 * resolves and that are invoked reflectively.
 */
package io.unico.sdk.capture

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Method

class CaptureConfig {
  @SerializedName("dorothyData")
  private var dorothyData: DorothyData? = null

  @SerializedName("uiText")
  private var uiText: UiText? = null

  @SerializedName("jalvoliaData")
  private var jalvoliaData: JalvoliaData? = null

  /**
   * This state is shared by every instance and by decode and keyName, and the init block sets it
   * once when the class loads.
   */
  companion object {
    /**
     * keyName reads its bytes from here; initKeys sets it to an empty array.
     */
    private var keyBytes: ByteArray? = null
    private var keySeed = 0
    /**
     * Updates of the form (x + k) % 128 keep these counters in 0..127 as long as they start
     * non-negative.
     */
    private var stepState = 0
    private var stepSeed = 0
    private var stateFlag = 0
    private var startState = 0
    /**
     * decode XORs this with a fixed constant to seed CharCipher.decode, and also passes it
     * unchanged as the third argument to each per-character method.
     */
    private var keyLong = 0L

    /**
     * initKeys runs after keySeed = 0, so keySeed ends at 77, which is the value later masked with
     * 3 in decode.
     */
    init {
      keySeed = 0
      initKeys()
      stepState = 0
      stepSeed = 1
      stateFlag = 0
      startState = 1
      keyLong = -1_422_592_984_914_896_710L
    }

    /**
     * The result goes to out[0] instead of being returned. Buffer positions 0..3 serve as a
     * four-character key and are left out of the string. Each position p from 4 upward is XORed
     * with the char at p % 4 and passed to the first resolved method along with p - 4 and keyLong.
     * Inside the loop only the second resolved method can change cursor.position, so the loop ends
     * only when that call moves it to the buffer size or beyond. Example: a 9-char buffer gives a
     * 5-char string from indexes 4..8.
     */
    private fun decode(data: String?, addend: Int, out: Array<Any?>) {
      val chars: CharArray?
      if (data != null) {
        stepState = (stepSeed + 93) % 128
        chars = data.toCharArray()
      } else {
        chars = null
      }
      val cursor = CharCipher()
      val buffer = CharCipher.decode(keyLong xor 0x877174a63b835c17UL.toLong(), chars, addend)
      // Starting at 4 skips the key characters at indexes 0..3.
      cursor.position = 4
      while (true) {
        val position = cursor.position
        if (position >= buffer.size) {
          break
        }
        stepState = (stepSeed + 125) % 128
        val offset = position - 4
        cursor.offset = offset
        // For p >= 4, p % 4 always lands in 0..3, and the loop never writes there, so the key
        // chars mixed in are always the original ones.
        val mixed = (buffer[position].code xor buffer[position % 4].code).toLong()
        val offsetLong = offset.toLong()
        val seed = keyLong
        try {
          // Each cipher step is a reflectively resolved method, cached by MethodCache.
          var charMethod = MethodCache.lookup(54751318)
          if (charMethod == null) {
            // Only the low two bits of keySeed are used, so base falls in 0..3 and previous is one
            // less.
            val base = (keySeed and 3).toByte()
            val previous = (base - 1).toByte()
            charMethod = MethodCache.find(
              2032 - ExpandableListView.getPackedPositionGroup(0L),
              (33065 - (ViewConfiguration.getPressedStateDuration() shr 16)).toChar(),
              36 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
              874391935,
              false,
              keyName(base.toShort(), previous.toShort(), previous.toInt()),
              arrayOf<Class<*>>(Long::class.java, Long::class.java, Long::class.java)
            )
          }
          // Each buffer char is overwritten in place with the char the method returns.
          buffer[position] = (charMethod as Method).invoke(null, mixed, offsetLong, seed) as Char
          var advanceMethod = MethodCache.lookup(-402909552)
          if (advanceMethod == null) {
            advanceMethod = MethodCache.find(
              Drawable.resolveOpacity(0, 0) + 4240,
              (8072 - TextUtils.getTrimmedLength("")).toChar(),
              58 - (ViewConfiguration.getLongPressTimeout() shr 16),
              -794734663,
              false,
              keyName(0, 0, 0),
              arrayOf<Class<*>>(Any::class.java, Any::class.java)
            )
          }
          (advanceMethod as Method).invoke(null, cursor, cursor)
        } catch (t: Throwable) {
          // Method.invoke wraps exceptions thrown by the target, so the underlying cause is
          // rethrown when there is one.
          throw t.cause ?: t
        }
      }
      // The buffer must hold at least 4 chars, because the length passed here is its size minus 4.
      val decoded = String(buffer, 4, buffer.size - 4)
      val next = stepState + 31
      stepSeed = next % 128
      if (next % 2 == 0) {
        val trap = 74 / 0
        out[0] = decoded
        return
      }
      out[0] = decoded
    }

    /**
     * Produces count*2 + 1 bytes. Writing starts at 99 - start, and each later byte subtracts the
     * next keyBytes entry, read from offset step*2 + 4 onward. The bytes become chars through the
     * String(byte[], hibyte) constructor with a high byte of 0. When count is 0, the method
     * returns after writing one byte and never reads keyBytes.
     */
    private fun keyName(start: Short, step: Short, count: Int): String {
      val last = count * 2
      var offset = step * 2 + 4
      val bytes = keyBytes
      var value = 99 - start
      val name = ByteArray(last + 1)
      var index = 0
      // With no byte source, the starting offset is subtracted from the value once and the offset
      // moves forward by one.
      if (bytes == null) {
        val skipped = offset
        offset++
        value += -skipped
      }
      while (true) {
        name[index] = value.toByte()
        if (index == last) {
          return java.lang.String(name, 0) as String
        }
        index++
        val delta = bytes!![offset]
        offset++
        value += -delta
      }
    }

    @JvmStatic
    fun initKeys() {
      keyBytes = byteArrayOf()
      keySeed = 77
    }
  }

  /**
   * The counter updates do not affect the value returned; they only change shared companion state.
   */
  fun jalvoliaData(): JalvoliaData? {
    val next = (stateFlag + 121) % 128
    startState = next
    val value = jalvoliaData
    stateFlag = (next + 47) % 128
    return value
  }

  /**
   * The fields are compared in the order jalvoliaData, dorothyData, uiText using their own equals,
   * and the first mismatch returns false.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) {
      val start = startState
      stateFlag = (start + 9) % 128
      val next = start + 71
      stateFlag = next % 128
      if (next % 2 != 0) {
        throw NullPointerException()
      }
      return true
    }
    if (other !is CaptureConfig) {
      return false
    }
    if (jalvoliaData != other.jalvoliaData) {
      return false
    }
    if (dorothyData != other.dorothyData) {
      stateFlag = (startState + 117) % 128
      return false
    }
    if (uiText == other.uiText) {
      return true
    }
    stateFlag = (startState + 87) % 128
    return false
  }

  /**
   * Combines the fields as (h(jalvolia) * 31 + h(dorothy)) * 31 + h(uiText), counting null as 0,
   * which matches the fields equals compares. Example: hashes 1, 2 and 3 give (31 + 2) * 31 + 3 =
   * 1026.
   */
  override fun hashCode(): Int {
    val jalvolia = jalvoliaData
    var uiTextHash = 0
    val jalvoliaHash = (jalvolia?.hashCode() ?: 0) * 31
    val dorothy = dorothyData
    val dorothyHash: Int
    if (dorothy == null) {
      stateFlag = (startState + 77) % 128
      dorothyHash = 0
    } else {
      dorothyHash = dorothy.hashCode()
    }
    val combined = (jalvoliaHash + dorothyHash) * 31
    val text = uiText
    if (text == null) {
      startState = (stateFlag + 125) % 128
    } else {
      uiTextHash = text.hashCode()
    }
    return combined + uiTextHash
  }

  fun dorothyData(): DorothyData? {
    val step = stateFlag + 103
    var next = step % 128
    startState = next
    if (step % 2 == 0) {
      throw NullPointerException()
    }
    val value = dorothyData
    next += 119
    stateFlag = next % 128
    return value
  }

  /**
   * Returns the field directly; the only side effect is moving stateFlag to startState + 25 modulo
   * 128.
   */
  fun uiText(): UiText? {
    val start = startState
    val value = uiText
    stateFlag = (start + 25) % 128
    return value
  }

  /**
   * Three labels decoded from empty input with addends taken from framework calls are placed
   * between the sections' text. Nullable toString and string concatenation both render a null
   * section as "null", and every label is interned.
   */
  override fun toString(): String {
    val firstAddend = (ViewConfiguration.getEdgeSlop() shr 16) + 1
    val firstOut = arrayOfNulls<Any>(1)
    decode("", firstAddend, firstOut)
    val firstLabel = (firstOut[0] as String).intern()
    val jalvoliaText = jalvoliaData.toString()
    val secondAddend = TextUtils.getCapsMode("", 0, 0) + 1
    val secondOut = arrayOfNulls<Any>(1)
    decode("", secondAddend, secondOut)
    val secondLabel = (secondOut[0] as String).intern()
    val dorothyText = dorothyData.toString()
    val thirdAddend = -MotionEvent.axisFromString("")
    val thirdOut = arrayOfNulls<Any>(1)
    decode("", thirdAddend, thirdOut)
    val result = firstLabel + jalvoliaText + secondLabel + dorothyText + (thirdOut[0] as String).intern() + uiText + ""
    val next = startState + 107
    stateFlag = next % 128
    if (next % 2 != 0) {
      throw NullPointerException()
    }
    return result
  }
}
