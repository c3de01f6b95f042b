/*
 * CaptureConfig wraps an optional error-info provider and an optional listener-info object and
 * gives them value semantics through equals and hashCode, a keyed nested-map form through toMap,
 * and a text form through toString. The map keys and the text pieces are not literals: each comes
 * from decodeString, which runs sixteen mixing rounds on each pair of characters, calling static
 * methods resolved through ReflectionCache, and returns the first len characters. Every public
 * method also rewrites the companion counters indexA and indexB, and decodeString rewrites
 * counterA and counterB, so these counters are shared by all instances. The companion init block
 * calls initStatics so that encodedBytes and seed are set before any decoding runs.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Process
import android.text.TextUtils
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method
import kotlin.math.sign

/**
 * Both fields are nullable: a null field compares equal only to another null, hashes to 0, maps to
 * a null value and prints as "null".
 */
public class CaptureConfig(private val errorInfo: ErrorInfoProvider?, private val listenerInfo: ListenerInfo?) {

    public override fun equals(other: Any?): Boolean {
        // The shared counters are read and written before any comparison, so even a call that
        // returns false changes companion state.
        var counter: Int = indexB
        val next: Int = (counter + 39) % 128
        indexA = next
        if (this === other) {
            counter += 45
            indexA = counter % 128
            return counter % 2 == 0
        }
        // Any object that is not a CaptureConfig, including null, gives false before any field is
        // compared.
        if (other !is CaptureConfig) {
            indexB = (next + 55) % 128
            return false
        }
        // Kotlin's != on nullable values calls equals, so two null errorInfo fields count as
        // equal.
        if (errorInfo != other.errorInfo) {
            return false
        }
        if (listenerInfo != other.listenerInfo) {
            return false
        }
        val check: Int = indexB + 113
        indexA = check % 128
        if (check % 2 != 0) {
            83 / 0
        }
        return true
    }

    public override fun hashCode(): Int {
        var listenerInfoHash: Int = 0
        // The usual 31-multiplier combination is used, with null hashing to 0; for example, an
        // errorInfo hash of 2 and a null listenerInfo give 2 * 31 + 0 = 62.
        val result: Int = (if (errorInfo != null) errorInfo.hashCode() else 0) * 31
        if (listenerInfo == null) {
            indexA = (indexB + 35) % 128
        } else {
            listenerInfoHash = listenerInfo.hashCode()
        }
        // The sum is computed before the counter update below, so that update does not change the
        // value returned.
        val hash: Int = result + listenerInfoHash
        val check: Int = indexA + 23
        indexB = check % 128
        if (check % 2 == 0) {
            throw NullPointerException()
        }
        return hash
    }

    public fun toMap(): Map<String, Any?> {
        val step: Int = indexB + 27
        indexA = step % 128
        var listenerMap: Map<String, Any?>? = null
        // Only indices 0 and 1 are filled before the array is spread into mapOf, giving one entry
        // keyed for the error info and one keyed for the listener info.
        val pairs: Array<Pair<String, Any?>?>
        val errorKey: String
        val errorMap: Map<String, Any?>?
        if (step % 2 != 0) {
            pairs = arrayOfNulls<Pair<String, Any?>>(5)
            val keyLength: Int = 4 ushr (ViewConfiguration.getMaximumFlingVelocity() / 102)
            val decodedKey: Array<Any?> = arrayOfNulls<Any>(1)
            decodeString("", keyLength, decodedKey)
            errorKey = (decodedKey[0] as String).intern()
            // The value is the error info's own nested map, or null when there is no error info.
            errorMap = if (errorInfo == null) null else errorInfo.toMap()
        } else {
            pairs = arrayOfNulls<Pair<String, Any?>>(2)
            val keyLength: Int = (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 4
            val decodedKey: Array<Any?> = arrayOfNulls<Any>(1)
            decodeString("", keyLength, decodedKey)
            errorKey = (decodedKey[0] as String).intern()
            errorMap = if (errorInfo == null) null else errorInfo.toMap()
        }
        pairs[0] = errorKey to errorMap
        // The key length is 6 whenever the edge slop is below 65536, because the shift then yields
        // 0.
        val listenerKeyLength: Int = 6 - (ViewConfiguration.getEdgeSlop() shr 16)
        val decodedListenerKey: Array<Any?> = arrayOfNulls<Any>(1)
        decodeString("", listenerKeyLength, decodedListenerKey)
        val listenerKey: String = (decodedListenerKey[0] as String).intern()
        // With no listener info, listenerMap stays null and the listener key still appears in the
        // map.
        if (listenerInfo != null) {
            val check: Int = indexA + 103
            indexB = check % 128
            if (check % 2 == 0) {
                listenerInfo.toMap()
                throw NullPointerException()
            }
            listenerMap = listenerInfo.toMap()
        }
        pairs[1] = listenerKey to listenerMap
        return mapOf(*(pairs as Array<Pair<String, Any?>>))
    }

    public override fun toString(): String {
        val packedPosition: Long = ExpandableListView.getPackedPositionForGroup(0)
        // The prefix length is 15 plus the sign of the packed position, so it is 14, 15 or 16.
        val prefixLength: Int = packedPosition.sign + 15
        val prefixResult: Array<Any?> = arrayOfNulls<Any>(1)
        decodeString("", prefixLength, prefixResult)
        val prefix: String = (prefixResult[0] as String).intern()
        // Kotlin's toString on a nullable receiver gives "null" instead of throwing, and the
        // string template does the same for listenerInfo below.
        val errorText: String = errorInfo.toString()
        val separatorLength: Int = 8 - ExpandableListView.getPackedPositionChild(0L)
        val separatorResult: Array<Any?> = arrayOfNulls<Any>(1)
        decodeString("", separatorLength, separatorResult)
        val text: String = prefix + errorText + (separatorResult[0] as String).intern() + listenerInfo + ""
        // indexB is updated only after the text is built, so this does not change the returned
        // string.
        indexB = (indexA + 67) % 128
        return text
    }

    companion object {
        /**
         * buildKey reads this array, starting at an index set by its offset argument; initStatics
         * assigns it.
         */
        private var encodedBytes: ByteArray? = null

        private var seed = 0

        /**
         * Initializers and init blocks run in textual order, so initStatics runs before the
         * counters below are assigned.
         */
        init {
            initStatics()
        }

        private var counterA = 0

        private var counterB = 1

        private var indexA = 0

        private var indexB = 1

        /**
         * keyD and keyC are XORed with a fixed long and truncated to a char inside each round,
         * while keyA and keyB are passed straight to the reflected methods.
         */
        private var keyD = '\u1815'

        private var keyA = '\u4fb7'

        private var keyC = '\ufe83'

        private var keyB = '\u35e9'

        // Builds a reflective method name from encodedBytes.
        private fun buildKey(count: Int, base: Short, offset: Int): String {
            // The result has count * 2 + 1 characters: the first is initial, and each later one is
            // the previous running value minus the next source byte. With count 0 the string is
            // one character long and equals initial, which is 68 for base 0 and 65 for base 1.
            val initial: Int = 68 - base * 3
            val source: ByteArray? = encodedBytes
            val size: Int = count * 2 + 1
            var current: Int = 4 - offset * 3
            val keyBytes: ByteArray = ByteArray(size)
            run {
                var written: Int
                var delta: Int
                var cursor: Int
                // When source is null, delta starts at size. With size 1, the loop writes once and
                // stops before it reads source.
                if (source == null) {
                    written = 0
                    delta = size
                    cursor = current
                } else {
                    keyBytes[0] = initial.toByte()
                    written = 1
                    if (written == size) {
                        return@run
                    }
                    // Reading starts at index 4 - offset * 3, so offset 0 starts at index 4, and
                    // the cursor moves forward one byte per written character.
                    delta = source[current].toInt()
                    cursor = current
                    current = initial
                }
                while (true) {
                    cursor++
                    current += -delta
                    // Only the low 8 bits are kept; for example, a running value of 68 minus a
                    // byte of 3 stores 65.
                    keyBytes[written++] = current.toByte()
                    if (written == size) {
                        break
                    }
                    delta = source!![cursor].toInt()
                }
            }
            // Each byte becomes one character with a zero high byte.
            return String(CharArray(size) { (keyBytes[it].toInt() and 0xff).toChar() })
        }

        fun initStatics() {
            encodedBytes = byteArrayOf()
            seed = 157
        }

        /**
         * The function always throws its argument unchanged; the RuntimeException return type only
         * lets callers write throw rethrow(e).
         */
        private fun rethrow(throwable: Throwable): RuntimeException {
            throw throwable
        }

        // Decodes stringToDecode two characters at a time and stores the first len characters in result[0].
        private fun decodeString(stringToDecode: String, len: Int, result: Array<Any?>) {
            try {
                val input: CharArray = stringToDecode.toCharArray()
                // The position is held in a DecodeState object so that the reflected advance call
                // can move it. The while loop ends only if that call moves state.position forward.
                val state = DecodeState()
                val decoded: CharArray = CharArray(input.size)
                state.position = 0
                val block: CharArray = CharArray(2)
                while (state.position < input.size) {
                    val position: Int = state.position
                    // The parity of counterA + 71 decides whether both halves of the block come
                    // from one input character or from two consecutive ones. It also updates
                    // counterB.
                    val step: Int = counterA + 71
                    counterB = step % 128
                    // delta drops by 40503 in each of the 16 rounds, ending at 58224 - 16 * 40503
                    // = -589824 in plain Int arithmetic.
                    var delta: Int = 58224
                    if (step % 2 == 0) {
                        block[1] = input[position]
                        block[0] = input[position]
                    } else {
                        block[0] = input[position]
                        block[1] = input[position + 1]
                    }
                    try {
                        var iteration: Int = 0
                        while (iteration < 16) {
                            val right: Char = block[1]
                            val left: Char = block[0]
                            // Each round updates the halves in turn: the right half is recomputed
                            // from the left half's mix, then the left half from the new right
                            // half's mix.
                            val mixedLeft: Int = (left.code + delta) xor
                                    ((left.code shl 4) + (keyC.code.toLong() xor -0x271e6daba1131f10L).toInt().toChar().code)
                            val shiftedLeft: Int = left.code ushr 5
                            val firstArgs: Array<Any?> = arrayOf(right.code, mixedLeft, shiftedLeft, keyB.code)
                            // Method lookups are cached under an integer id, and resolveMethod is
                            // called only when the cache returns null. The second lookup uses the
                            // same id.
                            var firstMethod = ReflectionCache.getCached(32562426)
                            if (firstMethod == null) {
                                val zoomControlsTimeout: Long = ViewConfiguration.getZoomControlsTimeout()
                                firstMethod = ReflectionCache.resolveMethod(
                                    zoomControlsTimeout.sign + 4817,
                                    ((Process.getThreadPriority(0) + 20) shr 6).toChar(),
                                    36 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                                    917341651,
                                    false,
                                    buildKey(0, 0, 0),
                                    arrayOf<Class<*>>(Int::class.java, Int::class.java, Int::class.java, Int::class.java)
                                )
                            }
                            // A null receiver means the resolved method is invoked as a static
                            // method, and its result must be a boxed Char.
                            val firstValue: Char = (firstMethod as Method).invoke(null, *firstArgs) as Char
                            block[1] = firstValue
                            val nextLeft: Char = block[0]
                            val mixedRight: Int = (firstValue.code + delta) xor
                                    ((firstValue.code shl 4) + (keyD.code.toLong() xor -0x271e6daba1131f10L).toInt().toChar().code)
                            val shiftedRight: Int = firstValue.code ushr 5
                            val secondArgs: Array<Any?> = arrayOf(nextLeft.code, mixedRight, shiftedRight, keyA.code)
                            var secondMethod = ReflectionCache.getCached(32562426)
                            if (secondMethod == null) {
                                secondMethod = ReflectionCache.resolveMethod(
                                    (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 4818,
                                    TextUtils.getCapsMode("", 0, 0).toChar(),
                                    Color.green(0) + 36,
                                    917341651,
                                    false,
                                    buildKey(0, 0, 0),
                                    arrayOf<Class<*>>(Int::class.java, Int::class.java, Int::class.java, Int::class.java)
                                )
                            }
                            block[0] = (secondMethod as Method).invoke(null, *secondArgs) as Char
                            delta -= 40503
                            iteration++
                        }
                        val writeIndex: Int = state.position
                        // Both halves are written at the current position and the next one before
                        // the position advances.
                        decoded[writeIndex] = block[0]
                        decoded[writeIndex + 1] = block[1]
                        // Advances the decode position.
                        val advanceArgs: Array<Any?> = arrayOf(state, state)
                        var advanceMethod = ReflectionCache.getCached(462203092)
                        if (advanceMethod == null) {
                            val globalActionKeyTimeout: Long = ViewConfiguration.getGlobalActionKeyTimeout()
                            advanceMethod = ReflectionCache.resolveMethod(
                                4152 - globalActionKeyTimeout.sign,
                                Drawable.resolveOpacity(0, 0).toChar(),
                                44 - Color.argb(0, 0, 0, 0),
                                751956477,
                                false,
                                buildKey(0, 1, 0),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            )
                        }
                        (advanceMethod as Method).invoke(null, *advanceArgs)
                    } catch (e: Throwable) {
                        // Method.invoke wraps exceptions thrown by the target in an
                        // InvocationTargetException, so the cause is rethrown to surface the
                        // original error.
                        val cause: Throwable? = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                }
                // len must not exceed the input length, or String throws an
                // IndexOutOfBoundsException, which rethrow passes on.
                val decodedString: String = String(decoded, 0, len)
                counterA = (counterB + 47) % 128
                result[0] = decodedString
            } catch (e1: Throwable) {
                // Every throwable, including a cause unwrapped above, leaves through rethrow
                // unchanged.
                throw rethrow(e1)
            }
        }
    }
}
