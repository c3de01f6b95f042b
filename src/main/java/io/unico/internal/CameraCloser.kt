/*
 * Closes an open CameraDevice for a CameraController and logs the close first. The log tag and
 * message are decoded at call time by the companion's decrypt, which shifts each source char,
 * passes it through a reflective transform keyed by charKey, and can rotate and reverse the
 * result. After the device is closed, the controller is notified through CameraController.dispatch
 * with a null second argument. Counters and the decode table live in the companion and are shared
 * by every instance.
 */
package io.unico.internal

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.hardware.camera2.CameraDevice
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewConfiguration

import java.lang.reflect.Method

import kotlin.jvm.internal.Lambda

/**
 * Holds the controller and the device it opened, so the close can run later as a no-argument
 * lambda.
 */
internal class CameraCloser(
  private val connection: CameraController,
  private val device: CameraDevice,
) : Lambda<Unit>(0), () -> Unit {
  override fun invoke() {
    val step = stepA + 117
    stepB = step % 128
    val odd = step % 2
    closeCamera()
    if (odd != 0) {
      throw NullPointerException()
    }
  }

  /**
   * Order matters here: the log line is written while the camera id can still be read from the
   * controller, then the device is closed, and only then is the controller notified.
   */
  private fun closeCamera() {
    val logger = CameraController.getLogger(connection)
    val rotation = 13 - Gravity.getAbsoluteGravity(0, 0)
    val length = 13 - (KeyEvent.getMaxKeyCode() shr 16)
    val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
    val offset = 131 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)
    val out = arrayOfNulls<Any>(1)
    // Each decrypt call writes its result into out[0]; the tag, prefix and suffix each come from
    // their own call with their own rotation, length and offset.
    decrypt(rotation, false, length, "", offset, out)
    val tag = (out[0] as String).intern()
    val prefixRotation = 3 - TextUtils.lastIndexOf("", '0', 0, 0)
    val prefixLength = 6 - TextUtils.lastIndexOf("", '0', 0)
    val prefixOffset = 122 - (ViewConfiguration.getPressedStateDuration() shr 16)
    val prefixOut = arrayOfNulls<Any>(1)
    decrypt(prefixRotation, false, prefixLength, "", prefixOffset, prefixOut)
    val prefix = (prefixOut[0] as String).intern()
    // The camera id sits between the decoded prefix and suffix in the logged message.
    val cameraId = connection.cameraInfo().cameraId()
    val suffixRotation = (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 8
    val scale = TypedValue.complexToFloat(0)
    val suffixLength = (if (scale > 0.0f) 1 else if (scale == 0.0f) 0 else -1) + 22
    val distance = PointF.length(0.0f, 0.0f)
    val suffixOffset = (if (distance > 0.0f) 1 else if (distance == 0.0f) 0 else -1) + 128
    val suffixOut = arrayOfNulls<Any>(1)
    decrypt(suffixRotation, false, suffixLength,
      "",
      suffixOffset, suffixOut)
    logger.log(tag, prefix + cameraId + (suffixOut[0] as String).intern())
    device.close()
    // Notifies the controller after device.close(), passing the controller and null together with
    // fixed selector ints and the low 32 bits of the current time.
    CameraController.dispatch(arrayOf<Any?>(connection, null), -1709519690, 1709519694,
      System.currentTimeMillis().toInt())
    val step = stepB + 45
    stepA = step % 128
    if (step % 2 == 0) {
      throw NullPointerException()
    }
  }

  companion object {
    /**
     * Shared across instances; stepX, stepY, stepA and stepB are always reduced mod 128.
     */
    private var decodeTable: ByteArray? = null
    private var decodeSeed = 0
    private var stepX = 0
    private var stepY = 0
    private var stepB = 0
    private var stepA = 0
    private var charKey = 0

    init {
      initTables()
      stepX = 0
      stepY = 1
      stepB = 0
      stepA = 1
      // charKey is the fixed second argument of the per-char reflective transform.
      charKey = -275074373
    }

    // Shifts each character, transforms it reflectively, then optionally rotates and reverses the result
    private fun decrypt(rotation: Int, reverse: Boolean, length: Int, source: String?, offset: Int, out: Array<Any?>) {
      // A null source is allowed only with length 0, because the loop reads sourceChars!! for
      // every index below length.
      val sourceChars: CharArray?
      if (source != null) {
        stepX = (stepY + 91) % 128
        sourceChars = source.toCharArray()
      } else {
        sourceChars = null
      }
      val cursor = CharCursor()
      var chars = CharArray(length)
      val intType = Int::class.javaPrimitiveType
      // cursor.index changes only inside the second reflective call of each pass, so that call
      // drives the loop forward.
      cursor.index = 0
      while (true) {
        val index = cursor.index
        if (index >= length) {
          break
        }
        cursor.current = sourceChars!![index]
        // Adds offset to the char code before the keyed transform, so the same source char decodes
        // differently under a different offset.
        val shifted = (offset + cursor.current.code).toChar()
        chars[index] = shifted
        val key = charKey
        val transformed = try {
          var method = ReflectionCache.get(-88423680)
          if (method == null) {
            val first = (46807 - KeyEvent.getModifierMetaStateMask().toByte()).toChar()
            val scale = TypedValue.complexToFloat(0)
            val second = (if (scale > 0.0f) 1 else if (scale == 0.0f) 0 else -1) + 32
            val realtime = SystemClock.elapsedRealtimeNanos()
            val third = (if (realtime < 0L) -1 else if (realtime == 0L) 0 else 1) + 313
            method = ReflectionCache.load(first, second, third, 1337930840, false, "",
              arrayOf<Class<*>?>(intType, intType))
          }
          (method as Method).invoke(null, shifted.code, key) as Char
        } catch (e: Throwable) {
          throw e.cause ?: e
        }
        chars[index] = transformed
        try {
          var method = ReflectionCache.get(-1685282067)
          if (method == null) {
            val first = (Color.argb(0, 0, 0, 0) + 16112).toChar()
            val second = ImageFormat.getBitsPerPixel(0) + 35
            val timeout = ViewConfiguration.getZoomControlsTimeout()
            val third = (if (timeout < 0L) -1 else if (timeout == 0L) 0 else 1) + 1614
            val b: Byte = 0
            val b1: Byte = b
            method = ReflectionCache.load(first, second, third, 780752309, false,
              decodeName(b, b1.toShort(), b1.toInt()), arrayOf<Class<*>?>(Any::class.java, Any::class.java))
          }
          (method as Method).invoke(null, cursor, cursor)
        } catch (e: Throwable) {
          throw e.cause ?: e
        }
      }
      // Rotates left by rotation, so abcde with rotation 2 becomes cdeab; rotation must stay
      // within 0..length or arraycopy throws.
      if (rotation > 0) {
        cursor.shift = rotation
        val copy = CharArray(length)
        System.arraycopy(chars, 0, copy, 0, length)
        val shift = cursor.shift
        System.arraycopy(copy, 0, chars, length - shift, shift)
        val shift2 = cursor.shift
        System.arraycopy(copy, shift2, chars, 0, length - shift2)
      }
      // All three calls in closeCamera pass false, so this reversal does not run for them.
      if (reverse) {
        val step = stepX + 77
        stepY = step % 128
        val reversed: CharArray
        if (step % 2 == 0) {
          reversed = CharArray(length)
          cursor.index = 1
        } else {
          reversed = CharArray(length)
          cursor.index = 0
        }
        while (true) {
          val index = cursor.index
          if (index >= length) {
            chars = reversed
            break
          }
          reversed[index] = chars[length - index - 1]
          try {
            var method = ReflectionCache.get(-1685282067)
            if (method == null) {
              val first = (TextUtils.getCapsMode("", 0, 0) + 16112).toChar()
              val cpuTime = Process.getElapsedCpuTime()
              val second = 35 - (if (cpuTime < 0L) -1 else if (cpuTime == 0L) 0 else 1)
              @Suppress("DEPRECATION")
              val maxVolume = AudioTrack.getMaxVolume()
              val third = 1616 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)
              val b: Byte = 0
              val b1: Byte = b
              method = ReflectionCache.load(first, second, third, 780752309, false,
                decodeName(b, b1.toShort(), b1.toInt()), arrayOf<Class<*>?>(Any::class.java, Any::class.java))
            }
            (method as Method).invoke(null, cursor, cursor)
          } catch (e: Throwable) {
            throw e.cause ?: e
          }
        }
      }
      // The finished string is returned through out[0] instead of as a return value.
      val result = String(chars)
      val step = stepX + 99
      stepY = step % 128
      if (step % 2 == 0) {
        throw ArithmeticException("/ by zero")
      }
      out[0] = result
    }

    /**
     * Builds a name from the value 105 + base * 4 and subtracts table entries as it goes; count
     * must be zero or negative, because the array size is 1 - count * 3.
     */
    private fun decodeName(offset: Byte, base: Short, count: Int): String {
      var position = 4 - offset * 4
      val table = decodeTable
      var value = base * 4 + 105
      val scaled = count * 3
      // For example, count -1 gives size 4, so four bytes are written and three table entries are
      // read.
      val result = ByteArray(1 - scaled)
      val last = 0 - scaled
      var written = 0
      if (table == null) {
        position++
        value += -last
      }
      while (true) {
        result[written] = value.toByte()
        // With count 0, last is 0, so one byte is written and the table is never read.
        if (written == last) {
          return String(result, Charsets.ISO_8859_1)
        }
        val step = table!![position]
        written++
        position++
        value += -step
      }
    }

    @JvmStatic
    fun initTables() {
      decodeTable = byteArrayOf()
      decodeSeed = 191
    }
  }
}
