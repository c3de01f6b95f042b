/*
 * StorageManager wraps a KeyValueStore that it resolves lazily from ServiceLocator, after
 * registering core and storage modules in its constructor so that the lookup has something to
 * find. Its get, getString, put and putString methods forward to that store, and each also
 * advances a pair of static counters kept modulo 128 in the companion. The companion's static
 * initializer resets key material, then fills sixteen interned string fields by running one of two
 * decoders per field: decodeWithKey, a long-keyed stream transform, or decodeWithTable, a pairwise
 * lookup through a character table. Both decoders get their per-character helpers by id from
 * ReflectionCache and resolve them when the cache misses.
 */
package io.unico.sdk.capture

import android.content.Context
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import java.lang.reflect.Method

import outline.OutlineHelper

/**
 * Each instance holds its own lazy store handle, but all instances share the companion counters
 * and the decoded key strings, which exist once per loaded class.
 */
class StorageManager(context: Context) {

    /**
     * Runs before lazyState is first read: resolveStore in StringDecoderLambda looks the
     * KeyValueStore up in ServiceLocator and throws NotImplementedError when it gets null, so the
     * modules must be loaded first. Each construction calls loadModules again with freshly created
     * modules.
     */
    init {
        ServiceLocator.loadModules(
            mutableListOf<DependencyModule>(CoreModuleFactory.create(), StorageModuleFactory.create(context))
        )
    }

    /**
     * StringDecoderLambda is a () -> KeyValueStore, so lazy calls it on the first read of store
     * and caches the result; if it throws, nothing is cached and the next read calls it again.
     */
    private val lazyState: Lazy<KeyValueStore> =
        lazy(StringDecoderLambda)

    companion object {
        // Byte source taken by decodeChunk; initStatics replaces it before any decoding runs.
        private var byteTable: ByteArray? = null
        private var initVersion: Int = 0
        // Long key read by decodeWithKey both as the reflective helper's third argument and, XORed
        // with a constant, as the seed for LongCipherState.prepare; resetKeys sets it.
        private var cipherKey: Long = 0L
        // Character grid consulted by decodeWithTable; charTableKey, after passing through a
        // reflected helper, supplies the grid width.
        private var charTable: CharArray? = null
        private var charTableKey: Char = '\u0000'
        // switchState and nextState form a counter pair that the decoders step modulo 128 while
        // they work.
        private var switchState: Int = 0
        private var nextState: Int = 0
        // stateIndex and stateIndexB are written by every public method of every instance, so
        // calls from several threads interleave on them without synchronization.
        private var stateIndex: Int = 0
        private var stateIndexB: Int = 0

        // Set once, in order, by the companion initializer; each key is interned, so equal text
        // shares one String instance.
        lateinit var firstKey: String

        lateinit var secondKey: String

        lateinit var thirdKey: String

        lateinit var fourthKey: String

        lateinit var fifthKey: String

        lateinit var sixthKey: String
        lateinit var seventhKey: String

        lateinit var eighthKey: String
        lateinit var ninthKey: String
        lateinit var tenthKey: String
        lateinit var eleventhKey: String
        lateinit var twelfthKey: String
        lateinit var thirteenthKey: String
        lateinit var fourteenthKey: String
        lateinit var fifteenthKey: String
        lateinit var sixteenthKey: String

        // initStatics and resetKeys must come first, since decodeWithKey reads cipherKey,
        // decodeWithTable reads charTable and charTableKey, and decodeChunk takes byteTable
        // whenever a reflective helper misses the cache.
        init {
            initStatics()

            // Start values: switchState 0, nextState 1, stateIndex 0 and stateIndexB 1; the
            // counter trace at the end of this block depends on stateIndexB being 1.
            switchState = 0
            nextState = 1
            stateIndex = 0
            stateIndexB = 1
            resetKeys()

            val firstKeySeed = 1 - Drawable.resolveOpacity(0, 0)
            val firstKeyOut = arrayOfNulls<Any>(1)
            // Each decoder writes its result into slot 0 of a one-element array that is then cast
            // to String, so a null left there would make the cast throw.
            decodeWithKey("", firstKeySeed, firstKeyOut)
            firstKey = (firstKeyOut[0] as String).intern()
            // Color.green(0) extracts the green byte of color 0, which is 0, so this seed is 1.
            val secondKeySeed = 1 - Color.green(0)
            val secondKeyOut = arrayOfNulls<Any>(1)
            decodeWithKey("", secondKeySeed, secondKeyOut)
            secondKey = (secondKeyOut[0] as String).intern()
            // AndroidCharacter.getMirror returns '0' unchanged because the digit has no mirrored
            // form, so the shift is 104 - 48 = 56.
            val thirdKeyShift = (104 - AndroidCharacter.getMirror('0').code).toByte()
            val thirdKeyLength = KeyEvent.keyCodeFromString("") + 15
            val thirdKeyOut = arrayOfNulls<Any>(1)
            decodeWithTable("", thirdKeyShift, thirdKeyLength, thirdKeyOut)
            thirdKey = (thirdKeyOut[0] as String).intern()
            val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
            // Maps thread CPU time to -1 below -1, to 0 at exactly -1 and to 1 otherwise, so any
            // non-negative reading gives seed 1.
            val fourthKeySeed =
                if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1
            val fourthKeyOut = arrayOfNulls<Any>(1)
            decodeWithKey("", fourthKeySeed, fourthKeyOut)
            fourthKey = (fourthKeyOut[0] as String).intern()
            // Shifting the jump-tap timeout right by 16 gives 0 for any value under 65536, which
            // leaves the shift at 81.
            val fifthKeyShift = (81 - (ViewConfiguration.getJumpTapTimeout() shr 16)).toByte()
            // Likewise, a touch slop under 256 shifts to 0 and the length stays 18.
            val fifthKeyLength = 18 - (ViewConfiguration.getTouchSlop() shr 8)
            val fifthKeyOut = arrayOfNulls<Any>(1)
            decodeWithTable("", fifthKeyShift, fifthKeyLength, fifthKeyOut)
            fifthKey = (fifthKeyOut[0] as String).intern()
            val sixthKeyShift = (android.os.Process.getGidForName("") + 24).toByte()
            // A minimum fling velocity under 65536 shifts to 0 and leaves the length at 24.
            val sixthKeyLength = 24 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)
            val sixthKeyOut = arrayOfNulls<Any>(1)
            decodeWithTable("", sixthKeyShift, sixthKeyLength, sixthKeyOut)
            sixthKey = (sixthKeyOut[0] as String).intern()
            val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
            // The sign of elapsed CPU time is subtracted from 49, so a positive time gives shift
            // 48 and zero gives 49.
            val seventhKeyShift =
                (49 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1)).toByte()
            val seventhKeyLength = TextUtils.lastIndexOf("", '0', 0) + 22
            val seventhKeyOut = arrayOfNulls<Any>(1)
            decodeWithTable("", seventhKeyShift, seventhKeyLength, seventhKeyOut)
            seventhKey = (seventhKeyOut[0] as String).intern()
            val eighthKeySeed = 1 - TextUtils.getOffsetBefore("", 0)
            val eighthKeyOut = arrayOfNulls<Any>(1)
            decodeWithKey("", eighthKeySeed, eighthKeyOut)
            eighthKey = (eighthKeyOut[0] as String).intern()
            val ninthKeySeed = -MotionEvent.axisFromString("")
            val ninthKeyOut = arrayOfNulls<Any>(1)
            decodeWithKey("", ninthKeySeed, ninthKeyOut)
            ninthKey = (ninthKeyOut[0] as String).intern()
            val uptimeMillis = SystemClock.uptimeMillis()
            // Uptime counts milliseconds since boot, so the sign, and with it the seed, is 1 once
            // any time has passed.
            val tenthKeySeed = if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1
            val tenthKeyOut = arrayOfNulls<Any>(1)
            decodeWithKey("", tenthKeySeed, tenthKeyOut)
            tenthKey = (tenthKeyOut[0] as String).intern()
            // A scroll bar fade duration under 65536 shifts to 0, giving seed 1.
            val eleventhKeySeed = 1 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)
            val eleventhKeyOut = arrayOfNulls<Any>(1)
            decodeWithKey("", eleventhKeySeed, eleventhKeyOut)
            eleventhKey = (eleventhKeyOut[0] as String).intern()
            // A measure spec of 0 is UNSPECIFIED with size 0, so resolveSizeAndState returns 0 and
            // the seed is 1.
            val twelfthKeySeed = View.resolveSizeAndState(0, 0, 0) + 1
            val twelfthKeyOut = arrayOfNulls<Any>(1)
            decodeWithKey("", twelfthKeySeed, twelfthKeyOut)
            twelfthKey = (twelfthKeyOut[0] as String).intern()
            val length = PointF.length(0.0f, 0.0f)
            // PointF.length(0, 0) is 0.0, which maps to sign 0 and seed 1.
            val thirteenthKeySeed = 1 - (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1)
            val thirteenthKeyOut = arrayOfNulls<Any>(1)
            decodeWithKey("", thirteenthKeySeed, thirteenthKeyOut)
            thirteenthKey = (thirteenthKeyOut[0] as String).intern()
            // Color.rgb(0, 0, 0) is opaque black, 0xFF000000 or -16777216 as an Int, so adding
            // 16777217 gives seed 1.
            val fourteenthKeySeed = Color.rgb(0, 0, 0) + 16777217
            val fourteenthKeyOut = arrayOfNulls<Any>(1)
            decodeWithKey("", fourteenthKeySeed, fourteenthKeyOut)
            fourteenthKey = (fourteenthKeyOut[0] as String).intern()
            // normalizeMetaState(0) has no modifier bits to expand and returns 0, giving seed 1.
            val fifteenthKeySeed = KeyEvent.normalizeMetaState(0) + 1
            val fifteenthKeyOut = arrayOfNulls<Any>(1)
            decodeWithKey("", fifteenthKeySeed, fifteenthKeyOut)
            fifteenthKey = (fifteenthKeyOut[0] as String).intern()
            // Color.red(0) is 0, so the shift is 107; MeasureSpec.getSize(0) is also 0, so the
            // length on the next line is 17.
            val sixteenthKeyShift = (Color.red(0) + 107).toByte()
            val sixteenthKeyLength = View.MeasureSpec.getSize(0) + 17
            val sixteenthKeyOut = arrayOfNulls<Any>(1)
            decodeWithTable("", sixteenthKeyShift, sixteenthKeyLength, sixteenthKeyOut)
            sixteenthKey = (sixteenthKeyOut[0] as String).intern()
            // With stateIndexB still 1, initCounter is 32, so stateIndex becomes 32 and the
            // odd-counter branch does not run.
            val initCounter = stateIndexB + 31
            stateIndex = initCounter % 128
            if (initCounter % 2 != 0) {
                val quotient = 47 / 0
            }
        }

        // Backs getString(str): args[0] must be the StorageManager and args[1] the key, or the
        // casts throw ClassCastException. salt, negatedSalt and identityHash are accepted but not
        // read. The lookup goes through the instance's store, so the first call also triggers lazy
        // resolution.
        @JvmStatic
        fun dispatchGetString(args: Array<Any?>, salt: Int, negatedSalt: Int, identityHash: Int): Any? {
            val manager = args[0] as StorageManager
            val key = args[1] as String
            // Whatever the store getter writes in between, stateIndex ends this call at
            // (stateIndexB + 117) % 128, for example 118 when stateIndexB is 1.
            stateIndex = (stateIndexB + 23) % 128
            val value = manager.store.getString(key)
            stateIndex = (stateIndexB + 117) % 128
            return value
        }

        // Builds a method name from the byte table for reflective lookup.
        @JvmStatic
        private fun decodeChunk(len: Int, offset: Byte, start: Int): String {
            // The output has len * 4 + 1 bytes. value starts at offset + 98 and, after each byte,
            // the next table byte is subtracted from it; a null byteTable first lowers the start
            // by len * 4. Every call in this file passes len 0, so last is 0 and the loop writes
            // one byte and returns before reading the table.
            var value = offset + 98
            val table = byteTable
            // The table cursor starts at 3 - start * 2 and is incremented before each read, so the
            // first byte consumed sits at index 4 - start * 2.
            var index = 3 - start * 2
            val last = len * 4
            val result = ByteArray(last + 1)
            var position: Int
            if (table == null) {
                value += -last
                position = 0
            } else {
                position = 0
            }
            while (true) {
                result[position] = value.toByte()
                val next = position + 1
                if (position == last) {
                    // This String constructor takes 0 as the high byte, so each byte b becomes the
                    // char (b and 0xFF), one char per byte.
                    return java.lang.String(result, 0).toString()
                }
                index++
                value += -table!![index]
                position = next
            }
        }

        // Decodes a string with the long key stream; characters are transformed through reflected methods.
        @JvmStatic
        private fun decodeWithKey(encoded: String?, seed: Int, out: Array<Any?>) {
            // A null input leaves chars null, and prepare receives that null as is.
            val chars: CharArray?
            if (encoded != null) {
                val counter = switchState + 63
                nextState = counter % 128
                if (counter % 2 == 0) {
                    encoded.toCharArray()
                    throw NullPointerException()
                }
                chars = encoded.toCharArray()
            } else {
                chars = null
            }
            // prepare returns a char array whose first four entries serve only as mixing material:
            // the loop starts at index 4, and the output skips them.
            val state = LongCipherState()
            val decoded = LongCipherState.prepare(cipherKey xor 0x877174a63b835c17uL.toLong(), chars, seed)
            state.index = 4
            while (true) {
                val index = state.index
                if (index >= decoded.size) {
                    break
                }
                val position = index - 4
                state.position = position
                // Each body character is XORed with one of the four leading characters, chosen by
                // index % 4, so index 6 mixes with decoded[2].
                val mixed = (decoded[index].code xor decoded[index % 4].code).toLong()
                val positionLong = position.toLong()
                val key = cipherKey
                val decodedChar = try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = key
                    args[1] = positionLong
                    args[0] = mixed
                    // On a cache hit the stored Method is reused. On a miss, one is resolved from
                    // an id, a char, a name length, a hash, a flag, a name from decodeChunk and
                    // three Long parameter types. The static call receives (mixed, position,
                    // cipherKey), and its Char result replaces the character in place.
                    var method = ReflectionCache.find(54751318)
                    if (method == null) {
                        val id = (android.os.Process.myTid() shr 22) + 2032
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        val code = (33065 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)).toChar()
                        val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                        val nameLength =
                            36 - (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1)
                        val zero: Byte = 0
                        val zeroCopy: Byte = zero
                        val name = decodeChunk(zero.toInt(), zeroCopy, zeroCopy.toInt())
                        val types = arrayOfNulls<Class<*>>(3)
                        val longType = Long::class.java
                        types[0] = longType
                        types[1] = longType
                        types[2] = longType
                        method = ReflectionCache.resolve(id, code, nameLength, 874391935, false, name, types)
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    // Method.invoke wraps a helper's exception in InvocationTargetException, so
                    // rethrowing the cause when there is one surfaces the helper's own exception
                    // to the caller.
                    throw e.cause ?: e
                }
                decoded[index] = decodedChar
                // The second helper receives the same state object in both slots. Nothing else in
                // this loop changes state.index, so the loop ends only because this call moves it
                // forward.
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = state
                    args[0] = state
                    var method = ReflectionCache.find(-402909552)
                    if (method == null) {
                        val id = View.combineMeasuredStates(0, 0) + 4240
                        val code = (8072 - KeyEvent.keyCodeFromString("")).toChar()
                        val nameLength = Color.red(0) + 58
                        val zero: Byte = 0
                        val one = (zero + 1).toByte()
                        method = ReflectionCache.resolve(
                            id, code, nameLength, -794734663, false,
                            decodeChunk(zero.toInt(), one, one - 1),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Steps switchState from nextState after each character; only counters change
                // here, not the output.
                switchState = (nextState + 81) % 128
            }
            // Drops the four leading characters, so an array of size n yields a string of n - 4
            // characters.
            out[0] = String(decoded, 4, decoded.size - 4)
        }

        // Decodes a string in character pairs through the character table.
        @JvmStatic
        private fun decodeWithTable(encoded: String?, shift: Byte, length: Int, out: Array<Any?>) {
            val intType = Int::class.java
            // A null encoded string gives null chars, which is only dereferenced in the odd-length
            // and pair steps, where chars!! throws NullPointerException.
            val chars = encoded?.toCharArray()
            val state = TableCipherState()
            // Each table entry is decoded into a fresh array through the reflected Int-to-Char
            // helper with id 1196947388. charTable itself keeps the value resetKeys gave it, so
            // every call decodes it again.
            var table = charTable
            if (table != null) {
                val tableSize = table.size
                val decodedTable = CharArray(tableSize)
                var position = 0
                while (position < tableSize) {
                    val counter = switchState + 21
                    nextState = counter % 128
                    if (counter % 2 == 0) {
                        val entry = table[position]
                        val decodedEntry = try {
                            val args = arrayOf<Any?>(entry.code)
                            var method = ReflectionCache.find(1196947388)
                            if (method == null) {
                                val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                                val id = (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) +
                                        1921
                                val code = (ViewConfiguration.getWindowTouchSlop() shr 8).toChar()
                                val scrollFriction = ViewConfiguration.getScrollFriction()
                                method = ReflectionCache.resolve(
                                    id, code,
                                    34 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1),
                                    1879748245, false, "", arrayOf<Class<*>>(intType)
                                )
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        decodedTable[position] = decodedEntry
                        continue
                    }
                    val entry = table[position]
                    val decodedEntry = try {
                        val args = arrayOf<Any?>(entry.code)
                        var method = ReflectionCache.find(1196947388)
                        if (method == null) {
                            method = ReflectionCache.resolve(
                                TextUtils.getTrimmedLength("") + 1920, KeyEvent.getDeadChar(0, 0).toChar(),
                                33 - TextUtils.indexOf("", ""), 1879748245, false, "", arrayOf<Class<*>>(intType)
                            )
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    decodedTable[position] = decodedEntry
                    position++
                }
                table = decodedTable
            }
            // The same helper turns charTableKey into keyValue, whose code is the grid width: the
            // cell at row r and column c is at r * keyValue.code + c.
            val tableKey = charTableKey
            val keyValue = try {
                val args = arrayOf<Any?>(tableKey.code)
                val method = ReflectionCache.find(1196947388)
                ((method ?: ReflectionCache.resolve(
                    MotionEvent.axisFromString("") + 1921, (ViewConfiguration.getJumpTapTimeout() shr 16).toChar(),
                    TextUtils.getOffsetBefore("", 0) + 33, 1879748245, false, "", arrayOf<Class<*>>(intType)
                )) as Method).invoke(null, *args) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // For odd lengths the last character is decoded alone by subtracting shift. For length
            // 15, pairEnd is 14, result[14] comes from chars[14], and the pairs cover indices 0 to
            // 13.
            val result = CharArray(length)
            val pairEnd: Int
            if (length % 2 != 0) {
                pairEnd = length - 1
                result[pairEnd] = (chars!![pairEnd].code - shift).toChar()
            } else {
                pairEnd = length
            }
            // Pairs are processed only when there are at least two characters to pair; state.index
            // walks them two at a time.
            if (pairEnd > 1) {
                state.index = 0
                while (true) {
                    val index = state.index
                    if (index >= pairEnd) {
                        break
                    }
                    switchState = (nextState + 81) % 128
                    val first = chars!![index]
                    state.first = first
                    val second = chars[index + 1]
                    state.second = second
                    // Two equal characters in a pair skip the table; each is just lowered by
                    // shift.
                    if (first == second) {
                        result[index] = (first.code - shift).toChar()
                        result[index + 1] = (second.code - shift).toChar()
                    } else {
                        // This helper receives state and keyValue.code in a fixed interleaving and
                        // returns firstPosition. The branches below read firstRow, firstColumn,
                        // secondRow and secondColumn from state, so those must be current once it
                        // returns.
                        val firstPosition = try {
                            val args = arrayOfNulls<Any>(13)
                            args[12] = state
                            args[11] = keyValue.code
                            args[10] = state
                            args[9] = state
                            args[8] = keyValue.code
                            args[7] = state
                            args[6] = state
                            args[5] = keyValue.code
                            args[4] = state
                            args[3] = state
                            args[2] = keyValue.code
                            args[1] = state
                            args[0] = state
                            var method = ReflectionCache.find(420478824)
                            if (method == null) {
                                val id = (ViewConfiguration.getJumpTapTimeout() shr 16) + 2032
                                val code = ((android.os.Process.myTid() shr 22) + 33065).toChar()
                                val nameLength = 36 - (ViewConfiguration.getJumpTapTimeout() shr 16)
                                val zero: Byte = 0
                                method = ReflectionCache.resolve(
                                    id, code, nameLength, 777168449, false,
                                    decodeChunk(zero.toInt(), (zero.toInt() or 0xa).toByte(), zero.toInt()),
                                    arrayOf<Class<*>>(
                                        Any::class.java, Any::class.java, intType, Any::class.java, Any::class.java,
                                        intType, Any::class.java, Any::class.java, intType, Any::class.java,
                                        Any::class.java, intType, Any::class.java
                                    )
                                )
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        val secondColumn = state.secondColumn
                        // Three cases follow: firstPosition equal to secondColumn, same row, and
                        // otherwise. Only the first uses another reflected helper, which supplies
                        // the table index of the first character, while the second index is
                        // computed directly from its row and column.
                        if (firstPosition == secondColumn) {
                            val tablePosition = try {
                                val args = arrayOfNulls<Any>(11)
                                args[10] = state
                                args[9] = keyValue.code
                                args[8] = state
                                args[7] = keyValue.code
                                args[6] = keyValue.code
                                args[5] = state
                                args[4] = state
                                args[3] = keyValue.code
                                args[2] = keyValue.code
                                args[1] = state
                                args[0] = state
                                var method = ReflectionCache.find(-1696776477)
                                if (method == null) {
                                    val id = 3440 - KeyEvent.keyCodeFromString("")
                                    val code = (ImageFormat.getBitsPerPixel(0) + 1).toChar()
                                    val nameLength = 60 - ((android.os.Process.getThreadPriority(0) + 20) shr 6)
                                    val zero: Byte = 0
                                    method = ReflectionCache.resolve(
                                        id, code, nameLength, -1384093750, false,
                                        decodeChunk(zero.toInt(), (zero.toInt() or 9).toByte(), zero.toInt()),
                                        arrayOf<Class<*>>(
                                            Any::class.java, Any::class.java, intType, intType, Any::class.java,
                                            Any::class.java, intType, intType, Any::class.java, intType,
                                            Any::class.java
                                        )
                                    )
                                }
                                (method as Method).invoke(null, *args) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            // With width 5, secondRow 2 and secondColumn 4, the second character
                            // is table[14].
                            val secondPosition = state.secondRow * keyValue.code + state.secondColumn
                            val pairIndex = state.index
                            result[pairIndex] = table!![tablePosition]
                            result[pairIndex + 1] = table[secondPosition]
                        } else {
                            val firstRow = state.firstRow
                            val secondRow = state.secondRow
                            // Same row: both columns pass through OutlineHelper.wrapIndex with the
                            // width, are stored back into state, and index cells in their original
                            // rows.
                            if (firstRow == secondRow) {
                                val firstColumn = OutlineHelper.wrapIndex(
                                    state.firstColumn, keyValue.code, 1, keyValue.code
                                )
                                state.firstColumn = firstColumn
                                val shiftedColumn = OutlineHelper.wrapIndex(
                                    secondColumn, keyValue.code, 1, keyValue.code
                                )
                                state.secondColumn = shiftedColumn
                                val pairIndex = state.index
                                result[pairIndex] = table!![firstRow * keyValue.code + firstColumn]
                                result[pairIndex + 1] = table[secondRow * keyValue.code + shiftedColumn]
                            } else {
                                // Different rows and columns: each character takes the other's
                                // column in its own row, so with width 5, firstRow 1 and
                                // secondColumn 3 the first output is table[8].
                                val secondPosition = secondRow * keyValue.code + state.firstColumn
                                val pairIndex = state.index
                                result[pairIndex] = table!![firstRow * keyValue.code + secondColumn]
                                result[pairIndex + 1] = table[secondPosition]
                            }
                        }
                    }
                    // Moves to the next pair; the loop exits at pairEnd, so an odd trailing
                    // character set earlier is not overwritten.
                    state.index += 2
                }
            }
            // Covers every output position, the odd trailing character included, XORing each with
            // 0x359a after the pair step.
            for (position in 0 until length) {
                switchState = (nextState + 33) % 128
                result[position] = (result[position].code xor 0x359a).toChar()
            }
            out[0] = String(result)
        }

        // Restores the key values that both decoders read; the companion initializer calls it
        // before any decoding.
        @JvmStatic
        fun resetKeys() {
            cipherKey = -4164528426680869074L
            charTable = charArrayOf()
            charTableKey = '\ucd9c'
        }

        // Sets byteTable, which decodeChunk reads, and initVersion.
        @JvmStatic
        fun initStatics() {
            byteTable = byteArrayOf()
            initVersion = 203
        }

    }

    /**
     * The first read of lazyState.value runs StringDecoderLambda and caches the store; later reads
     * return the cached instance. Each read also steps stateIndex from stateIndexB.
     */
    private val store: KeyValueStore
        get() {
            val counter = stateIndexB + 109
            stateIndex = counter % 128
            if (counter % 2 != 0) {
                lazyState.value
                throw NullPointerException()
            }
            val result = lazyState.value
            stateIndex = (stateIndexB + 3) % 128
            return result
        }

    /**
     * The cast to T is unchecked and erased at run time, so a stored value of another type passes
     * through here and fails with ClassCastException only where the caller uses it as T.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: String): T? {
        stateIndex = (stateIndexB + 43) % 128
        val result = store.get<Any>(key)
        val counter = stateIndexB + 39
        stateIndex = counter % 128
        if (counter % 2 != 0) {
            throw NullPointerException()
        }
        return result as T?
    }

    /**
     * defaultValue is returned only when the store returns null; a stored value of a different
     * type is cast unchecked, as in get(key), rather than replaced by the default.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: String, defaultValue: T): T {
        stateIndexB = (stateIndex + 77) % 128
        val loadedValue = store.get<Any>(key)

        return if (loadedValue == null) {
            stateIndexB = (stateIndex + 73) % 128
            defaultValue
        } else {
            loadedValue as T
        }.also {
            val counter = stateIndex + 13
            stateIndexB = counter % 128
            if (counter % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    /**
     * Forwards key and defaultValue to store.getString and returns what it returns, which the
     * signature allows to be null.
     */
    fun getString(
        key: String,
        defaultValue: String
    ): String? {
        val counter = stateIndex + 61
        stateIndexB = counter % 128
        if (counter % 2 == 0) {
            store.getString(key, defaultValue)
            throw NullPointerException()
        }
        return store.getString(key, defaultValue)
    }


    /**
     * Forwards to store.put; the counter steps after the write do not affect what is stored.
     */
    fun put(key: String, value: Any) {
        stateIndexB = (stateIndex + 15) % 128
        store.put(key, value)
        val counter = stateIndex + 55
        stateIndexB = counter % 128
        if (counter % 2 == 0) {
            val quotient = 21 / 0
        }
    }

    /**
     * Despite its name, the first parameter is the key, and the second is the value written with
     * store.putString.
     */
    fun putString(
        `default`: String,
        defaultValue: String
    ) {
        val counter = stateIndex + 85
        stateIndexB = counter % 128
        if (counter % 2 == 0) {
            store.putString(`default`, defaultValue)
            val quotient = 18 / 0
        } else {
            store.putString(`default`, defaultValue)
        }
        val nextCounter = stateIndexB + 29
        stateIndex = nextCounter % 128
        if (nextCounter % 2 != 0) {
            val quotient = 71 / 0
        }
    }

    /**
     * Packs this and the key into an array for dispatchGetString, which performs
     * store.getString(key); the cast to String? accepts a null result.
     */
    fun getString(str: String): String? {
        return dispatchGetString(
            arrayOf(this, str), 1568312801, -1568312801, System.identityHashCode(this)
        ) as String?
    }

}
