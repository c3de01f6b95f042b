/*
 * Renders a nullable map as text, recursing into nested maps and iterables, and rebuilds every
 * literal piece of that text (prefixes, key suffixes, separators, closing suffixes) at call time
 * instead of holding it as a constant. AcessoBioListener is the entry point: it casts its argument
 * to a map and passes it to formatNullableMap, which returns null for null and otherwise calls
 * formatMap. formatMap and formatIterable call appendValue for each element, and appendValue calls
 * back into them for nested collections. Each literal piece comes from decodeString or
 * decodeChars, which put their result into slot 0 of a one-element array and resolve their
 * per-character helpers reflectively. The companion's counters are shared by all instances and are
 * rewritten, modulo 128, as these methods run.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method

/**
 * Holds no instance state; the counters and key material live in the companion object, so separate
 * instances share them.
 */
class stopService() : fileList {

    /**
     * Converts a [Map] to its string representation.
     */
    private fun <V> formatMap(map: Map<String, V>): String {
        // The gravity value only serves as the seed handed to decodeString; the decoded text
        // starts the builder, so it comes before the first key.
        val gravity = Gravity.getAbsoluteGravity(0, 0)
        val prefixOut = arrayOfNulls<Any>(1)
        decodeString("", gravity, prefixOut)
        val str = (prefixOut[0] as String).intern()

        val sb = StringBuilder(str)
        // forEachIndexed supplies the position so the separator can be left off after the last
        // entry; a two-entry map becomes prefix, key1, key suffix, value1, separator, key2, key
        // suffix, value2, closing suffix.
        map.entries.forEachIndexed { index, entry ->
            // first add the key
            val key = entry.key
            val keySuffixOut = arrayOfNulls<Any>(1)
            decodeChars(intArrayOf(), true, "", keySuffixOut)
            // The key is written through string concatenation, so it prints in its toString form,
            // followed by a decoded suffix and then the value.
            sb.append("" + key + (keySuffixOut[0] as String).intern())
            // then add the value which can be any object
            appendValue(sb, entry.value)
            // add a separator unless this is the last entry
            if (index < map.size - 1) {
                // Both branches build the separator through decodeChars and differ only in the
                // reverse flag; which one runs depends on whether errorIndex + 47 is even.
                val next = errorIndex + 47
                closeIndex = next % 128
                val separator = if (next % 2 == 0) {
                    val separatorOut = arrayOfNulls<Any>(1)
                    decodeChars(intArrayOf(), false, null, separatorOut)
                    separatorOut[0]
                } else {
                    val separatorOut = arrayOfNulls<Any>(1)
                    decodeChars(intArrayOf(), true, null, separatorOut)
                    separatorOut[0]
                }
                sb.append((separator as String).intern())
                errorIndex = (closeIndex + 51) % 128
            }
        }
        // The closing suffix is appended after the loop, so an empty map yields just the prefix
        // followed by the suffix.
        val suffixOut = arrayOfNulls<Any>(1)
        decodeChars(intArrayOf(), false, "", suffixOut)
        return sb.append((suffixOut[0] as String).intern()).toString()
    }

    /**
     * Converts a nullable [Map] input to a [String?].
     *
     * @param map nullable [Map].
     * @return an optional [String], null if input is null.
     */
    private fun formatNullableMap(map: Map<String, Any?>?): String? {
        // A null map gives null rather than text, so callers can tell an absent map from an empty
        // one, which still renders as prefix plus suffix.
        if (map != null) {
            errorIndex = (closeIndex + 115) % 128
            return formatMap(map)
        }
        errorIndex = (closeIndex + 103) % 128
        return null
    }

    /**
     * Appends object [o] to [sb] in a string representation chosen by the type of [o].
     */
    private fun <V> appendValue(sb: StringBuilder, o: V) {
        // The order of the is-checks decides the rendering; a null value matches none of them and
        // falls through to the else branch.
        when (o) {
            is Char -> {
                // A Char is written as it is, with nothing added around it.
                sb.append("" + o + "")
                errorIndex = (closeIndex + 63) % 128
            }
            is String -> {
                // Strings are written after replacing every occurrence of one decoded string with
                // another decoded string; both are rebuilt for each String value.
                val searchOut = arrayOfNulls<Any>(1)
                decodeChars(intArrayOf(), true, null, searchOut)
                val search = (searchOut[0] as String).intern()
                val index = TextUtils.indexOf("", "", 0)
                val replacementOut = arrayOfNulls<Any>(1)
                decodeString("", index, replacementOut)
                sb.append("" + o.replace(search, (replacementOut[0] as String).intern()) + "")
            }
            is Number -> sb.append(o)
            is Boolean -> {
                val next = closeIndex + 55
                errorIndex = next % 128
                if (next % 2 != 0) {
                    sb.append(o)
                    throw NullPointerException()
                }
                sb.append(o)
            }
            is Map<*, *> -> {
                val next = closeIndex + 91
                errorIndex = next % 128
                if (next % 2 != 0) {
                    @Suppress("UNCHECKED_CAST")
                    sb.append(formatMap(o as Map<String, Any?>))
                    @Suppress("DIVISION_BY_ZERO", "UNUSED_VARIABLE")
                    val trap = 62 / 0
                    return
                }
                // Nested maps recurse through formatMap; the cast is unchecked, and keys are only
                // ever concatenated, so keys of any type still print.
                @Suppress("UNCHECKED_CAST")
                sb.append(formatMap(o as Map<String, Any?>))
            }
            is Iterable<*> -> {
                errorIndex = (closeIndex + 103) % 128
                // formatIterable calls back into appendValue, so lists of maps and maps of lists
                // nest to any depth; a collection that contains itself would recurse without end.
                sb.append(formatIterable(o))
            }
            is Enum<*> -> sb.append("" + o.name + "")
            else -> {
                // Any other value, null included, is replaced by one fixed decoded string; the
                // value itself is never written.
                val fallbackOut = arrayOfNulls<Any>(1)
                decodeChars(intArrayOf(), true, "", fallbackOut)
                sb.append((fallbackOut[0] as String).intern())
            }
        }
    }

    /**
     * Converts a nullable [Map] to its string representation.
     */
    override fun AcessoBioListener(o: Any?): Any? {
        // The argument must be a Map or null; any other type fails the cast with
        // ClassCastException before formatting starts.
        errorIndex = (closeIndex + 39) % 128
        @Suppress("UNCHECKED_CAST")
        val result = formatNullableMap(o as Map<String, Any?>?)
        val next = closeIndex + 27
        errorIndex = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
        return result
    }

    /**
     * Converts a [Iterable] to its string representation.
     */
    private fun <T> formatIterable(iterable: Iterable<T>): String {
        // getCapsMode only supplies the seed for decodeString; the decoded text opens the builder.
        val capsMode = TextUtils.getCapsMode("", 0, 0)
        val prefixOut = arrayOfNulls<Any>(1)
        decodeString("", capsMode, prefixOut)
        val sb = StringBuilder((prefixOut[0] as String).intern())
        val iterator = iterable.iterator()
        var index = 0
        // Items are read through a single iterator, so each is visited once, in iteration order.
        while (iterator.hasNext()) {
            closeIndex = (errorIndex + 27) % 128
            val item = iterator.next()
            appendValue(sb, item)
            // add a separator unless this is the last item
            if (index < iterable.count() - 1) {
                val separatorOut = arrayOfNulls<Any>(1)
                decodeChars(intArrayOf(), true, null, separatorOut)
                sb.append((separatorOut[0] as String).intern())
                errorIndex = (closeIndex + 5) % 128
            }
            index++
        }
        // An empty iterable yields only the prefix followed by the suffix.
        val suffixOut = arrayOfNulls<Any>(1)
        decodeChars(intArrayOf(), false, "", suffixOut)
        return sb.append((suffixOut[0] as String).intern()).toString()
    }

    companion object {
        /**
         * Key bytes read by decryptString, set by initKeys.
         */
        private var decodeKeyBytes: ByteArray? = null
        private var seedValue: Int = 0
        private var callSeqA: Int = 0
        private var callSeqB: Int = 0
        /**
         * errorIndex and closeIndex are rewritten by the instance methods, callSeqA and callSeqB
         * by the decoders; every write takes a value modulo 128, so they stay in 0..127.
         */
        private var errorIndex: Int = 0
        private var closeIndex: Int = 0
        /**
         * Xored with a fixed constant to form the first argument for
         * Geolocation.onUserClosedCameraManually, and passed unchanged to each per-character call
         * in decodeString.
         */
        private var xorKey: Long = 0L
        private var charTable: CharArray? = null

        /**
         * initKeys runs first, so decodeKeyBytes is set before any decoder can read it; the
         * counters then start at fixed values.
         */
        init {
            initKeys()
            callSeqA = 0
            callSeqB = 1
            errorIndex = 0
            closeIndex = 1
            xorKey = 2554770202374360209L
            charTable = charArrayOf()
        }

        /**
         * Decodes [src] with [seed] and stores the result in [param][0].
         */
        private fun decodeString(src: String?, seed: Int, param: Array<Any?>) {
            // A null src is passed on as a null array, leaving its handling to
            // Geolocation.onUserClosedCameraManually.
            val source: CharArray?
            if (src != null) {
                val next = callSeqA + 11
                callSeqB = next % 128
                if (next % 2 == 0) {
                    source = src.toCharArray()
                    @Suppress("DIVISION_BY_ZERO", "UNUSED_VARIABLE")
                    val trap = 51 / 0
                } else {
                    source = src.toCharArray()
                }
            } else {
                source = null
            }
            val nib = Geolocation()
            // The returned array is decoded in place; its first four chars act as a rolling key
            // and are dropped from the result.
            val heal: CharArray = Geolocation.onUserClosedCameraManually(
                    xorKey xor 0x877174a63b835c17uL.toLong(), source, seed)
            nib.onSystemClosedCameraTimeoutSession = 4
            // The loop relies on the reflective call at its end to raise
            // onSystemClosedCameraTimeoutSession; nothing else in the loop advances it.
            while (nib.onSystemClosedCameraTimeoutSession < heal.size) {
                callSeqB = (callSeqA + 103) % 128
                val position = nib.onSystemClosedCameraTimeoutSession
                nib.onErrorAcessoBio = position - 4
                // Each char from position 4 onward is xored with one of the four leading chars
                // picked by position % 4, e.g. position 6 uses heal[2] and position 9 uses
                // heal[1]; the result goes to the helper with its payload offset and xorKey.
                val mixed = (heal[position].code xor heal[position % 4].code).toLong()
                val offset = (position - 4).toLong()
                val key = xorKey
                // the character decoder is resolved reflectively and cached
                val decoded = try {
                    var method: Any? = onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(54751318)
                    // When no Method is found for the id, one is resolved from these computed
                    // values, a name from decryptString and the listed parameter types.
                    if (method == null) {
                        val maxVolume = AudioTrack.getMaxVolume()
                        val first = 2033 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)
                        val second = (AndroidCharacter.getMirror('0').code + 33017).toChar()
                        val third = 36 - (KeyEvent.getMaxKeyCode() shr 16)
                        val name = decryptString(0, 0x20, 0)
                        method = onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(
                                first, second, third, 874391935, false, name,
                                arrayOf<Class<*>>(java.lang.Long.TYPE, java.lang.Long.TYPE, java.lang.Long.TYPE))
                    }
                    (method as Method).invoke(null, mixed, offset, key) as Char
                } catch (e: Throwable) {
                    // Method.invoke wraps an exception thrown by the helper in
                    // InvocationTargetException; rethrowing the cause surfaces the helper's own
                    // exception, and one without a cause is rethrown as it is.
                    throw e.cause ?: e
                }
                // Writing back into heal is harmless for later positions because the xor only
                // reads indices 0..3, which the loop never rewrites.
                heal[position] = decoded
                // advances the position held by nib
                try {
                    var method: Any? = onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(-402909552)
                    if (method == null) {
                        val first = Color.argb(0, 0, 0, 0) + 4240
                        val second = ((ViewConfiguration.getEdgeSlop() shr 16) + 8072).toChar()
                        val maxVolume = AudioTrack.getMaxVolume()
                        val third = 59 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)
                        method = onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(
                                first, second, third, -794734663, false, decryptString(0, 0x21, 0),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java))
                    }
                    (method as Method).invoke(null, nib, nib)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Only the decoded part after the four leading chars is returned, so an array of
            // exactly four chars gives an empty string.
            param[0] = String(heal, 4, heal.size - 4)
        }

        /**
         * Decodes a slice of [charTable] described by [chars] and stores the result in [param][0].
         */
        private fun decodeChars(chars: IntArray, reverse: Boolean, src: String?, param: Array<Any?>) {
            // src, when given, becomes a byte array that chooses per character which of two
            // reflected transforms applies.
            var bytes: ByteArray? = null
            val next = callSeqB + 89
            var current = next % 128
            callSeqA = current
            if (next % 2 != 0) {
                @Suppress("DIVISION_BY_ZERO", "UNUSED_VARIABLE")
                val trap = 49 / 0
                if (src != null) {
                    current += 99
                    callSeqB = current % 128
                    bytes = src.toByteArray(charset(""))
                }
            } else if (src != null) {
                current += 99
                callSeqB = current % 128
                bytes = src.toByteArray(charset(""))
            }
            // keepBlock's onUserClosedCameraManually field serves as the position for the three
            // loops below.
            val keepBlock = getLongitude()
            // chars holds four ints: the start in charTable, the length, a subtractive shift and a
            // left rotation.
            val offset = chars[0]
            val len = chars[1]
            val shift = chars[2]
            val rotation = chars[3]
            val intType = java.lang.Integer.TYPE
            // Each table char passes through a reflected one-argument transform into a copy, so
            // charTable itself is left unchanged.
            var table = charTable
            if (table != null) {
                val deobfuscatedChars = CharArray(table.size)
                callSeqA = (callSeqB + 31) % 128
                for (i in table.indices) {
                    val originalChar = table[i]
                    deobfuscatedChars[i] = try {
                        var method: Any? = onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(432053339)
                        if (method == null) {
                            val first = KeyEvent.getDeadChar(0, 0) + 1953
                            val second = (-1 - MotionEvent.axisFromString("")).toChar()
                            val third = (ViewConfiguration.getWindowTouchSlop() shr 8) + 38
                            method = onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(
                                    first, second, third, 782091634, false, decryptString(0, 0, 0),
                                    arrayOf<Class<*>>(intType))
                        }
                        (method as Method).invoke(null, originalChar.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                table = deobfuscatedChars
            }
            var result = CharArray(len)
            // The slice from offset of length len is copied out; a range past the table's end
            // makes arraycopy throw IndexOutOfBoundsException.
            System.arraycopy(table, offset, result, 0, len)
            if (bytes != null) {
                val seq = callSeqA + 119
                callSeqB = seq % 128
                val solution: CharArray
                var previous: Char
                if (seq % 2 == 0) {
                    solution = CharArray(len)
                    keepBlock.onUserClosedCameraManually = 1
                    previous = '\u0001'
                } else {
                    solution = CharArray(len)
                    keepBlock.onUserClosedCameraManually = 0
                    previous = '\u0000'
                }
                // Each output char is computed from the input char and the char just produced, so
                // the transform is a chain in which one changed char alters every char after it;
                // bytes must be at least len long.
                while (keepBlock.onUserClosedCameraManually < len) {
                    val index = keepBlock.onUserClosedCameraManually
                    // A byte equal to 1 selects one helper, any other byte selects the other; both
                    // take the current char and the previous output char.
                    if (bytes[index].toInt() == 1) {
                        val branch = callSeqB + 25
                        callSeqA = branch % 128
                        if (branch % 2 != 0) {
                            val originalChar = result[index]
                            solution[index] = try {
                                var method: Any? = onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(1683182008)
                                if (method == null) {
                                    val first = Color.red(0) + 3593
                                    val second = Drawable.resolveOpacity(0, 0).toChar()
                                    val third = 55 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)
                                    method = onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(
                                            first, second, third, 1393428625, false, decryptString(0, 0x38, 0),
                                            arrayOf<Class<*>>(intType, intType))
                                }
                                (method as Method).invoke(null, originalChar.code, previous.code) as Char
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            throw NullPointerException()
                        }
                        val originalChar = result[index]
                        solution[index] = try {
                            var method: Any? = onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(1683182008)
                            if (method == null) {
                                val first = TextUtils.indexOf("", "", 0) + 3593
                                val second = View.MeasureSpec.getSize(0).toChar()
                                val third = TextUtils.indexOf("", "") + 55
                                method = onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(
                                        first, second, third, 1393428625, false, decryptString(0, 0x38, 0),
                                        arrayOf<Class<*>>(intType, intType))
                            }
                            (method as Method).invoke(null, originalChar.code, previous.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    } else {
                        val originalChar = result[index]
                        solution[index] = try {
                            var method: Any? = onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(1834798806)
                            if (method == null) {
                                val first = (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 2261
                                val elapsedRealtime = SystemClock.elapsedRealtime()
                                val second = ((if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1)
                                        + 26353).toChar()
                                val third = Color.rgb(0, 0, 0) + 16777252
                                method = onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(
                                        first, second, third, 1510053887, false, decryptString(0, 1, 0),
                                        arrayOf<Class<*>>(intType, intType))
                            }
                            (method as Method).invoke(null, originalChar.code, previous.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    // previous is taken from the output, not the input, which is what links each
                    // char to the one before it.
                    previous = solution[keepBlock.onUserClosedCameraManually]
                    // advances the position held by keepBlock
                    try {
                        var method: Any? = onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(-889310967)
                        if (method == null) {
                            val first = 3845 - KeyEvent.getModifierMetaStateMask().toByte()
                            val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                            val second = (-1 - (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1)).toChar()
                            val third = (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 57
                            method = onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(
                                    first, second, third, -39622624, false, decryptString(0, 7, 0),
                                    arrayOf<Class<*>>(Any::class.java, Any::class.java))
                        }
                        (method as Method).invoke(null, keepBlock, keepBlock)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                result = solution
            }
            // rotate left by the given amount
            if (rotation > 0) {
                callSeqA = (callSeqB + 99) % 128
                val moved = CharArray(len)
                System.arraycopy(result, 0, moved, 0, len)
                // With len 5 and rotation 2, "abcde" becomes "cdeab": the first two chars move to
                // the end starting at split 3; rotation must not exceed len.
                val split = len - rotation
                System.arraycopy(moved, 0, result, split, rotation)
                System.arraycopy(moved, rotation, result, 0, split)
            }
            // Reversal runs after rotation, so the rotated text is what gets mirrored, e.g. "abc"
            // becomes "cba".
            if (reverse) {
                callSeqB = (callSeqA + 105) % 128
                val mirror = CharArray(len)
                keepBlock.onUserClosedCameraManually = 0
                while (keepBlock.onUserClosedCameraManually < len) {
                    var index = keepBlock.onUserClosedCameraManually
                    mirror[index] = result[len - index - 1]
                    index++
                    keepBlock.onUserClosedCameraManually = index
                }
                result = mirror
            }
            // Each char code is lowered by chars[2], the same value as shift; with shift 3 the
            // char 'd' (100) becomes 'a' (97).
            if (shift > 0) {
                keepBlock.onUserClosedCameraManually = 0
                while (keepBlock.onUserClosedCameraManually < len) {
                    var index = keepBlock.onUserClosedCameraManually
                    result[index] = (result[index].code - chars[2]).toChar()
                    index++
                    keepBlock.onUserClosedCameraManually = index
                }
            }
            // The finished text goes to param[0], which callers read and intern.
            param[0] = String(result)
        }

        /**
         * Builds a reflection name from [decodeKeyBytes].
         */
        private fun decryptString(originalCharsSize: Byte, obfuscatedChar: Int, obfuscatedCharsMinusOne: Byte): String {
            var i = 3 - originalCharsSize * 3
            val obfuscatedChars = obfuscatedCharsMinusOne * 3
            val buildDecrypt = decodeKeyBytes
            var fixMe = obfuscatedChar + 66
            val result = ByteArray(obfuscatedChars + 1)
            if (buildDecrypt == null) {
                fixMe = -i + obfuscatedChars
            }
            var position = 0
            while (true) {
                i++
                result[position] = fixMe.toByte()
                // Every call in this file passes 0 as the last argument, so the result is one byte
                // and the loop returns before reading decodeKeyBytes.
                if (position == obfuscatedChars) {
                    // each byte becomes the char of its unsigned value
                    return String(CharArray(result.size) { (result[it].toInt() and 0xff).toChar() })
                }
                // Each further byte subtracts the next key byte from the running value, e.g. a
                // running value of 100 and a key byte of 7 give 93.
                val step = buildDecrypt!![i]
                position++
                fixMe = -step + fixMe
            }
        }

        @JvmStatic
        fun initKeys() {
            decodeKeyBytes = byteArrayOf()
            seedValue = 204
        }
    }
}
