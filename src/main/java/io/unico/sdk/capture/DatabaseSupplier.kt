/*
 * Supplies an openOrCreateDatabase value through a shared function object: invoke updates a
 * counter and then calls provide. provide returns startInstrumentation of a moveDatabaseFrom
 * registered in ServiceLocator, or throws NotImplementedError when none is registered. The message
 * for that error comes from decodeString, which depends on keys set by initKeys and
 * initCipherKeys. The companion init runs both before it creates the instance. decodeName turns
 * small numeric seeds into the method names passed to MethodCache.load, and the companion's
 * counters are plain shared vars rewritten on each call.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewConfiguration
import java.lang.reflect.Method

/**
 * Implementing Function0 lets callers get the value by calling the instance as a function;
 * instance in the companion is the shared object.
 */
internal class DatabaseSupplier : Function0<openOrCreateDatabase> {

    override fun invoke(): openOrCreateDatabase {
        // With askIndex at its declared 1, check is 4, startIndex becomes 4, and the even case
        // skips the branch and returns provide() directly.
        val check = askIndex + 3
        startIndex = check % 128
        if (check % 2 != 0) {
            val database = provide()
            val unused = 99 / 0
            return database
        }
        return provide()
    }

    companion object {

        /**
         * Constant table that decodeName adds into its running value; whether it is null also
         * changes decodeName's starting value.
         */
        private var keyBytes: ByteArray? = null

        /**
         * Only the lowest bit is read, to seed decodeName when a method is not yet cached; with 87
         * from initKeys that bit is 1.
         */
        private var keyOffset: Int = 0

        /**
         * key0 and key2 are XORed with a fixed long and narrowed to a char before mixing; key1 and
         * key3 go unchanged to the round method.
         */
        private var key0: Char = 0.toChar()

        private var key1: Char = 0.toChar()

        private var key2: Char = 0.toChar()

        private var key3: Char = 0.toChar()

        /**
         * tokenIndex is rewritten from tokenCounter mod 128 during decoding, and tokenCounter is
         * only read in the shown code.
         */
        private var tokenIndex = 0

        private var tokenCounter = 1

        /**
         * Same pattern as the token pair: startIndex is derived from askIndex mod 128, and
         * askIndex is never assigned after its declaration.
         */
        private var startIndex = 0

        private var askIndex = 1

        @JvmField
        val instance: DatabaseSupplier

        /**
         * Order matters: decodeString reads keyBytes, keyOffset and the four keys, so both setters
         * run before instance exists and before provide can reach decoding.
         */
        init {
            initKeys()
            initCipherKeys()
            instance = DatabaseSupplier()
            // askIndex plus 19 is 20 with askIndex at 1, so check is even and init finishes
            // without throwing.
            val check = askIndex + 19
            startIndex = check % 128
            if (check % 2 != 0) {
                throw NullPointerException()
            }
        }

        @JvmStatic
        fun initCipherKeys() {
            key2 = '\uf5ba'
            key3 = '\u0c42'
            key0 = '\ud6b1'
            key1 = '\u6641'
        }

        // Decodes two chars per block in 16 rounds; the round function is loaded reflectively.
        @JvmStatic
        private fun decodeString(
            encodedString: String?, decodedStrLength: Int,
            retArray: Array<Any?>
        ) {
            var source: Any? = encodedString
            // A null input leaves source null, so the !! on sourceChars throws
            // NullPointerException.
            if (encodedString != null) {
                tokenIndex = (tokenCounter + 39) % 128
                source = encodedString.toCharArray()
            }
            val sourceChars = source as CharArray?
            val cursor = CharCursor()
            // The output has the input's length, and decodedStrLength later chooses how many
            // leading chars form the result.
            val target = CharArray(sourceChars!!.size)
            cursor.index = 0
            val keyElements = CharArray(2)
            // Chars are read in pairs, so an odd-length input fails at start + 1; an empty input
            // skips the loop entirely.
            while (cursor.index < sourceChars.size) {
                tokenIndex = (tokenCounter + 123) % 128
                val start = cursor.index
                keyElements[0] = sourceChars[start]
                keyElements[1] = sourceChars[start + 1]
                // keyIndex starts at 58224 and drops by 40503 after each of the 16 rounds, so each
                // round adds a different term.
                var keyIndex = 58224
                try {
                    for (round in 0..15) {
                        val right = keyElements[1]
                        val left = keyElements[0]
                        // Each half-round mixes one half with keyIndex, a left shift by 4 and a
                        // derived key char. The cached four-int method then combines these values
                        // with the other half, and its result replaces that half.
                        val firstMix = (left.code + keyIndex) xor
                                ((left.code shl 4) + (key0.code.toLong() xor -0x271e6daba1131f10L).toInt().toChar().code)
                        val firstShift = left.code ushr 5
                        val firstArgs = arrayOf<Any?>(right.code, firstMix, firstShift, key1.code)
                        // The second half-round looks up the same cache id, 32562426.
                        var firstMethod = MethodCache.get(32562426)
                        if (firstMethod == null) {
                            val low = (keyOffset and 1).toByte()
                            val negated = (-low).toByte()
                            firstMethod = MethodCache.load(
                                (ViewConfiguration.getTouchSlop() shr 8) + 4818,
                                TextUtils.indexOf("", "").toChar(),
                                36 - KeyEvent.keyCodeFromString(""),
                                917341651, false,
                                decodeName(low.toShort(), negated.toShort(), (negated + 1).toByte()),
                                arrayOf<Class<*>>(Int::class.java, Int::class.java, Int::class.java, Int::class.java)
                            )
                        }
                        val firstValue = (firstMethod as Method).invoke(null, *firstArgs) as Char
                        keyElements[1] = firstValue
                        val current = keyElements[0]
                        val secondMix = (firstValue.code + keyIndex) xor
                                ((firstValue.code shl 4) + (key2.code.toLong() xor -0x271e6daba1131f10L).toInt().toChar().code)
                        val secondShift = firstValue.code ushr 5
                        val secondArgs = arrayOf<Any?>(current.code, secondMix, secondShift, key3.code)
                        var secondMethod = MethodCache.get(32562426)
                        if (secondMethod == null) {
                            // complexToFloat(0) is reduced to its sign, 0 here, so the third load
                            // argument works out to 36.
                            val complexToFloat = TypedValue.complexToFloat(0)
                            val sign = if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1
                            val low = (keyOffset and 1).toByte()
                            val negated = (-low).toByte()
                            secondMethod = MethodCache.load(
                                Color.red(0) + 4818,
                                TextUtils.getTrimmedLength("").toChar(),
                                sign + 36,
                                917341651, false,
                                decodeName(low.toShort(), negated.toShort(), (negated + 1).toByte()),
                                arrayOf<Class<*>>(Int::class.java, Int::class.java, Int::class.java, Int::class.java)
                            )
                        }
                        keyElements[0] = (secondMethod as Method).invoke(null, *secondArgs) as Char
                        keyIndex -= 40503
                    }
                    // The pair goes back to its own position, and the advance method then gets the
                    // cursor twice. The loop never increments cursor.index itself, so that call
                    // must move it forward.
                    val position = cursor.index
                    target[position] = keyElements[0]
                    target[position + 1] = keyElements[1]
                    val advanceArgs = arrayOf<Any?>(cursor, cursor)
                    var advanceMethod = MethodCache.get(462203092)
                    if (advanceMethod == null) {
                        val zero: Byte = 0
                        val minusOne = (zero - 1).toByte()
                        advanceMethod = MethodCache.load(
                            Color.rgb(0, 0, 0) + 16781367,
                            TextUtils.getOffsetBefore("", 0).toChar(),
                            44 - Gravity.getAbsoluteGravity(0, 0),
                            751956477, false,
                            decodeName(zero.toShort(), minusOne.toShort(), (minusOne + 1).toByte()),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (advanceMethod as Method).invoke(null, *advanceArgs)
                } catch (e: Throwable) {
                    // Reflective invoke wraps failures in InvocationTargetException; rethrowing
                    // the cause surfaces the original error.
                    throw e.cause ?: e
                }
            }
            // String with a count larger than the target length throws IndexOutOfBoundsException,
            // and a smaller count truncates.
            retArray[0] = String(target, 0, decodedStrLength)
        }

        @JvmStatic
        private fun decodeName(
            key: Short,
            outerIndex: Short,
            lengthSeed: Byte
        ): String {
            // Builds the name one byte at a time from key*3+65, adding keyConstants entries that
            // start at index outerIndex+5.
            val keyConstants = keyBytes
            val doubledLength = lengthSeed * 2
            var value = key * 3 + 65
            var constantIndex = outerIndex + 4
            // The array length is 1 - 2*lengthSeed, so a seed of 0 gives one byte and the loop
            // returns after its first store without reading keyConstants.
            val decoded = ByteArray(1 - doubledLength)
            val lastIndex = 0 - doubledLength
            var counter = -1
            // A null table shifts the start value by lastIndex; the empty non-null array from
            // initKeys skips this branch.
            if (keyConstants == null) {
                value += lastIndex
            }
            while (true) {
                counter++
                decoded[counter] = value.toByte()
                if (counter == lastIndex) {
                    // The hibyte constructor with 0 maps each byte to one char in the range 0 to
                    // 255.
                    return java.lang.String(decoded, 0).toString()
                }
                constantIndex++
                value += keyConstants!![constantIndex]
            }
        }

        @JvmStatic
        fun initKeys() {
            // Sets the table and offset that decodeName and the cache seeds read; init calls this
            // before initCipherKeys.
            keyBytes = byteArrayOf()
            keyOffset = 87
        }
    }

    fun provide(): openOrCreateDatabase {
        // A registered moveDatabaseFrom is cast and handed to startInstrumentation, which produces
        // the returned value.
        val instance = ServiceLocator.getOrNull(moveDatabaseFrom::class)
        if (instance != null) {
            val from = instance as moveDatabaseFrom
            return startInstrumentation(from)
        }
        // Without a registration, the error message is the class's simple name followed by the
        // decoded text.
        val builder = StringBuilder()
            .append(moveDatabaseFrom::class.simpleName)
        val length = 28 - (ViewConfiguration.getScrollBarSize() shr 8)
        val decoded = arrayOfNulls<Any>(1)
        decodeString("",
            length, decoded)
        // provide never returns on this path; it always ends by throwing NotImplementedError.
        throw NotImplementedError(builder.append(decoded[0] as String).toString())
    }
}
