/*
 * Decides whether a throwable matches any of three text fragments, which are built once when the
 * class is initialized by a character-mixing routine. matches checks the class names of the
 * throwable's own stack frames first, then its message, then the class names of its cause's
 * frames, and returns true on the first hit. Init runs initDecodeTable and initConstants before
 * decodeString, because decodeName reads decodeTable and decodeString reads the key fields.
 * decodeString runs its loop through four helper methods that it finds by reflection via
 * MethodCache, all sharing one Cursor. Paired counters are updated modulo 128 throughout, and some
 * of their parity tests throw NullPointerException.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.graphics.PointF
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method
import kotlin.math.sign

class ThrowableFilter {

    companion object Holder {
        /**
         * Byte table read by decodeName; initDecodeTable sets it before any name is built.
         */
        private var decodeTable: ByteArray? = null
        private var decodeSeed: Int = 0
        /**
         * xorKey, xorKeyHigh and xorKeyLow are set only by initConstants, and each is XORed with
         * the same 64-bit constant before being mixed into every output char of decodeString.
         */
        private var xorKey: Long = 0L
        private var xorKeyHigh: Int = 0
        private var xorKeyLow: Char = 0.toChar()
        /**
         * cipherCounter and cipherState are each rewritten as the other plus an offset, modulo
         * 128, so both stay in 0..127; the parity of cipherCounter decides whether decodeString
         * throws at its first step.
         */
        private var cipherCounter: Int = 0
        private var cipherState: Int = 1
        /**
         * flowCounter and flowState play the same role for init and the matching methods; some
         * parity tests on them throw NullPointerException or cause a match to be skipped.
         */
        private var flowCounter: Int = 0
        private var flowState: Int = 1

        // Fragments matched against stack frame class names and throwable messages.
        private val patterns: List<String>

        /**
         * Order matters here: the table and the key constants must be set before the three
         * decodeString calls that read them.
         */
        init {
            initDecodeTable()
            initConstants()
            val names = Array(3) { "" }

            // Each fragment gets its own mask and shift, computed from platform calls; the mask is
            // XORed into the first seed char and the shift is added to the third table char.
            val firstMask = TextUtils.getTrimmedLength("").toChar()
            val firstShift = KeyEvent.getModifierMetaStateMask().toByte() + 1
            val first = arrayOfNulls<Any>(1)
            decodeString("", "", firstMask, firstShift, "\u0000\u0000\u0000\u0000", first)
            // decodeString returns its result through the one-slot array, so the slot is cast to
            // String and interned.
            names[0] = (first[0] as String).intern()

            val secondMask = (48349 - KeyEvent.getDeadChar(0, 0)).toChar()
            val secondShift = 1 - SystemClock.elapsedRealtime().sign
            val second = arrayOfNulls<Any>(1)
            decodeString("", "", secondMask, secondShift, "\u0000\u0000\u0000\u0000", second)
            names[1] = (second[0] as String).intern()

            val thirdMask = (27256 - MotionEvent.axisFromString("")).toChar()
            val thirdShift = ExpandableListView.getPackedPositionForChild(0, 0).sign - 453590822
            val third = arrayOfNulls<Any>(1)
            decodeString("", "", thirdMask, thirdShift, "\u0000\u0000\u0000\u0000", third)
            names[2] = (third[0] as String).intern()

            patterns = listOf(*names)
            // flowState is still at its initial 1 here, so check is 124; flowCounter becomes 124
            // and, because the sum is even, no exception is thrown.
            val check = flowState + 123
            flowCounter = check % 128
            if (check % 2 != 0) {
                throw NullPointerException()
            }
        }

        // Decodes an obfuscated string and stores the result in out[0].
        private fun decodeString(
            key: String?,
            seed: String?,
            mask: Char,
            shift: Int,
            table: String?,
            out: Array<Any?>
        ) {
            // The seed and table chars are copied into seedCopy and tableCopy, which the loop
            // overwrites as it goes; key supplies one char per output char, so the result has the
            // same length as key.
            val tableChars: CharArray?
            if (table != null) {
                // If cipherCounter + 37 is even, the method throws before decoding; from the
                // initial counter of 0 the sum is 37, so the first call goes on and sets
                // cipherState to 37.
                val step = cipherCounter + 37
                cipherState = step % 128
                if (step % 2 == 0) {
                    table.toCharArray()
                    throw NullPointerException()
                }
                tableChars = table.toCharArray()
            } else {
                tableChars = null
            }
            val seedChars = seed?.toCharArray()
            val keyChars = key?.toCharArray()
            val cursor = Cursor()
            // seed, table and key are asserted non-null with !!, so a null argument ends in a
            // NullPointerException here.
            val seedLength = seedChars!!.size
            val seedCopy = CharArray(seedLength)
            val tableLength = tableChars!!.size
            val tableCopy = CharArray(tableLength)
            System.arraycopy(seedChars, 0, seedCopy, 0, seedLength)
            System.arraycopy(tableChars, 0, tableCopy, 0, tableLength)
            // tableCopy[2] needs at least three table chars, and the cyclic seedCopy[index % 4]
            // read below needs four seed chars.
            seedCopy[0] = (seedCopy[0].code xor mask.code).toChar()
            tableCopy[2] = (tableCopy[2].code + shift.toChar().code).toChar()
            val keyLength = keyChars!!.size
            val result = CharArray(keyLength)
            cursor.index = 0
            cipherState = (cipherCounter + 21) % 128
            while (cursor.index < keyLength) {
                cipherCounter = (cipherState + 13) % 128

                // Index into tableCopy, returned by a helper that takes the shared cursor; the
                // Method comes from MethodCache by its id and is resolved from the computed key,
                // mask, size and decodeName result only when the cache returns null.
                val tableIndex = try {
                    var indexMethod: Any? = MethodCache.cached(1350754391)
                    if (indexMethod == null) {
                        val methodKey = (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 3952
                        val methodMask = TextUtils.getOffsetAfter("", 0).toChar()
                        val methodSize = (ViewConfiguration.getTapTimeout() shr 16) + 42
                        val zero: Byte = 0
                        val one = (zero + 1).toByte()
                        indexMethod = MethodCache.resolve(
                            methodKey,
                            methodMask,
                            methodSize,
                            1742715262,
                            false,
                            decodeName(zero.toInt(), one.toShort(), (one - 1).toByte()),
                            arrayOf<Class<*>>(Any::class.java)
                        )
                    }
                    (indexMethod as Method).invoke(null, cursor) as Int
                } catch (e: Throwable) {
                    // Method.invoke wraps the helper's exception in InvocationTargetException, so
                    // its cause is rethrown to surface the original error; a throwable with no
                    // cause is rethrown as it is.
                    throw e.cause ?: e
                }

                // The second helper returns seedIndex, the slot in both copies that this pass
                // overwrites.
                val seedIndex = try {
                    var seedMethod: Any? = MethodCache.cached(-310638235)
                    if (seedMethod == null) {
                        val methodKey = (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 3903
                        val methodMask = (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar()
                        val length = PointF.length(0.0f, 0.0f)
                        val methodSize = (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1) + 49
                        val zero: Byte = 0
                        val three = (zero + 3).toByte()
                        seedMethod = MethodCache.resolve(
                            methodKey,
                            methodMask,
                            methodSize,
                            -635350964,
                            false,
                            decodeName(zero.toInt(), three.toShort(), (three - 3).toByte()),
                            arrayOf<Class<*>>(Any::class.java)
                        )
                    }
                    (seedMethod as Method).invoke(null, cursor) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }

                // Seed chars are read cyclically: index 5 reads seedCopy[1] and index 6 reads
                // seedCopy[2]; the product with 32718 is passed as an Int.
                val seedValue = seedCopy[cursor.index % 4].code * 32718
                val tableValue = tableCopy[tableIndex]
                // The update helper receives the cursor plus the seed and table values, and its
                // return value is ignored; the char used afterwards is read from cursor.value, so
                // this call must come before that read.
                val updateArgs = arrayOf<Any?>(cursor, seedValue, tableValue.code)
                var updateMethod: Any? = try {
                    // Only the cache lookup is inside this try; resolving and invoking happen in
                    // the next try, with the same unwrapping.
                    MethodCache.cached(468741255)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val intType = Int::class.java
                try {
                    if (updateMethod == null) {
                        val methodKey = Color.rgb(0, 0, 0) + 16780380
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        val methodMask = ((if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 25757).toChar()
                        val methodSize = SystemClock.elapsedRealtime().sign + 101
                        val zero: Byte = 0
                        updateMethod = MethodCache.resolve(
                            methodKey,
                            methodMask,
                            methodSize,
                            749548974,
                            false,
                            decodeName(zero.toInt(), zero.toShort(), zero),
                            arrayOf<Class<*>>(Any::class.java, intType, intType)
                        )
                    }
                    (updateMethod as Method).invoke(null, *updateArgs)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }

                // The mixing helper combines the seed char at seedIndex with the table char at
                // tableIndex into the char that replaces tableCopy[seedIndex].
                val mixedValue = seedCopy[seedIndex].code * 32718
                val tableChar = tableCopy[tableIndex]
                val nextChar = try {
                    val mixArgs = arrayOf<Any?>(mixedValue, tableChar.code)
                    var mixMethod: Any? = MethodCache.cached(-894969560)
                    if (mixMethod == null) {
                        val methodKey = 3846 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
                        val methodMask = (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar()
                        val methodSize = (ViewConfiguration.getEdgeSlop() shr 16) + 57
                        val zero: Byte = 0
                        val two = (zero + 2).toByte()
                        mixMethod = MethodCache.resolve(
                            methodKey,
                            methodMask,
                            methodSize,
                            -33914879,
                            false,
                            decodeName(zero.toInt(), two.toShort(), (two - 2).toByte()),
                            arrayOf<Class<*>>(intType, intType)
                        )
                    }
                    (mixMethod as Method).invoke(null, *mixArgs) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }

                // Both copies change at seedIndex, so later passes read the updated state; moving
                // these writes relative to the helper calls would change every char that follows.
                tableCopy[seedIndex] = nextChar
                val current = cursor.value
                seedCopy[seedIndex] = current
                val index = cursor.index
                // Output char is cursor.value XOR the key char XOR three terms, each a key field
                // XORed with the same constant; the high and low terms are cut to 32 bits, the low
                // term is cut further to 16 bits, and only the low 16 bits of the whole result are
                // kept as a Char.
                result[index] = (current.code.toLong() xor keyChars[index].code.toLong() xor
                        (xorKey xor 0x5fd43c657c255e6dL) xor
                        (xorKeyHigh.toLong() xor 0x5fd43c657c255e6dL).toInt().toLong() xor
                        (xorKeyLow.code.toLong() xor 0x5fd43c657c255e6dL).toInt().toChar().code.toLong()).toInt().toChar()
                // The shared cursor is advanced here because the helpers read it; the loop ends
                // once the index reaches the length of key.
                cursor.index = index + 1
            }
            out[0] = String(result)
        }

        /**
         * Returns true as soon as the message contains any pattern; a null message matches
         * nothing, and an empty pattern list returns false at once.
         */
        private fun messageMatches(throwable: Throwable): Boolean {
            val candidates: Iterable<String> = patterns
            if (candidates is Collection<*> && candidates.isEmpty()) {
                flowState = (flowCounter + 19) % 128
                return false
            }
            for (pattern in candidates) {
                val message = throwable.message
                val found = if (message != null) {
                    val step = flowCounter + 61
                    flowState = step % 128
                    message.contains(pattern)
                } else {
                    false
                }
                if (found) {
                    return true
                }
            }
            return false
        }

        /**
         * Looks one level down, scanning the cause's stack frames for class names that contain a
         * pattern; a null cause or a null trace gives false.
         */
        private fun causeMatches(throwable: Throwable): Boolean {
            val step = flowState + 71
            flowCounter = step % 128
            // Parity guard: with flowState at 57, step is 128, which is even, so the scan goes on
            // and flowCounter becomes 0; an odd step throws NullPointerException instead.
            if (step % 2 != 0) {
                throwable.cause
                throw NullPointerException()
            }
            val cause = throwable.cause
            if (cause != null) {
                val stackTrace = cause.stackTrace
                if (stackTrace != null) {
                    frames@ for (frame in stackTrace) {
                        flowState = (flowCounter + 51) % 128
                        val candidates: Iterable<String> = patterns
                        if (candidates !is Collection<*> || !candidates.isEmpty()) {
                            val iterator = candidates.iterator()
                            while (iterator.hasNext()) {
                                val next = flowState + 57
                                flowCounter = next % 128
                                val pattern = iterator.next()
                                if (!frame.className.contains(pattern)) {
                                    continue
                                }
                                var current = flowCounter
                                val check = current + 99
                                flowState = check % 128
                                // A hit counts only if flowCounter + 99 is odd; otherwise the rest
                                // of this frame's patterns is skipped and the scan moves to the
                                // next frame. For example, flowCounter 1 gives 100, so the hit is
                                // passed over.
                                if (check % 2 == 0) {
                                    continue@frames
                                }
                                current += 5
                                flowState = current % 128
                                return true
                            }
                            // Reached when no pattern matched this frame's class name.
                            flowCounter = (flowState + 21) % 128
                        }
                    }
                }
            }
            return false
        }

        /**
         * Checks the throwable's own frames in order and returns true on the first class name that
         * contains any pattern; with no patterns the result is false.
         */
        private fun stackMatches(throwable: Throwable): Boolean {
            flowState = (flowCounter + 77) % 128
            val stackTrace = throwable.stackTrace
            flowState = (flowCounter + 87) % 128
            for (frame in stackTrace) {
                val candidates: Iterable<String> = patterns
                if (candidates !is Collection<*> || !candidates.isEmpty()) {
                    for (pattern in candidates) {
                        if (frame.className.contains(pattern)) {
                            flowCounter = (flowState + 113) % 128
                            return true
                        }
                    }
                } else {
                    flowState = (flowCounter + 33) % 128
                }
            }
            return false
        }

        /**
         * Tests run in order: own frames, then message, then the cause's frames, and the first
         * true wins. causeMatches can throw or skip hits depending on the shared counters, so the
         * result for the same throwable can depend on earlier calls.
         */
        @JvmStatic
        fun matches(throwable: Throwable): Boolean {
            if (stackMatches(throwable)) {
                flowState = (flowCounter + 107) % 128
                return true
            }

            if (messageMatches(throwable)) {
                flowCounter = (flowState + 35) % 128
                return true
            }

            if (causeMatches(throwable)) {
                flowState = (flowCounter + 23) % 128
                return true
            }

            return false
        }

        /**
         * Loads the key fields that decodeString reads; init calls it before decoding, and calling
         * it again writes the same values.
         */
        @JvmStatic
        fun initConstants() {
            xorKey = 6905210535238000237L
            xorKeyHigh = 2082823789
            xorKeyLow = '\ua9b4'
        }

        // Builds a reflective method name from the decode table.
        private fun decodeName(count: Int, base: Short, offset: Byte): String {
            // Output length is count * 4 + 1 bytes, so count 2 gives 9. The first byte is 106 -
            // base, and each later byte subtracts the next table entry, starting at offset * 3 +
            // 4; the bytes are read as ISO-8859-1.
            var tableIndex = offset * 3 + 4
            val size = count * 4 + 1
            var value = 106 - base
            val table = decodeTable
            val bytes = ByteArray(size)
            var written: Int
            var step: Int
            if (table == null) {
                written = 0
                step = size
            } else {
                // When size is 1, as with count 0, the name is the first byte alone and the table
                // is never indexed.
                bytes[0] = value.toByte()
                written = 1
                if (written == size) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                step = table[tableIndex].toInt()
            }
            while (true) {
                tableIndex++
                value += -step
                bytes[written++] = value.toByte()
                if (written == size) {
                    break
                }
                step = table!![tableIndex].toInt()
            }
            return String(bytes, Charsets.ISO_8859_1)
        }

        /**
         * Sets the table that decodeName reads and sets decodeSeed; init runs it before anything
         * else.
         */
        @JvmStatic
        fun initDecodeTable() {
            decodeTable = byteArrayOf()
            decodeSeed = 86
        }
    }
}
