/*
 * Runs one capture request and reports it: a Failure result goes to the listener's onError, and
 * any other result goes to onSuccess. A private routine builds a string from a slice of the
 * companion's character table. It passes the characters through methods from MethodCache invoked
 * by reflection, then rotates, reverses and shifts them as an offsets array directs. decodeString
 * supplies the name argument for each MethodCache.load. The companion fields are shared by every
 * instance.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.graphics.PointF
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import java.lang.reflect.Method

class CaptureStringListener(
  private val repository: CaptureRepository,
  private val listener: CaptureContract.Listener,
) : CaptureContract.UseCase {

  companion object {
        private var decryptKey: ByteArray = byteArrayOf()
        private const val decryptSeed: Int = 151
        private var offsetA: Int = 0
        private var offsetB: Int = 1
        private var errorCounter: Int = 0
        private var sessionCounter: Int = 1
        private var charTable: CharArray = charArrayOf()

  }

    override suspend fun execute(
    sid: String,
    token: String,
    userId: String,
  ) {
    sessionCounter = (errorCounter + 87) % 128
    val result = repository.request(sid, token, userId)
    errorCounter = (sessionCounter + 81) % 128
    when (result) {
      is RequestResult.Failure -> {
        // The error must be a CaptureError, or the cast throws ClassCastException before the
        // listener is called.
        listener.onError(result.error() as CaptureError)
      }

      else -> {
        // Any result that is not a Failure is taken as a Success, so another subtype would make
        // this cast throw.
        listener.onSuccess((result as RequestResult.Success).value())
      }
    }
  }

  // Decodes an obfuscated string: maps the character table through reflectively
  // resolved transforms, then rotates, optionally reverses and shifts the result.
  private fun decryptString(offsets: IntArray, reverse: Boolean, input: String?, out: Array<Any?>) {
        // A null input leaves data null, so the per-character pass below is skipped.
        var data: ByteArray? = null
        if (input != null) {
            val step = offsetA + 27
            offsetB = step % 128
            if (step % 2 == 0) {
                input.toByteArray(Charsets.ISO_8859_1)
                throw NullPointerException()
            }
            // ISO-8859-1 yields one byte per character, and the loop reads data at every index
            // below offset2, so input needs at least offsets[1] characters.
            data = input.toByteArray(Charsets.ISO_8859_1)
        }
        val cursor = CharCursor()
        // offsets needs four entries: the start in the table, the result length, the amount
        // subtracted from each character and the rotation count.
        val offset1 = offsets[0]
        val offset2 = offsets[1]
        val offset3 = offsets[2]
        val offset4 = offsets[3]
        
        // Map every character of the table through a reflectively resolved method
        val mappedChars = charTable.map { char ->
            try {
                val mappingMethod = (MethodCache.find(432053339) ?: run {
                    val length = PointF.length(0.0f, 0.0f)
                    MethodCache.load(
                        -16775263 - Color.rgb(0, 0, 0),
                        View.combineMeasuredStates(0, 0).toChar(),
                        38 - (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1),
                        782091634,
                        false,
                        decodeString(0, 0, 0),
                        arrayOf<Class<*>>(Int::class.java),
                    )
                }) as Method
                mappingMethod.invoke(null, char.code) as Char
            } catch (e: Throwable) {
                // InvocationTargetException wraps what the invoked method threw, so its cause is
                // rethrown. A failure without a cause is rethrown as it is.
                throw e.cause ?: e
            }
        }.toCharArray()
        
        var result = CharArray(offset2)
        // This takes offset2 characters from offset1. For example, offset1 3 and offset2 4 copy
        // table positions 3 to 6, and a slice past the table's end throws.
        System.arraycopy(mappedChars, offset1, result, 0, offset2)
        
        if (data != null) {
            val temp = CharArray(offset2)
            cursor.position = 0
            var prevChar = '\u0000'
            
            // Each output character comes from the current character and the previous output
            // character, so a change carries into every later one. A data byte of 1 picks one
            // method, and any other value picks the other.
            while (cursor.position < offset2) {
                val index = cursor.position
                val currentChar = result[index]
                if (data[index] == 1.toByte()) {
                    temp[index] = try {
                        val decodedMask = (MethodCache.find(1683182008) ?: run {
                            val length = PointF.length(0.0f, 0.0f)
                            MethodCache.load(
                                3593 - (ViewConfiguration.getTouchSlop() shr 8),
                                (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1).toChar(),
                                TextUtils.indexOf("", '0', 0) + 56,
                                1393428625,
                                false,
                                decodeString(0, 0, 0x38),
                                arrayOf<Class<*>>(Int::class.java, Int::class.java),
                            )
                        }) as Method
                        decodedMask.invoke(null, currentChar.code, prevChar.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                } else {
                    temp[index] = try {
                        val decodedMask = (MethodCache.find(1834798806) ?: MethodCache.load(
                            2261 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                            (26354 - (KeyEvent.getMaxKeyCode() shr 16)).toChar(),
                            (ViewConfiguration.getTapTimeout() shr 16) + 36,
                            1510053887,
                            false,
                            decodeString(0, 0, 1),
                            arrayOf<Class<*>>(Int::class.java, Int::class.java),
                        )) as Method
                        decodedMask.invoke(null, currentChar.code, prevChar.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                prevChar = temp[cursor.position]
                // Advances the cursor to the next position
                try {
                    val advanceMethod = (MethodCache.find(-889310967) ?: run {
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        MethodCache.load(
                            3847 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1),
                            TextUtils.indexOf("", "").toChar(),
                            57 - KeyEvent.keyCodeFromString(""),
                            -39622624,
                            false,
                            decodeString(0, 0, 7),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java),
                        )
                    }) as Method
                    // The loop ends only if the invoked method raises cursor.position.
                    advanceMethod.invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
                
            result = temp
        }
        
        // This rotates left by offset4: with offset2 5 and offset4 2, abcde becomes cdeab. An
        // offset4 above offset2 makes remainingLength negative, and the copy throws.
        if (offset4 > 0) {
            val temp = CharArray(offset2)
            System.arraycopy(result, 0, temp, 0, offset2)
            val remainingLength: Int = offset2 - offset4
            System.arraycopy(temp, 0, result, remainingLength, offset4)
            System.arraycopy(temp, offset4, result, 0, remainingLength)
        }
        
        if (reverse) {
            val temp: CharArray = CharArray(offset2)
            for (i in 0 until offset2) {
                temp[i] = result[offset2 - i - 1]
            }
            result = temp
        }
        
        // This subtracts offsets[2], the same value as offset3, from each character code; for
        // example, 100 with offset 3 becomes 97.
        if (offset3 > 0) {
                offsetB = (offsetA + 125) % 128
                for (i in 0 until offset2) {
                    offsetB = (offsetA + 21) % 128
                    result[i] = (result[i].code - offsets[2]).toChar()
                }
            }
        
        // The caller gets the string through out[0] and must pass an array of at least one
        // element.
        out[0] = String(result)
    }


    // Builds a method name from the key bytes by successive subtraction
    private fun decodeString(lengthSeed: Short, indexSeed: Int, valueSeed: Short): String {
        var value = valueSeed + 66
        // length is 1 - 3 × lengthSeed, so 0 gives one byte, -1 gives four, and a positive value
        // throws on the array size. Every call in this file passes 0, so the key is never read.
        val length = 1 - lengthSeed * 3
        val key = decryptKey
        var index = 4 - indexSeed * 3
        val bytes = ByteArray(length)
        var count = 0
        // The first byte is valueSeed + 66 and keeps only its low eight bits. Each later byte is
        // the previous value minus the next key byte, counting from index 4 - 3 × indexSeed.
        bytes[count++] = value.toByte()
        if (count != length) {
            var delta = key[index].toInt()
            while (true) {
                index++
                value -= delta
                bytes[count++] = value.toByte()
                if (count == length) {
                    break
                }
                delta = key[index].toInt()
            }
        }
        return String(bytes, Charsets.ISO_8859_1)
    }
}
