/*
 * An OkHttp interceptor that rebuilds every outgoing request with a fixed set of extra headers and
 * then forwards it down the chain. The headers carry the Android release, a device brand or
 * manufacturer plus model string, the primary locale's language, the app's package name (twice), a
 * per-request random UUID, and several constant values. Header names and constant values come from
 * decodeKey and decodeString in the companion object, which each write their text into slot 0 of a
 * one-element array that the caller casts to String and interns. Both decoders resolve their
 * helper methods through MethodCache and call them by reflection, and every branch also updates
 * the shared static counters stateA to stateD.
 */
package io.unico.internal

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.PointF
import android.os.Build
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import compat.LocaleHelper
import okhttp3.Interceptor
import okhttp3.Response
import java.lang.reflect.Method
import java.util.Locale
import java.util.UUID

/**
 * The context is nullable. When it is null, the language header and both package-name headers are
 * sent as empty strings instead of failing.
 */
internal class OzAbstractMediaOzShotSet(
  private val context: Context?,
  private val source: DeviceInfo
) : Interceptor {
  /**
   * Runs once per request, on whatever thread OkHttp uses, and reads and writes the companion's
   * counters without any locking. The device string falls back in three steps: first the brand,
   * then the manufacturer if the brand is empty or matches a decoded value, then a decoded default
   * if the manufacturer is also empty.
   */
  override fun intercept(chain: Interceptor.Chain): Response {
    val vendor = DeviceInfo.getBrand()
    var os: String? = vendor
    if (vendor.length > 0) {
      val out = arrayOfNulls<Any>(1)
      decodeString(true, intArrayOf(), "", out)
      // A brand equal to this decoded value is treated like an empty brand, so the manufacturer is
      // used in its place.
      if (vendor == (out[0] as String).intern()) {
        os = null
      }
    } else {
      os = null
    }
    if (os == null) {
      val manufacturer = DeviceInfo.getManufacturer()
      os = manufacturer
      if (manufacturer.length > 0) {
        val step = stateD + 3
        stateC = step % 128
        if (step % 2 != 0) {
          val trap = 3 / 0
        }
      } else {
        os = null
      }
      // Reached only when the manufacturer is empty. The device part of the header then becomes a
      // decoded constant and is never null.
      if (os == null) {
        stateC = (stateD + 109) % 128
        val out = arrayOfNulls<Any>(1)
        decodeString(true, intArrayOf(), "", out)
        os = (out[0] as String).intern()
      }
    }
    val model = DeviceInfo.getModel()
    var osVersion: String? = model
    if (model.length > 0) {
      stateD = (stateC + 117) % 128
    } else {
      osVersion = null
    }
    // An empty model is replaced by a decoded constant. Both parity branches decode the same way,
    // so only stateD differs between them.
    if (osVersion == null) {
      val step = stateC + 45
      stateD = step % 128
      if (step % 2 == 0) {
        val out = arrayOfNulls<Any>(1)
        decodeString(true, intArrayOf(), "", out)
        osVersion = (out[0] as String).intern()
      } else {
        val out = arrayOfNulls<Any>(1)
        decodeString(true, intArrayOf(), "", out)
        osVersion = (out[0] as String).intern()
      }
    }
    val ctx = context
    val locale: Locale?
    if (ctx != null) {
      val step = stateC + 51
      stateD = step % 128
      if (step % 2 == 0) {
        ctx.resources
        throw NullPointerException()
      }
      // A null Resources or Configuration at any step leaves locale null. Further down, that null
      // becomes an empty language header.
      val resources: Resources? = ctx.resources
      if (resources != null) {
        val configuration: Configuration? = resources.configuration
        if (configuration != null) {
          // From API 24 (N) on, the locale comes from LocaleHelper.primaryLocale applied to the
          // configuration's locale list. Older releases read the single configuration.locale field
          // instead.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleHelper.primaryLocale(configuration.locales)
          } else {
            locale = configuration.locale
          }
        } else {
          locale = null
        }
      } else {
        locale = null
      }
    } else {
      locale = null
    }
    // newBuilder copies the request, so the original request object is left unchanged. addHeader
    // appends rather than replaces, so a header that is already present is sent twice.
    val builder = chain.request().newBuilder()
    // makeMeasureSpec(0, 0) evaluates to 0, so key0 is 51647.
    val key0 = View.MeasureSpec.makeMeasureSpec(0, 0) + 51647
    val out0 = arrayOfNulls<Any>(1)
    decodeKey("", key0, out0)
    val name0 = (out0[0] as String).intern()
    // Color.alpha(0) is 0, so key1 is 25969.
    val key1 = 25969 - Color.alpha(0)
    val out1 = arrayOfNulls<Any>(1)
    decodeKey("", key1, out1)
    val builder1 = builder.addHeader(name0, (out1[0] as String).intern())
    val out2 = arrayOfNulls<Any>(1)
    decodeString(false, intArrayOf(), "", out2)
    val builder2 = builder1.addHeader((out2[0] as String).intern(), Build.VERSION.RELEASE)
    val out3 = arrayOfNulls<Any>(1)
    decodeString(false, intArrayOf(), "", out3)
    // The value is the device part and the model joined by one space. For example, a manufacturer
    // fallback "m" with model "x1" gives "m x1".
    val builder3 = builder2.addHeader((out3[0] as String).intern(), "$os $osVersion")
    val out4 = arrayOfNulls<Any>(1)
    decodeString(true, intArrayOf(), "", out4)
    val name4 = (out4[0] as String).intern()
    // Kotlin's safe call yields null for a null locale, and the following branch turns that into
    // an empty string.
    var language: String? = locale?.language
    if (language == null) {
      stateC = (stateD + 105) % 128
      language = ""
    }
    val builder4 = builder3.addHeader(name4, language)
    // The tap timeout shifted right by 16 is 0 for any timeout under 65536 ms, which gives 25117
    // in that case.
    val key5 = (ViewConfiguration.getTapTimeout() shr 16) + 25117
    val out5 = arrayOfNulls<Any>(1)
    decodeKey("", key5, out5)
    val name5 = (out5[0] as String).intern()
    val packageName = context?.packageName
    val builder5 = builder4.addHeader(name5, packageName ?: "")
    // lastIndexOf on an empty string returns -1, so key6 is 4090 - (-1) = 4091.
    val key6 = 4090 - TextUtils.lastIndexOf("", '0', 0)
    val out6 = arrayOfNulls<Any>(1)
    decodeKey("", key6, out6)
    val name6 = (out6[0] as String).intern()
    val out7 = arrayOfNulls<Any>(1)
    decodeString(true, intArrayOf(), "", out7)
    val builder6 = builder5.addHeader(name6, (out7[0] as String).intern())
    val out8 = arrayOfNulls<Any>(1)
    decodeString(false, intArrayOf(), "", out8)
    val name8 = (out8[0] as String).intern()
    val out9 = arrayOfNulls<Any>(1)
    decodeString(true, intArrayOf(), "", out9)
    val builder7 = builder6.addHeader(name8, (out9[0] as String).intern())
    val out10 = arrayOfNulls<Any>(1)
    decodeString(true, intArrayOf(), "", out10)
    val name10 = (out10[0] as String).intern()
    val out11 = arrayOfNulls<Any>(1)
    decodeString(true, intArrayOf(), "", out11)
    val builder8 = builder7.addHeader(name10, (out11[0] as String).intern())
    val elapsedRealtime = SystemClock.elapsedRealtime()
    // This is the sign of elapsedRealtime plus 10986. Once the clock has advanced past zero the
    // sign is 1, so the key is 10987.
    val key12 = (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) + 10986
    val out12 = arrayOfNulls<Any>(1)
    decodeKey("", key12, out12)
    val name12 = (out12[0] as String).intern()
    val out13 = arrayOfNulls<Any>(1)
    decodeString(true, intArrayOf(), "", out13)
    val builder9 = builder8.addHeader(name12, (out13[0] as String).intern())
    val out14 = arrayOfNulls<Any>(1)
    decodeString(false, intArrayOf(), "", out14)
    val name14 = (out14[0] as String).intern()
    val out15 = arrayOfNulls<Any>(1)
    decodeString(true, intArrayOf(), "", out15)
    val builder10 = builder9.addHeader(name14, (out15[0] as String).intern())
    // lastIndexOf("", '0') is -1 here, so key16 is 44017.
    val key16 = TextUtils.lastIndexOf("", '0') + 44018
    val out16 = arrayOfNulls<Any>(1)
    decodeKey("", key16, out16)
    val name16 = (out16[0] as String).intern()
    val packageName1 = context?.packageName
    val builder11 = builder10.addHeader(name16, packageName1 ?: "")
    val out17 = arrayOfNulls<Any>(1)
    decodeString(false, intArrayOf(), "", out17)
    // A new random UUID is generated on each call, so no two requests carry the same value in this
    // header.
    val request = builder11.addHeader((out17[0] as String).intern(), UUID.randomUUID().toString())
      .build()
    // The response from the rest of the chain is returned unchanged. Only the request is modified.
    return chain.proceed(request)
  }

  companion object {
      /**
       * keyBytes is declared before the init block on purpose. Companion initializers run in
       * source order, so the null assigned here is overwritten by initKeys. If the declaration
       * came after init, it would reset the field to null again.
       */
      private var keyBytes: ByteArray? = null
      private var keyMarker: Int = 0

      init {
          initKeys()
      }

      /**
       * These four counters change only through additions mod 128, so they stay in the range 0 to
       * 127. Their parity picks between branches in the decoders and in intercept. They are shared
       * across all instances and all threads.
       */
      private var stateA: Int = 0
      private var stateB: Int = 1
      private var stateC: Int = 0
      private var stateD: Int = 1
      private var keyChars: CharArray? = charArrayOf()
      /**
       * xorKey is assigned only here in the shown code. The mask that decodeKey builds from it is
       * therefore the same on every call.
       */
      private var xorKey: Long = 1215871204548945454L

      @JvmStatic
      fun initKeys() {
          keyBytes = byteArrayOf()
          keyMarker = 149
      }

      // Builds a name from keyBytes, used to look up the decoding methods.
      private fun decodeName(first: Short, second: Short, third: Int): String {
          // In every call shown, both shorts are zero. That makes count 0, the result array one
          // byte long, and last 0, so the loop stores 122 - third at position 0 and returns before
          // it ever reads keyBytes. For example, third 13 gives a single character with code 109.
          var index = 3 - second * 2
          val count = first * 4
          var value = 122 - third
          val table = keyBytes
          val result = ByteArray(1 - count)
          val last = 0 - count
          var position = -1
          if (table == null) {
              value = index + -value
          }
          while (true) {
              position++
              index++
              result[position] = value.toByte()
              if (position == last) {
                  // Each byte is masked with 0xff before it becomes a char, so negative bytes map
                  // into the range 128 to 255 rather than to negative codes.
                  return String(CharArray(result.size) { (result[it].toInt() and 0xff).toChar() })
              }
              value += -table!![index]
          }
      }

      // Decodes an encoded string with the given seed and stores it in out[0].
      private fun decodeKey(value: String?, mask: Int, out: Array<Any?>) {
          // value must be non-null. The !! applied to chars further down turns a null input into a
          // NullPointerException.
          val chars: CharArray?
          if (value != null) {
              chars = value.toCharArray()
              stateB = (stateA + 93) % 128
          } else {
              chars = null
          }
          // marker carries the seed and a position counter that is shared with the reflected
          // helpers. The loops below only read marker.counter and never increment it themselves,
          // so the second reflected call is what advances the position.
          val marker = AnalysisStatusRunningAnalysis()
          marker.seed = mask
          val size = chars!!.size
          val original = LongArray(size)
          marker.counter = 0
          while (true) {
              val index = marker.counter
              if (index >= chars.size) {
                  break
              }
              val c = chars[index]
              val enc: Long
              try {
                  val args = arrayOfNulls<Any>(3)
                  args[2] = marker
                  args[1] = marker
                  args[0] = c.code
                  // The helper is looked up by numeric id first. On a miss, MethodCache.load
                  // receives the lookup values, a one-character name from decodeName, and the
                  // parameter types (int, Object, Object) that must match the invoke arguments.
                  var method: Any? = MethodCache.find(863299754)
                  if (method == null) {
                      val c1 = ((ViewConfiguration.getMinimumFlingVelocity() shr 16) + 37212).toChar()
                      val i = View.MeasureSpec.makeMeasureSpec(0, 0) + 37
                      val i1 = 1828 - TextUtils.indexOf("", "", 0, 0)
                      val zero: Byte = 0
                      method = MethodCache.load(c1, i, i1, -2039406606, false,
                          decodeName(zero.toShort(), zero.toShort(), zero.toInt() or 0xd),
                          arrayOf<Class<*>>(Int::class.javaPrimitiveType!!, Any::class.java, Any::class.java))
                  }
                  enc = (method as Method).invoke(null, *args) as Long
              } catch (e: Throwable) {
                  // invoke wraps exceptions thrown by the target in InvocationTargetException.
                  // Rethrowing the cause surfaces the real error, and the original throwable is
                  // used when there is no cause.
                  throw e.cause ?: e
              }
              // Each character code is turned into a long by the reflected helper and then masked
              // with xorKey XOR a fixed constant. The results are collected in original, indexed
              // by position.
              original[index] = enc xor (xorKey xor 0x3c2233ecafbd4e9aL)
              try {
                  val args = arrayOfNulls<Any>(2)
                  args[1] = marker
                  args[0] = marker
                  var method: Any? = MethodCache.find(1669835176)
                  if (method == null) {
                      val c1 = (android.os.Process.myPid() shr 22).toChar()
                      val i = 33 - ((android.os.Process.getThreadPriority(0) + 20) shr 6)
                      val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                      val i1 = 958 - (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1)
                      val zero: Byte = 0
                      method = MethodCache.load(c1, i, i1, -696099088, false,
                          decodeName(zero.toShort(), zero.toShort(), zero.toInt() or 0xe),
                          arrayOf<Class<*>>(Any::class.java, Any::class.java))
                  }
                  (method as Method).invoke(null, *args)
              } catch (e: Throwable) {
                  throw e.cause ?: e
              }
          }
          // The second pass restarts the shared counter at 0 and walks the same positions again,
          // again relying on the reflected call to advance.
          val result = CharArray(size)
          marker.counter = 0
          while (true) {
              val index = marker.counter
              if (index >= chars.size) {
                  break
              }
              // toInt().toChar() keeps only the low 16 bits of each masked long, so any higher
              // bits are dropped.
              result[index] = original[index].toInt().toChar()
              try {
                  val args = arrayOfNulls<Any>(2)
                  args[1] = marker
                  args[0] = marker
                  var method: Any? = MethodCache.find(1669835176)
                  if (method == null) {
                      val c = (ViewConfiguration.getTapTimeout() shr 16).toChar()
                      val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                      val i = (if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1) + 32
                      val i1 = View.resolveSize(0, 0) + 957
                      val zero: Byte = 0
                      method = MethodCache.load(c, i, i1, -696099088, false,
                          decodeName(zero.toShort(), zero.toShort(), zero.toInt() or 0xe),
                          arrayOf<Class<*>>(Any::class.java, Any::class.java))
                  }
                  (method as Method).invoke(null, *args)
              } catch (e: Throwable) {
                  throw e.cause ?: e
              }
          }
          val s = String(result)
          val step = stateA + 67
          stateB = step % 128
          if (step % 2 == 0) {
              val trap = 52 / 0
              out[0] = s
              return
          }
          // The decoded string reaches the caller only through out[0]. Callers read that slot
          // immediately after the call returns.
          out[0] = s
      }

      // Decodes a slice of keyChars described by intArray and stores it in out[0].
      private fun decodeString(reverse: Boolean, intArray: IntArray, s: String?, out: Array<Any?>) {
          // intArray must hold at least four entries, read as start index, length, mode and
          // rotation offset.
          stateA = (stateB + 57) % 128
          val bytes = s?.toByteArray(charset(""))
          val marker = AnalysisListener()
          val count = intArray[0]
          val flag = intArray[1]
          val mode = intArray[2]
          val offset = intArray[3]
          var table = keyChars
          val intType: Class<*> = Int::class.javaPrimitiveType!!
          // When keyChars is set, every table character is first mapped through a reflected
          // one-argument helper. Later steps then read from this mapped copy rather than from
          // keyChars.
          if (table != null) {
              val size = table.size
              val plain = CharArray(size)
              for (index in 0 until size) {
                  val c = table[index]
                  val value: Char
                  try {
                      val args = arrayOf<Any?>(c.code)
                      var method: Any? = MethodCache.find(-1725199573)
                      if (method == null) {
                          val c2 = TextUtils.getOffsetBefore("", 0).toChar()
                          val length1 = PointF.length(0.0f, 0.0f)
                          val i5 = (if (length1 > 0.0f) 1 else if (length1 == 0.0f) 0 else -1) + 53
                          val i6 = TextUtils.getOffsetAfter("", 0) + 1737
                          val zero: Byte = 0
                          method = MethodCache.load(c2, i5, i6, 741244019, false,
                              decodeName(zero.toShort(), zero.toShort(), zero.toInt()),
                              arrayOf(intType))
                      }
                      value = (method as Method).invoke(null, *args) as Char
                  } catch (e: Throwable) {
                      throw e.cause ?: e
                  }
                  plain[index] = value
              }
              table = plain
          }
          var tmp = CharArray(flag)
          var prev = '\u0000'
          // Copies flag characters starting at index count. count + flag must not exceed the table
          // length, or arraycopy throws IndexOutOfBoundsException.
          System.arraycopy(table, count, tmp, 0, flag)
          // This pass runs only when a byte string is supplied. A byte of 1 at a position selects
          // one reflected helper and any other value selects the second. Both helpers receive the
          // current character and the previously decoded one, so each output depends on the one
          // before it.
          if (bytes != null) {
              val step = stateA + 57
              stateB = step % 128
              val decoded: CharArray
              if (step % 2 == 0) {
                  decoded = CharArray(flag)
                  marker.index = 0
              } else {
                  decoded = CharArray(flag)
                  marker.index = 0
                  prev = '\u0000'
              }
              while (true) {
                  val index = marker.index
                  if (index >= flag) {
                      tmp = decoded
                      break
                  }
                  if (bytes[index] == 1.toByte()) {
                      val c2 = tmp[index]
                      val value: Char
                      try {
                          val args = arrayOfNulls<Any>(2)
                          args[1] = prev.code
                          args[0] = c2.code
                          var method: Any? = MethodCache.find(1518941513)
                          if (method == null) {
                              val c3 = Color.argb(0, 0, 0, 0).toChar()
                              val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                              val i5 = (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) + 33
                              val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                              val i6 = (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1) + 2717
                              val zero: Byte = 0
                              method = MethodCache.load(c3, i5, i6, -275987951, false,
                                  decodeName(zero.toShort(), zero.toShort(), zero.toInt() or 0x36),
                                  arrayOf(intType, intType))
                          }
                          value = (method as Method).invoke(null, *args) as Char
                      } catch (e: Throwable) {
                          throw e.cause ?: e
                      }
                      decoded[index] = value
                  } else {
                      val c2 = tmp[index]
                      val value: Char
                      try {
                          val args = arrayOfNulls<Any>(2)
                          args[1] = prev.code
                          args[0] = c2.code
                          var method: Any? = MethodCache.find(-950230825)
                          if (method == null) {
                              method = MethodCache.load(
                                  (7890 - ExpandableListView.getPackedPositionChild(0L)).toChar(),
                                  34 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                                  184 - (ViewConfiguration.getTouchSlop() shr 8), 1918457743, false, "",
                                  arrayOf(intType, intType))
                          }
                          value = (method as Method).invoke(null, *args) as Char
                      } catch (e: Throwable) {
                          throw e.cause ?: e
                      }
                      decoded[index] = value
                  }
                  // prev is read before the counter moves so that the next position is chained to
                  // this result. Advancing first would pass the wrong neighbour.
                  prev = decoded[marker.index]
                  try {
                      val args = arrayOfNulls<Any>(2)
                      args[1] = marker
                      args[0] = marker
                      var method: Any? = MethodCache.find(-167498408)
                      if (method == null) {
                          val c2 = (44418 - (ViewConfiguration.getTouchSlop() shr 8)).toChar()
                          val elapsedRealtime = SystemClock.elapsedRealtime()
                          val i5 = (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) + 34
                          val i6 = TextUtils.lastIndexOf("", '0') + 1031
                          val zero: Byte = 0
                          method = MethodCache.load(c2, i5, i6, 1124194816, false,
                              decodeName(zero.toShort(), zero.toShort(), zero.toInt() or 0x32),
                              arrayOf<Class<*>>(Any::class.java, Any::class.java))
                      }
                      (method as Method).invoke(null, *args)
                  } catch (e: Throwable) {
                      throw e.cause ?: e
                  }
              }
          }
          if (offset > 0) {
              val step = stateB + 53
              stateA = step % 128
              if (step % 2 != 0) {
                  val r = CharArray(flag)
                  System.arraycopy(tmp, 1, r, 1, flag)
                  System.arraycopy(r, 1, tmp, flag - offset, offset)
                  System.arraycopy(r, offset, tmp, 0, flag ushr offset)
              } else {
                  // This branch rotates left by offset. For example, flag 5 and offset 2 turn
                  // "abcde" into "cdeab", because the first two characters move to the tail and
                  // the remaining three shift to the front.
                  val r = CharArray(flag)
                  System.arraycopy(tmp, 0, r, 0, flag)
                  val tail = flag - offset
                  System.arraycopy(r, 0, tmp, tail, offset)
                  System.arraycopy(r, offset, tmp, 0, tail)
              }
          }
          // Reverses the buffer into a fresh array, so "abc" becomes "cba". Here the loop advances
          // its own counter.
          if (reverse) {
              stateB = (stateA + 93) % 128
              val rev = CharArray(flag)
              marker.index = 0
              while (true) {
                  val index = marker.index
                  if (index >= flag) {
                      break
                  }
                  stateB = (stateA + 51) % 128
                  rev[index] = tmp[flag - index - 1]
                  marker.index = index + 1
              }
              tmp = rev
          }
          // Subtracts mode, which is intArray[2], from every character code. For example, mode 3
          // turns 'd' into 'a'.
          if (mode > 0) {
              marker.index = 0
              while (true) {
                  val index = marker.index
                  if (index >= flag) {
                      break
                  }
                  tmp[index] = tmp[index] - intArray[2]
                  marker.index = index + 1
              }
          }
          out[0] = String(tmp)
      }
  }
}
