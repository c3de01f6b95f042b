/*
 * Wraps a bound CameraEvents.Listener as a one-argument Kotlin function over CameraEvent, so
 * calling it forwards the event to the listener's onEvent. The reference name and signature passed
 * to the superclass are not literals; they are produced at construction by the companion's
 * decrypt, which runs a 16-round Feistel-style block decode over packed ints using round keys from
 * cipherKey. Each key and each round goes through a reflective Method fetched from
 * ReflectionCache, loaded on first use and reused by id afterwards. The companion's counters and
 * tables are static, so every instance shares and updates them.
 */
package io.unico.internal

import android.graphics.Color
import android.graphics.PointF
import android.os.Process
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import java.lang.reflect.Method

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * FunctionReferenceImpl takes arity 1, the bound receiver o, CameraEvents.Listener as the owner
 * class, the decoded name and signature, and flags 0; the superclass stores o as receiver, which
 * callListener casts back to the listener.
 */
internal class AnalysisRequestReference(o: Any?) : FunctionReferenceImpl(
  1,
  o,
  CameraEvents.Listener::class.java,
  referenceName(),
  referenceSignature(), 0), (CameraEvent) -> Unit {
  /**
   * Updates the shared counters around the forward; the counters never affect which listener gets
   * the event.
   */
  override fun invoke(p1: CameraEvent): Unit {
    stepC = (stepA + 23) % 128
    callListener(p1)
    stepA = (stepC + 51) % 128
  }

  /**
   * The receiver is cast to CameraEvents.Listener on every call, so a receiver of another type
   * fails here with ClassCastException rather than at construction.
   */
  private fun callListener(event: CameraEvent) {
    val step = stepC + 1
    stepA = step % 128
    if (step % 2 == 0) {
      (receiver as CameraEvents.Listener).onEvent(event)
      throw NullPointerException()
    }
    (receiver as CameraEvents.Listener).onEvent(event)
    stepA = (stepC + 105) % 128
  }

  /**
   * State shared by all instances; the step counters are always reduced mod 128, so they stay in
   * 0..127.
   */
  companion object {
    private var decodeTable: ByteArray? = null
    private var decodeSeed = 0
    private var stepX = 0
    private var stepY = 0
    private var stepC = 0
    private var stepA = 0
    private var cipherKey: IntArray? = null

    /**
     * initTables runs first so decodeTable is non-null before any decodeName call, then the
     * counters and cipherKey get their starting values.
     */
    init {
      initTables()
      stepX = 0
      stepY = 1
      stepC = 0
      stepA = 1
      cipherKey = intArrayOf()
    }

    /**
     * The result is interned, so equal decoded names share one String instance.
     */
    private fun referenceName(): String {
      val length = TextUtils.lastIndexOf("", '0', 0, 0) + 21
      val out = arrayOfNulls<Any>(1)
      decrypt(intArrayOf(), length, out)
      return (out[0] as String).intern()
    }

    private fun referenceSignature(): String {
      val length = -16777154 - Color.rgb(0, 0, 0)
      val out = arrayOfNulls<Any>(1)
      decrypt(intArrayOf(), length, out)
      return (out[0] as String).intern()
    }

    // Decodes the packed text with a 16-round Feistel cipher keyed by cipherKey
    private fun decrypt(data: IntArray, length: Int, out: Array<Any?>) {
      val state = FeistelState()
      val block = CharArray(4)
      val chars = CharArray(data.size * 2)
      // cipherKey is run through the reflective transform once here; this pass only fixes the size
      // of keys below.
      var key = cipherKey
      val intType = Int::class.javaPrimitiveType
      if (key != null) {
        val decoded = IntArray(key.size)
        var i = 0
        while (i < key.size) {
          val value = try {
            var method = ReflectionCache.get(752255495)
            if (method == null) {
              val first = (7891 - (Process.myTid() shr 22)).toChar()
              val distance = PointF.length(0.0f, 0.0f)
              method = ReflectionCache.load(first,
                34 - (if (distance > 0.0f) 1 else if (distance == 0.0f) 0 else -1),
                184 - TextUtils.indexOf("", "", 0, 0), -1714195105, false, "", arrayOf<Class<*>?>(intType))
            }
            (method as Method).invoke(null, key[i]) as Int
          } catch (e: Throwable) {
            // Method.invoke wraps anything the target throws in InvocationTargetException;
            // rethrowing the cause lets callers see the target's own exception.
            throw e.cause ?: e
          }
          decoded[i] = value
          i++
          stepX = (stepY + 77) % 128
        }
        key = decoded
      }
      // keys is sized from the first pass, then filled by a second, identical pass over cipherKey;
      // the round loop reads keys[0..15] plus keys[16] and keys[17], so it needs at least 18
      // entries.
      val keys = IntArray(key!!.size)
      var keySource = cipherKey
      if (keySource != null) {
        stepX = (stepY + 1) % 128
        val decoded = IntArray(keySource.size)
        for (i in 0 until keySource.size) {
          val value = try {
            var method = ReflectionCache.get(752255495)
            if (method == null) {
              val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
              method = ReflectionCache.load(
                (7891 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1)).toChar(),
                34 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                View.getDefaultSize(0, 0) + 184, -1714195105, false, "", arrayOf<Class<*>?>(intType))
            }
            (method as Method).invoke(null, keySource[i]) as Int
          } catch (e: Throwable) {
            throw e.cause ?: e
          }
          decoded[i] = value
        }
        keySource = decoded
      }
      // Copies exactly keys.size entries, so the second pass must yield at least that many.
      System.arraycopy(keySource, 0, keys, 0, keys.size)
      state.index = 0
      // Each pass decodes one 64-bit block: two ints from data, each split into a high and a low
      // 16-bit char.
      while (true) {
        val index = state.index
        if (index >= data.size) {
          // Only the first length chars are kept, so length must not exceed data.size * 2.
          out[0] = String(chars, 0, length)
          return
        }
        val first = data[index]
        val c1 = (first shr 16).toChar()
        block[0] = c1
        val c2 = first.toChar()
        block[1] = c2
        val c3 = (data[index + 1] shr 16).toChar()
        block[2] = c3
        val c4 = data[index + 1].toChar()
        block[3] = c4
        // For example, data[index] = 0x00410042 gives c1 = 0x41 and c2 = 0x42, which rejoin into
        // left = 0x00410042.
        state.left = (c1.code shl 16) + c2.code
        state.right = (c3.code shl 16) + c4.code
        // The key order is swapped before the rounds and swapped back after them, so every block
        // starts from the same key order.
        FeistelState.swapKeys(keys)
        for (round in 0 until 16) {
          stepX = (stepY + 91) % 128
          // Each round mixes left with keys[round] through FeistelState.round and the reflective
          // method; the halves then rotate so the old right becomes left and the result becomes
          // right.
          state.left = state.left xor keys[round]
          val mixed = FeistelState.round(state.left)
          val value = try {
            var method = ReflectionCache.get(-1971081681)
            if (method == null) {
              val first1 = (-16777216 - Color.rgb(0, 0, 0)).toChar()
              val timeout = ViewConfiguration.getZoomControlsTimeout()
              val second = 54 - (if (timeout < 0L) -1 else if (timeout == 0L) 0 else 1)
              val third = Color.blue(0) + 1737
              val b: Byte = -1
              val b1 = (b + 1).toByte()
              method = ReflectionCache.load(first1, second, third, 1065769335, false,
                decodeName(b.toInt(), b1.toShort(), (b1 + 1).toByte().toShort()),
                arrayOf<Class<*>?>(Any::class.java, intType, Any::class.java, Any::class.java))
            }
            (method as Method).invoke(null, state, mixed, state, state) as Int
          } catch (e: Throwable) {
            throw e.cause ?: e
          }
          state.left = state.right
          state.right = value
        }
        // The final half swap and the keys[16] and keys[17] whitening undo the last rotation of
        // the rounds.
        val left = state.left
        val right = state.right
        state.left = right
        state.right = left
        val newRight = left xor keys[16]
        state.right = newRight
        val newLeft = right xor keys[17]
        state.left = newLeft
        block[0] = (newLeft ushr 16).toChar()
        block[1] = newLeft.toChar()
        block[2] = (newRight ushr 16).toChar()
        block[3] = newRight.toChar()
        FeistelState.swapKeys(keys)
        val position = state.index
        // Writes the block at position * 2, so the index must move by two per block for blocks to
        // land side by side.
        chars[position * 2] = block[0]
        chars[position * 2 + 1] = block[1]
        chars[position * 2 + 2] = block[2]
        chars[position * 2 + 3] = block[3]
        // state.index changes only inside this reflective call, so the loop ends only if that call
        // advances the index.
        try {
          var method = ReflectionCache.get(1092097257)
          if (method == null) {
            val friction = ViewConfiguration.getScrollFriction()
            val first1 = (1 - (if (friction > 0.0f) 1 else if (friction == 0.0f) 0 else -1)).toChar()
            val second = Color.green(0) + 51
            val third = ExpandableListView.getPackedPositionGroup(0L) + 2333
            val b: Byte = -1
            val b1 = (b + 1).toByte()
            method = ReflectionCache.load(first1, second, third, -199367759, false,
              decodeName(b.toInt(), b1.toShort(), b1.toShort()),
              arrayOf<Class<*>?>(Any::class.java, Any::class.java))
          }
          (method as Method).invoke(null, state, state)
        } catch (e: Throwable) {
          throw e.cause ?: e
        }
        stepX = (stepY + 69) % 128
      }
    }

    /**
     * Builds an ISO-8859-1 name byte by byte: it starts from 103 - base and adds each following
     * table entry to the running value.
     */
    private fun decodeName(start: Int, count: Short, base: Short): String {
      val table = decodeTable
      var value = 103 - base
      var position = start + 4
      // With count 0, size is 1, so the loop writes the starting byte and returns before it reads
      // the table.
      val size = count * 3 + 1
      val result = ByteArray(size)
      var written = 0
      // A null table only raises the starting value by size; the table is still read below
      // whenever size is larger than 1.
      if (table == null) {
        value += size
      }
      while (true) {
        position++
        val next = written + 1
        result[written] = value.toByte()
        if (next == size) {
          return String(result, Charsets.ISO_8859_1)
        }
        value += table!![position]
        written = next
      }
    }

    @JvmStatic
    fun initTables() {
      decodeTable = byteArrayOf()
      decodeSeed = 51
    }
  }
}
