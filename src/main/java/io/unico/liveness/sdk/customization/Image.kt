/*
 * Represents an image customization as either a drawable resource id or an in-memory bitmap, each
 * variant a data class with its own equals, hashCode and toString. Equality and hashing go through
 * the wrapped value: the resource int for Drawable, and the Bitmap's own equals and hashCode for
 * Bitmap. toString builds its text from a prefix string produced at runtime by a private companion
 * decoder. That decoder takes characters from a companion char array and transforms them through
 * methods looked up with ReflectionCache, and toString then appends the wrapped value. Each
 * companion also keeps counters that equals, hashCode and toString update, so this state is shared
 * by all instances of that variant.
 */
package io.unico.liveness.sdk.customization

import android.media.AudioTrack
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.annotation.DrawableRes
import io.unico.internal.DecodeCursor
import io.unico.internal.KeyedDecodeCursor
import io.unico.internal.ReflectionCache
import java.lang.reflect.Method
import java.nio.charset.Charset
import app.util.GeneralHelpers

/**
 * Sealed, so the two nested data classes are the only direct subtypes and a when over Image can be
 * exhaustive.
 */
sealed class Image {
    /**
     * Wraps an Android drawable resource id; the annotation lets lint check that callers pass a
     * drawable id.
     */
    data class Drawable(@DrawableRes val resource: Int): Image() {

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                flowCounter = (flowParity + 105) % 128
                return true
            }
            // Any object that is not a Drawable, including null, is unequal.
            if (other !is Drawable) {
                flowParity = (flowCounter + 59) % 128
                return false
            }
            // Differing resource ids make two Drawables unequal.
            if (resource != other.resource) {
                flowCounter = (flowParity + 51) % 128
                return false
            }
            val step = flowCounter + 77
            flowParity = step % 128
            if (step % 2 == 0) {
                throw NullPointerException()
            }
            return true
        }

        override fun hashCode(): Int {
            val step = flowParity + 59
            flowCounter = step % 128
            if (step % 2 != 0) {
                throw ArithmeticException("/ by zero")
            }
            // The id itself serves as the hash, consistent with equals comparing only resource.
            return resource
        }

        override fun toString(): String {
            val builder = StringBuilder()
            val array = IntArray(0)
            val output = arrayOfNulls<Any>(1)
            // The decoded prefix lands in output[0], since decodeString returns its result through
            // the array slot rather than a return value.
            decodeString(false, array, "", output)
            // The prefix is interned, then GeneralHelpers.appendIntAndChar receives the builder,
            // the resource id and a closing parenthesis to complete the text.
            val text = GeneralHelpers.appendIntAndChar(
                builder.append((output[0] as String).intern()),
                resource,
                ')',
            )
            val step = flowCounter + 77
            flowParity = step % 128
            if (step % 2 == 0) {
                throw NullPointerException()
            }
            return text
        }

        companion object {
            /**
             * Read by decodeString, masked with 14, when it builds arguments for one reflective
             * lookup; initStringData leaves it at 83.
             */
            private var stringOffset = 0
            /**
             * Byte table read by decodeLiteral; it stays null until initStringData assigns it.
             */
            private var stringData: ByteArray? = null

            /**
             * A companion init block runs once, on first use of the companion, so the table is
             * assigned before decodeString or decodeLiteral can read it.
             */
            init {
                stringOffset = 0
                initStringData()
            }

            // Parity counters updated along the control flow.
            private var loopCounter = 0
            private var loopParity = 1
            /**
             * flowCounter and flowParity are written by equals, hashCode and toString, each write
             * taken modulo 128.
             */
            private var flowCounter = 0
            private var flowParity = 1
            /**
             * When non-null, decodeString maps each entry through a reflectively invoked method
             * before slicing out the characters it needs.
             */
            private var encodedChars: CharArray? = charArrayOf()

            /**
             * JvmStatic exposes this as a static method to Java callers as well as through the
             * companion.
             */
            @JvmStatic
            fun initStringData() {
                stringData = byteArrayOf(
                )
                stringOffset = 83
            }

            // Decodes an obfuscated string literal into attr[0] using reflectively resolved helpers.
            private fun decodeString(
                reversed: Boolean,
                input: IntArray,
                seed: String?,
                attr: Array<Any?>,
            ) {
                // A non-null seed becomes a byte array that later picks, position by position,
                // between two character transforms; a null seed skips that stage.
                val cache = seed?.toByteArray(Charset.forName(""))
                val lhs = DecodeCursor()
                // Input layout: [0] start index into the char array, [1] slice length, [2] amount
                // subtracted from every char at the end, [3] rotation count.
                val resIndex = input[0]
                val strLen = input[1]
                val len = input[2]
                val key = input[3]
                var buffer = encodedChars
                val intType = Int::class.java

                // Each char is passed as an int to the method found under id -1725199573 and
                // replaced by the Char it returns. A fresh array receives the results, so
                // encodedChars itself is not modified.
                if (buffer != null) {
                    loopCounter = (loopParity + 43) % 128
                    val decodedBuffer = CharArray(buffer.size)
                    for (idx in buffer.indices) {
                        val encodeDecodeKey = buffer[idx].code
                        val charValue = try {
                            // The cached lookup is tried first; ReflectionCache.resolve with the
                            // descriptor arguments runs only when cached returns null.
                            val method = ReflectionCache.cached(-1725199573)
                                ?: ReflectionCache.resolve(
                                    TextUtils.indexOf("", "").toChar(),
                                    TextUtils.indexOf("", '0') + 54,
                                    1738 - ViewConfiguration.getScrollFriction().compareTo(0f),
                                    741244019,
                                    false,
                                    decodeLiteral(
                                        27,
                                        0,
                                        0,
                                    ),
                                    arrayOf(intType),
                                )
                            (method as Method).invoke(
                                null,
                                encodeDecodeKey,
                            ) as Char
                        } catch (ex: Throwable) {
                            // Method.invoke wraps failures of the target in
                            // InvocationTargetException, so rethrowing the cause surfaces the
                            // target's own exception.
                            throw ex.cause ?: ex
                        }
                        decodedBuffer[idx] = charValue
                        loopParity = (loopCounter + 93) % 128
                    }
                    buffer = decodedBuffer
                }

                var current = CharArray(strLen)
                // Takes strLen chars starting at resIndex; a range past the end of the buffer
                // makes arraycopy throw IndexOutOfBoundsException.
                System.arraycopy(buffer, resIndex, current, 0, strLen)

                if (cache != null) {
                    val decoded = CharArray(strLen)
                    lhs.index = 0
                    // Carries the previous output char into the next step; for position 0 it is
                    // code 0.
                    var index = '\u0000'
                    while (true) {
                        val i = lhs.index
                        if (i >= strLen) {
                            current = decoded
                            break
                        }
                        // A seed byte of 1 selects the two-argument method under id 1518941513,
                        // and any other value selects the one under -950230825. Both receive the
                        // current char code and the previous output char code, and the seed must
                        // be at least strLen bytes long.
                        if (cache[i].toInt() == 1) {
                            loopCounter = (loopParity + 9) % 128
                            val key3 = current[i].code
                            decoded[i] = try {
                                val method = ReflectionCache.cached(1518941513)
                                    ?: ReflectionCache.resolve(
                                        (android.os.Process.myTid() shr 22).toChar(),
                                        34 - AudioTrack.getMinVolume().compareTo(0f),
                                        2717 - TextUtils.lastIndexOf("", '0'),
                                        -275987951,
                                        false,
                                        decodeLiteral(
                                            0,
                                            0,
                                            0,
                                        ),
                                        arrayOf(intType, intType),
                                    )
                                (method as Method).invoke(
                                    null,
                                    key3,
                                    index.code,
                                ) as Char
                            } catch (ex: Throwable) {
                                throw ex.cause ?: ex
                            }
                        } else {
                            val key3 = current[i].code
                            decoded[i] = try {
                                val method = ReflectionCache.cached(-950230825)
                                    ?: ReflectionCache.resolve(
                                        (7891 - android.graphics.Color.alpha(
                                            0,
                                        )).toChar(),
                                        TextUtils.indexOf("", "") + 34,
                                        184 - TextUtils.getCapsMode(
                                            "",
                                            0,
                                            0,
                                        ),
                                        1918457743,
                                        false,
                                        "",
                                        arrayOf(intType, intType),
                                    )
                                (method as Method).invoke(
                                    null,
                                    key3,
                                    index.code,
                                ) as Char
                            } catch (ex: Throwable) {
                                throw ex.cause ?: ex
                            }
                            loopCounter = (loopParity + 85) % 128
                        }
                        // Feeds this output char into the next position, chaining each result to
                        // the one before it.
                        index = decoded[lhs.index]
                        // Nothing else in the loop changes lhs.index, so the while(true) ends only
                        // once this reflective call, which receives the cursor twice, has moved
                        // that index to strLen.
                        try {
                            val method = ReflectionCache.cached(-167498408)
                                ?: run {
                                    // With stringOffset at 83, 83 and 14 is 2, so first is 2 and
                                    // second is 0.
                                    val first = (stringOffset and 14).toByte()
                                    val second = (first - 2).toByte()
                                    ReflectionCache.resolve(
                                        (android.graphics.Color.green(
                                            0,
                                        ) + 44418).toChar(),
                                        MotionEvent.axisFromString("") + 36,
                                        (ViewConfiguration.getPressedStateDuration() shr 16) + 1030,
                                        1124194816,
                                        false,
                                        decodeLiteral(
                                            first,
                                            second.toShort(),
                                            second.toInt(),
                                        ),
                                        arrayOf(Any::class.java, Any::class.java),
                                    )
                                }
                            (method as Method).invoke(
                                null,
                                lhs,
                                lhs,
                            )
                        } catch (ex: Throwable) {
                            throw ex.cause ?: ex
                        }
                    }
                }

                // Rotates left by key, moving the first key chars to the end. For strLen 5 and key
                // 2, split is 3, so "abcde" becomes "cdeab". A key larger than strLen gives a
                // negative split and arraycopy throws.
                if (key > 0) {
                    val shiftedCurrent = CharArray(strLen)
                    System.arraycopy(current, 0, shiftedCurrent, 0, strLen)
                    val split = strLen - key
                    System.arraycopy(shiftedCurrent, 0, current, split, key)
                    System.arraycopy(shiftedCurrent, key, current, 0, split)
                }

                // Reverses the order of the chars; for example "cdeab" becomes "baedc".
                if (reversed) {
                    val step = loopCounter + 43
                    loopParity = step % 128
                    val reversedCurrent = CharArray(strLen)
                    lhs.index = 0
                    while (lhs.index < strLen) {
                        reversedCurrent[lhs.index] = current[strLen - lhs.index - 1]
                        lhs.index += 1
                    }
                    current = reversedCurrent
                }

                // Subtracts input[2] from every char code, so with 3 a code of 100 becomes 97;
                // zero or a negative value leaves the chars as they are.
                if (len > 0) {
                    lhs.index = 0
                    loopParity = (loopCounter + 29) % 128
                    while (lhs.index < strLen) {
                        val toHexString = current[lhs.index]
                        current[lhs.index] = (toHexString.code - input[2]).toChar()
                        lhs.index += 1
                    }
                }

                // The finished text goes into attr[0], the out parameter the caller reads.
                attr[0] = String(current)
            }

            // Builds a method name from the encoded byte table.
            private fun decodeLiteral(
                p0: Byte,
                p1: Short,
                p2: Int,
            ): String {
                val data = stringData

                // Output length is 1 - 4 * p2, so a p2 of 0 gives one byte and a p2 of -1 gives
                // five.
                val dest = ByteArray(1 - p2 * 4)
                var offset = 4 + p1 * 4
                // The first byte is 68 + 2 * p0. Each later byte adds the table entry at a running
                // offset that starts at 4 + 4 * p1 and steps by one, so every byte is a running
                // sum over the table.
                var value = 68 + p0 * 2
                if (data == null) {
                    value += offset
                    offset += 1
                }
                var index = 0
                while (true) {
                    dest[index++] = value.toByte()
                    // The break comes before the table read, so a one-byte result never touches
                    // stringData.
                    if (index == dest.size) break
                    value += data!![offset]
                    offset += 1
                }
                // Each byte is masked with 255 and widened to a char, giving code points 0 through
                // 255.
                return String(CharArray(dest.size) { dest[(it)].toInt().and(255).toChar() })
            }
        }
    }

    /**
     * Wraps an in-memory android.graphics.Bitmap.
     */
    data class Bitmap(val bitmap: android.graphics.Bitmap): Image() {

        override fun equals(other: Any?): Boolean {
            val step = bitmapIndex + 17
            var parity = step % 128
            cursorC = parity
            if (step % 2 != 0) {
                throw NullPointerException()
            }

            if (this === other) {
                parity += 97
                bitmapIndex = parity % 128
                return parity % 2 != 0
            }
            // A null or non-Bitmap other is unequal; otherwise the wrapped bitmaps are compared
            // with ==, which delegates to their equals.
            if (other !is Bitmap) {
                return false
            }
            val bitmap = other.bitmap
            return this.bitmap == bitmap
        }

        override fun hashCode(): Int {
            bitmapIndex = (cursorC + 109) % 128
            // The hash comes from the wrapped bitmap, matching the equals path that compares the
            // bitmaps.
            val hashCode = bitmap.hashCode()
            bitmapIndex = (cursorC + 33) % 128
            return hashCode
        }

        override fun toString(): String {
            val arrayOfNulls = arrayOfNulls<Any>(1)
            // The decoded prefix comes back through arrayOfNulls[0].
            decodeString(
                "",
                1 - TextUtils.getCapsMode("", 0, 0),
                arrayOfNulls,
            )
            // The interned prefix is concatenated with the bitmap's own toString.
            val text = (arrayOfNulls[0] as String).intern() + bitmap + ""
            val step = cursorC + 91
            bitmapIndex = step % 128
            if (step % 2 == 0) {
                throw NullPointerException()
            }
            return text
        }

        companion object {
            /**
             * Masked with 3 in decodeString; initStringData leaves it at 205.
             */
            private var stringOffset: Int = 0
            private var stringData: ByteArray? = null

            init {
                stringOffset = 0
                initStringData()
            }

            // Parity counters updated along the control flow.
            private var cursorA: Int = 0
            private var cursorB: Int = 1
            private var cursorC: Int = 0
            private var bitmapIndex: Int = 1
            /**
             * Used two ways: XORed with a second constant to seed KeyedDecodeCursor.prepare, and
             * passed as the third argument of each per-char reflective call.
             */
            private const val xorKey: Long = 7459003248803517916L

            @JvmStatic
            fun initStringData() {
                stringData = byteArrayOf(
                )
                stringOffset = 205
            }

            // Decodes an obfuscated string literal into objArr[0] using reflectively resolved helpers.
            private fun decodeString(str: String?, i: Int, objArr: Array<Any?>) {
                val xorArray: CharArray?
                if (str != null) {
                    cursorB = (cursorA + 37) % 128
                    xorArray = str.toCharArray()
                } else {
                    xorArray = null
                }
                val cursor = KeyedDecodeCursor()
                // Of the returned array, the first four chars serve only as a repeating XOR key,
                // and index 4 onward is the payload that gets transformed and returned.
                val taskKey2 = KeyedDecodeCursor.prepare(
                    xorKey xor -0x200b4f33c784518dL,
                    xorArray,
                    i,
                )
                cursor.index = 4
                while (cursor.index < taskKey2.size) {
                    val position = cursor.index
                    // offset numbers the payload from zero, so position 4 has offset 0.
                    cursor.offset = position - 4
                    // Each payload char is XORed with key char position % 4; position 9, for
                    // example, uses key char 1.
                    val taskKey =
                        (taskKey2[position].code xor taskKey2[position % 4].code).toLong()
                    // That XOR value, the offset and xorKey go to the three-Long method under id
                    // -1002129790, and its Char replaces the payload char in place.
                    taskKey2[position] = try {
                        val method = ReflectionCache.cached(-1002129790) ?: run {
                            // With stringOffset at 205, 205 and 3 is 1.
                            val first = (stringOffset and 3).toByte()
                            val second = stringData!![0]
                            ReflectionCache.resolve(
                                TextUtils.getOffsetAfter("", 0).toChar(),
                                52 + AudioTrack.getMaxVolume().compareTo(0f),
                                1737 - View.resolveSize(0, 0),
                                1900102106,
                                false,
                                decodeLiteral(
                                    first,
                                    second,
                                    second.toInt(),
                                ),
                                arrayOf(
                                    Long::class.java,
                                    Long::class.java,
                                    Long::class.java,
                                ),
                            )
                        }
                        (method as Method).invoke(
                            null,
                            taskKey,
                            cursor.offset.toLong(),
                            xorKey,
                        ) as Char
                    } catch (th: Throwable) {
                        throw th.cause ?: th
                    }
                    try {
                        // As in the Drawable decoder, cursor.index changes only inside this call,
                        // so the loop ends once it reaches taskKey2.size.
                        val method = ReflectionCache.cached(-468106346) ?: run {
                            val first = stringData!![0]
                            val second = first
                            ReflectionCache.resolve(
                                (TextUtils.indexOf("", '0', 0) + 36101).toChar(),
                                TextUtils.indexOf("", "") + 36,
                                2616 - TextUtils.getTrimmedLength(""),
                                1360835790,
                                false,
                                decodeLiteral(
                                    first,
                                    second,
                                    second.toInt(),
                                ),
                                arrayOf(Any::class.java, Any::class.java),
                            )
                        }
                        (method as Method).invoke(null, cursor, cursor)
                    } catch (ex2: Throwable) {
                        throw ex2.cause ?: ex2
                    }
                    cursorB = (cursorA + 87) % 128
                }
                // Drops the four key chars and keeps only the transformed payload.
                objArr[0] = String(taskKey2, 4, taskKey2.size - 4)
            }

            // Builds a method name from the encoded byte table.
            private fun decodeLiteral(
                p0: Byte,
                p1: Byte,
                p2: Int,
            ): String {
                val data = stringData

                // Output length is 1 - 2 * p1, so a p1 of 0 yields one byte and a p1 of -2 yields
                // five.
                val dest = ByteArray(1 - p1 * 2)
                var offset = 4 - p2 * 3
                // The first byte is 67 - p0. Each later byte subtracts the table entry at the
                // advanced offset, which starts at 4 - 3 * p2, so the first read is at 5 - 3 * p2.
                var value = 67 - p0
                if (data == null) {
                    value += -offset
                }
                var index = 0
                while (true) {
                    dest[index++] = value.toByte()
                    offset += 1
                    // offset advances before the size check, but the table is read only when
                    // another byte is still needed.
                    if (index == dest.size) break
                    value += -data!![offset]
                }
                return String(CharArray(dest.size) { dest[it].toInt().and(255).toChar() })
            }
        }
    }
}
