/*
 * Supplies a DisplayContext on each invoke by fetching CaptureSettings, CaptureRepository,
 * CaptureStorage and CaptureTracker from ServiceLocator and passing them to the DisplayContext
 * constructor. When a service is absent, an error message is built from that class's simple name
 * plus text produced by decodeString. decodeString shifts each character and passes it through a
 * method obtained from ReflectiveMethods, then can rotate and reverse the buffer. The counters
 * stateA to stateD are updated on every call and checked for parity, and some parities throw
 * NullPointerException.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import java.lang.reflect.Method

internal object ContextLambda:()->DisplayContext {
  /**
   * Set only by initKey; passed as the second argument with every shifted character to the
   * reflected per-character method.
   */
  private var key:Int = 0
  private var encodedBytes:ByteArray? = null
  private var encodedSeed:Int = 0
  private var stateA:Int = 0;private var stateB:Int = 1
  private var stateC:Int = 0;private var stateD:Int = 1

  /**
   * initEncoding and initKey must both run before any decoding. This leaves stateC at (1 + 9) %
   * 128 = 10, which is even, so the check below does not throw.
   */
  init {
    initEncoding()
    stateC = 0;stateD = 1;stateA = 0; stateB = 1
    initKey()
    stateC = (stateD + 9) % 128
    if ((stateD + 9) % 2 != 0) throw NullPointerException()
  }

  // Decodes an obfuscated string into out[0]: shifts and transforms each char, then optionally rotates and reverses the result.
  private fun decodeString(enc:String?, iterations:Int, offset:Int, base:Int, appendEnc:Boolean, out:Array<Any?>) {
    var holderA:CharArray? = null
    if (enc != null) {
      stateA = (stateB + 41) % 128
      holderA = enc.toCharArray()
    }
    // The cursor is shared with the reflected method, which receives it as both arguments.
    val holderD = DecodeCursor()
    var holderB = CharArray(offset)
    holderD.index = 0
    while (holderD.index < offset) {
      stateA = (stateB + 111) % 128
      val position = holderD.index
      // Requires enc to be non-null and to hold at least offset characters whenever offset is
      // above zero.
      holderD.current = holderA!![position]
      // Each code point is raised by iterations, so 'a' (97) with 241 becomes 338.
      val shifted = (iterations + holderD.current.code).toChar()
      holderB[position] = shifted
      val seed = key
      try {
        val method = ReflectiveMethods.lookup(-249410985)
          ?: run {
            val nameSeed:Byte = 0
            ReflectiveMethods.load(-16773822 - Color.rgb(0,0,0), (ViewConfiguration.getEdgeSlop() shr 16).toChar(), Color.green(0) + 46, -964750466, false, decryptString(nameSeed, nameSeed, (nameSeed - 1).toByte()), arrayOf<Class<*>>(Int::class.java, Int::class.java))
          }
        // The shifted value is replaced by the reflected method's result for (shifted code, key).
        holderB[position] = (method as Method).invoke(null, shifted.code, seed) as Char
      } catch (x: Throwable) {
        // Reflective invoke wraps failures, so the underlying cause is rethrown when there is one.
        throw x.cause ?: x
      }
      // Nothing in this loop increments holderD.index, so the loop ends only if this reflected
      // call advances the cursor.
      try {
        val method = ReflectiveMethods.lookup(-1029501799)
          ?: run {
            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
            val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
            ReflectiveMethods.load((if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 5611, (53196 - (ViewConfiguration.getDoubleTapTimeout() shr 16)).toChar(), (if (zoomTimeout < 0L) -1 else if (zoomTimeout == 0L) 0 else 1) + 40, -167881296, false, "", arrayOf<Class<*>>(Any::class.java, Any::class.java))
          }
        (method as Method).invoke(null, holderD, holderD)
      } catch (y: Throwable) {
        throw y.cause ?: y
      }
      stateA = (stateB + 93) % 128
    }

    // Rotates left by base. For example, offset 5 with base 2 turns "abcde" into "cdeab". base
    // must not exceed offset, or arraycopy throws.
    if (base > 0) {
      holderD.rotation = base
      val tmp = CharArray(offset)
      System.arraycopy(holderB, 0, tmp, 0, offset)
      System.arraycopy(tmp, 0, holderB, offset - holderD.rotation, holderD.rotation)
      System.arraycopy(tmp, holderD.rotation, holderB, 0, offset - holderD.rotation)
    }

    // Reverses the buffer into tmp, so "cdeab" becomes "baedc". Here too the index advances only
    // through the reflected call.
    if (appendEnc) {
      stateA = (stateB + 123) % 128
      val tmp = CharArray(offset)
      holderD.index = 0
      while (holderD.index < offset) {
        tmp[holderD.index] = holderB[offset - holderD.index - 1]
        try {
          ((ReflectiveMethods.lookup(-1029501799)
            ?: ReflectiveMethods.load(TextUtils.indexOf("", '0') + 5612, (Drawable.resolveOpacity(0, 0) + 53196).toChar(), TextUtils.indexOf("", '0', 0) + 42, -167881296, false, "", arrayOf<Class<*>>(Any::class.java, Any::class.java)))
            as Method).invoke(null, holderD, holderD)
        } catch (p: Throwable) {
          throw p.cause ?: p
        }
      }
      holderB = tmp
    }

    // When stateA + 95 is even, NullPointerException is thrown before out is written.
    stateB = (stateA + 95) % 128
    if ((stateA + 95) % 2 == 0) {
      throw NullPointerException()
    }
    // The result is returned through out[0] rather than as a return value.
    out[0] = String(holderB)
  }


  fun initKey() {
    key = -1739470380
  }

  /**
   * stateC stays 10 after init, so (10 + 123) and (10 + 89) are both odd, and the call returns the
   * resolved context.
   */
  override fun invoke(): DisplayContext {
    stateD = (stateC + 123) % 128
    if ((stateC + 123) % 2 == 0) {
      resolveDisplayContext()
      throw NullPointerException()
    }
    val ret = resolveDisplayContext()
    stateD = (stateC + 89) % 128;
    if ((stateC + 89) % 2 == 0) throw NullPointerException()
    return ret
  }


  /**
   * Services are resolved in constructor-argument order. The first missing one throws
   * NotImplementedError, and any later ones are not looked up.
   */
  fun resolveDisplayContext(): DisplayContext {
    return DisplayContext(
      ServiceLocator.resolve(CaptureSettings::class) as CaptureSettings?
        ?: run {
          val builder = StringBuilder().append(CaptureSettings::class.simpleName)
          val out = arrayOfNulls<Any>(1)
          // With default platform values these arguments evaluate to 241, 28 and 13.
          decodeString("", 241 - Color.green(0), 28 - View.resolveSize(0, 0), 13 - (ViewConfiguration.getLongPressTimeout() shr 16), false, out)
          throw NotImplementedError(builder.append(out[0] as String).toString())
        },
      ServiceLocator.resolve(CaptureRepository::class) as CaptureRepository?
        ?: run {
          val builder = StringBuilder().append(CaptureRepository::class.simpleName)
          val out = arrayOfNulls<Any>(1)
          decodeString("", TextUtils.getOffsetBefore("", 0) + 241, 28 - Drawable.resolveOpacity(0, 0), Color.blue(0) + 13, false, out)
          throw NotImplementedError(builder.append(out[0] as String).toString())
        },
      ServiceLocator.resolve(CaptureStorage::class) as CaptureStorage?
        ?: run {
          val builder = StringBuilder().append(CaptureStorage::class.simpleName)
          val threadTime = SystemClock.currentThreadTimeMillis()
          val out = arrayOfNulls<Any>(1)
          decodeString("", View.resolveSizeAndState(0, 0, 0) + 241, 29 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1), 12 - Process.getGidForName(""), false, out)
          throw NotImplementedError(builder.append(out[0] as String).toString())
        },
      ServiceLocator.resolve(CaptureTracker::class) as CaptureTracker?
        ?: run {
          val builder = StringBuilder().append(CaptureTracker::class.simpleName)
          val threadTime = SystemClock.currentThreadTimeMillis()
          val out = arrayOfNulls<Any>(1)
          decodeString("", -16776975 - Color.rgb(0, 0, 0), (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) + 27, Color.alpha(0) + 13, false, out)
          throw NotImplementedError(builder.append(out[0] as String).toString())
        }
    )
  }

  // Builds a reflected method name from the encoded byte table.
  private fun decryptString(lengthFactor: Byte, seed: Byte, start: Byte): String {
    // Produces lengthFactor * 3 + 1 bytes. The first byte is seed * 2 + 121; each following byte
    // is the previous one minus table[position], with position starting at start + 5. The bytes
    // are then read as ISO-8859-1, one char per byte. With lengthFactor 0 it returns after the
    // first byte and never reads the table.
    val table: ByteArray? = encodedBytes
    val last: Int = lengthFactor * 3
    var position: Int = start + 4
    var value: Int = seed * 2 + 121
    val result: ByteArray = ByteArray(last + 1)
    var written: Int = -1
    if (table == null) {
      value = value + -last
    }
    while (true) {
      ++position
      ++written
      result[written] = value.toByte()
      if (written == last) {
        return String(result, Charsets.ISO_8859_1)
      }
      value = value + -table!![position]
    }
  }

  /**
   * Must run before decryptString is called, since that method reads encodedBytes.
   */
  fun initEncoding() {
    encodedBytes = byteArrayOf()
    encodedSeed = 189
  }

}
