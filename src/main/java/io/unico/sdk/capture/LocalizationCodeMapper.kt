/*
 * Maps a language string to EN, ES or PT by first switching on its hashCode and then comparing it
 * exactly with a reference string produced at runtime by decode. Unknown hashes and failed
 * comparisons both fall back to PT. decode runs CipherState.decrypt and then rewrites each
 * character after a four-character prefix through reflectively resolved methods cached by integer
 * id in ReflectiveLoader. The companion init must set the name table and cipher key before any
 * decode, because decode dereferences both. It also fills four lateinit codes. The counters are
 * shared companion state that every call updates modulo 128.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import io.unico.liveness.sdk.core.model.OzLocalizationCode
import java.lang.reflect.Method

internal class LocalizationCodeMapper {

    companion object {
        /**
         * nameTable is read by decodeName with !!, and cipherKey is mixed into every decrypt, so
         * initNameTable and initCipherKey must run first.
         */
        private var nameTable: ByteArray? = null
        private var nameSeed = 0
        private var cipherKey = 0L
        private var decodeLastStep = 0
        private var decodeState = 0
        private var branchState = 0
        private var branchCounter = 0

        lateinit var firstLocaleCode: String
        lateinit var secondLocaleCode: String
        lateinit var thirdLocaleCode: String
        lateinit var fourthLocaleCode: String

        init {
            initNameTable()
            decodeLastStep = 0
            decodeState = 1
            branchState = 0
            branchCounter = 1
            initCipherKey()
            val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
            // firstKey is the negated sign of the packed position, so it is always -1, 0 or 1.
            val firstKey = -(if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1)
            val firstOut = arrayOfNulls<Any>(1)
            decode("", firstKey, firstOut)
            firstLocaleCode = (firstOut[0] as String).intern()
            // The maximum drawing cache size is shifted right by 24 bits and subtracted from 1.
            val secondKey = 1 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)
            val secondOut = arrayOfNulls<Any>(1)
            decode("", secondKey, secondOut)
            secondLocaleCode = (secondOut[0] as String).intern()
            val scrollFriction = ViewConfiguration.getScrollFriction()
            // thirdKey is the sign of the scroll friction: 1, 0 or -1.
            val thirdKey = if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1
            val thirdOut = arrayOfNulls<Any>(1)
            decode("", thirdKey, thirdOut)
            thirdLocaleCode = (thirdOut[0] as String).intern()
            val fourthKey = View.getDefaultSize(0, 0) + 1
            val fourthOut = arrayOfNulls<Any>(1)
            decode("", fourthKey, fourthOut)
            fourthLocaleCode = (fourthOut[0] as String).intern()
            // branchState is still 0 here, so check is 59. branchCounter becomes 59, and because
            // 59 is odd the throw is skipped; an even value would surface as
            // ExceptionInInitializerError on first use of the class.
            val check = branchState + 59
            branchCounter = check % 128
            if (check % 2 == 0) {
                throw NullPointerException()
            }
        }

        // Decrypts an encoded string literal and stores the result in out[0].
        private fun decode(input: String?, key: Int, out: Array<Any?>) {
            // decodeState starts at 1 and is only updated from an odd sum modulo 128, so it stays
            // odd. For example, 1 + 125 = 126 is even, so there is no throw; then 126 + 11 = 137
            // gives a decodeState of 9, which is odd, so the NullPointerException branch is
            // skipped too.
            val step = decodeState + 125
            var state = step % 128
            decodeLastStep = state
            if (step % 2 != 0) {
                throw ArithmeticException("/ by zero")
            }
            val chars: CharArray? = if (input == null) {
                null
            } else {
                state += 11
                decodeState = state % 128
                if (state % 2 == 0) {
                    input.toCharArray()
                    throw NullPointerException()
                }
                input.toCharArray()
            }
            val cipherState = CipherState()
            // decrypt receives cipherKey XORed with a fixed mask, the input characters and the
            // caller's key. Its output keeps a four-character prefix ahead of the payload.
            val decrypted = CipherState.decrypt(cipherKey xor 0x877174A63B835C17uL.toLong(), chars, key)
            // The loop starts at 4, so the prefix slots 0..3 are only read and never overwritten.
            cipherState.position = 4
            while (true) {
                val position = cipherState.position
                if (position >= decrypted.size) {
                    break
                }
                val index = position - 4
                cipherState.index = index
                // Each payload character is XORed with the prefix character at position % 4.
                // Position 6, for example, uses decrypted[2].
                val mixed = (decrypted[position].code xor decrypted[position % 4].code).toLong()
                val key64 = cipherKey
                val charValue = try {
                    // On a cache miss, the method is resolved from platform-derived arguments and
                    // a name built by decodeName. It takes three longs and returns a Char.
                    var method = ReflectiveLoader.cached(54751318)
                    if (method == null) {
                        val first = 2031 - ImageFormat.getBitsPerPixel(0)
                        val length = PointF.length(0.0f, 0.0f)
                        val second = (33065 - (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1)).toChar()
                        val third = TextUtils.getOffsetAfter("", 0) + 36
                        val tableStart = nameTable!![0]
                        val name = decodeName((tableStart + 1).toByte(), tableStart.toInt(), tableStart)
                        method = ReflectiveLoader.resolve(
                            first,
                            second,
                            third,
                            874391935,
                            false,
                            name,
                            arrayOf<Class<*>>(Long::class.java, Long::class.java, Long::class.java),
                        )
                    }
                    (method as Method).invoke(null, mixed, index.toLong(), key64) as Char
                } catch (e: Throwable) {
                    // Unwraps the reflective wrapper so the caller sees the underlying exception.
                    throw e.cause ?: e
                }
                decrypted[position] = charValue
                // position is not incremented anywhere in this loop, so termination depends on
                // this second reflective call advancing cipherState.position.
                try {
                    var method = ReflectiveLoader.cached(-402909552)
                    if (method == null) {
                        val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                        val first = 4240 - (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1)
                        val second = (Color.alpha(0) + 8072).toChar()
                        val third = TextUtils.lastIndexOf("", '0') + 59
                        val tableStart = nameTable!![0]
                        method = ReflectiveLoader.resolve(
                            first,
                            second,
                            third,
                            -794734663,
                            false,
                            decodeName(tableStart, tableStart.toInt(), tableStart),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java),
                        )
                    }
                    (method as Method).invoke(null, cipherState, cipherState)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The prefix is dropped, and the String constructor needs the array to hold at least
            // four characters.
            out[0] = String(decrypted, 4, decrypted.size - 4)
        }

        @JvmStatic
        fun toLocalizationCode(language: String): OzLocalizationCode {
            // The hash selects a candidate and the exact equality check guards against hash
            // collisions. A mismatch leaves the when block and returns PT.
            when (language.hashCode()) {
                66092610 -> {
                    val key = AndroidCharacter.getMirror('0').code - 47
                    val out = arrayOfNulls<Any>(1)
                    decode("", key, out)
                    if (language == (out[0] as String).intern()) {
                        val code = OzLocalizationCode.EN
                        // Only the EN path updates branchState.
                        branchState = (branchCounter + 37) % 128
                        return code
                    }
                }
                66241069 -> {
                    val key = 1 - TextUtils.getCapsMode("", 0, 0)
                    val out = arrayOfNulls<Any>(1)
                    decode("", key, out)
                    if (language == (out[0] as String).intern()) {
                        return OzLocalizationCode.ES
                    }
                }
                // This second hash also resolves to ES. On a miss, it updates branchCounter from
                // branchState.
                66241322 -> {
                    val key = -TextUtils.indexOf("", '0')
                    val out = arrayOfNulls<Any>(1)
                    decode("", key, out)
                    if (language != (out[0] as String).intern()) {
                        branchCounter = (branchState + 51) % 128
                    } else {
                        return OzLocalizationCode.ES
                    }
                }
                76429497 -> {
                    val key = AndroidCharacter.getMirror('0').code - 47
                    val out = arrayOfNulls<Any>(1)
                    decode("", key, out)
                    if (language == (out[0] as String).intern()) {
                        return OzLocalizationCode.PT
                    }
                }
            }
            // The fallback is used for any language whose hash is not listed or whose exact
            // comparison fails.
            return OzLocalizationCode.PT
        }

        @JvmStatic
        fun initCipherKey() {
            // The key is a fixed value, so calling this again leaves decode's results unchanged.
            cipherKey = -1481060782470705386L
        }

        /**
         * Builds size * 4 + 1 bytes as a running sum. It starts from 99 - start and adds table
         * entries from index 4 - offset * 3 onward, pre-incrementing the index before each read.
         * The bytes become chars with a zero high byte.
         */
        private fun decodeName(start: Byte, offset: Int, size: Byte): String {
            var sourceIndex = 4 - offset * 3
            var value = 99 - start
            val length = size * 4 + 1
            val source = nameTable
            val result = ByteArray(length)
            var position: Int
            // With a null table, only a one-byte result can be built, because each later step
            // reads through source!!.
            if (source == null) {
                value = length + sourceIndex
                position = 0
            } else {
                position = 0
            }
            while (true) {
                sourceIndex++
                val next = position + 1
                result[position] = value.toByte()
                if (next == length) {
                    return java.lang.String(result, 0).toString()
                }
                value += source!![sourceIndex]
                position = next
            }
        }

        @JvmStatic
        fun initNameTable() {
            // This runs from the companion init before initCipherKey and before any decodeName
            // call.
            nameTable = byteArrayOf()
            nameSeed = 46
        }
    }
}
