/*
 * Builds a ReflectionResult from four dependencies looked up in DependencyRegistry, plus the
 * className given to the constructor. The four are CallerClass, StyleableClass, a type whose class
 * name is decoded at runtime by decodeClassName, and LoaderClass. invoke wraps create and advances
 * the start and end counters modulo 128. When a lookup returns null, create throws a
 * NotImplementedError whose message is the missing type's simple name followed by text from
 * decodeString. The companion holds state shared by all instances: byte tables, keys, counters and
 * constants set in its init block. decodeString combines these with MASK by XOR and calls helpers
 * that MethodCache resolves and that are invoked by reflection.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.graphics.PointF
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method
import kotlin.jvm.internal.Lambda
import kotlin.math.sign

/**
 * Extends Lambda with arity 0 and implements the function type, so an instance can be passed
 * wherever a () -> ReflectionResultBase factory is expected.
 */
internal class ReflectionResultFactory(private val className: String) :
    Lambda<ReflectionResultBase>(0), () -> ReflectionResultBase {

    /**
     * end is derived from start before create runs, and start from end after it, so both stay in
     * 0..127. Example: start 0 gives end 1, and then start becomes (1 + 45) % 128 = 46. If create
     * throws, start is left unchanged.
     */
    override fun invoke(): ReflectionResultBase {
        end = (start + 1) % 128
        val result = create()
        start = (end + 45) % 128
        return result
    }

    // Resolves every dependency from the registry; a missing one ends in NotImplementedError.
    fun create(): ReflectionResultBase {
        // The null checks run in a fixed order: caller, styleable, the decoded type, then loader.
        // The first missing one decides which simple name starts the error message, and no later
        // lookup is attempted.
        val caller = DependencyRegistry.get(CallerClass::class)
        if (caller != null) {
            val callerClass = caller as CallerClass
            val name = className
            val styleable = DependencyRegistry.get(StyleableClass::class)
            if (styleable != null) {
                val styleableClass = styleable as StyleableClass
                // The byte at index 37 is passed as all three decodeClassName arguments, so the
                // resulting name depends only on that byte and on classNameData.
                val data = classNameData
                val key = data!![37]
                val keyCopy = key
                val decodedName = arrayOfNulls<Any>(1)
                decodeClassName(key, keyCopy, keyCopy, decodedName)
                // Class.forName runs before the registry null check, so a name that cannot be
                // loaded fails with ClassNotFoundException rather than NotImplementedError.
                val loaded = DependencyRegistry.get(Class.forName(decodedName[0] as String).kotlin)
                if (loaded != null) {
                    // The as casts are checked at runtime, so a registry entry of the wrong type
                    // ends in ClassCastException.
                    val loadedDependency = loaded as LoadedDependency
                    val loader = DependencyRegistry.get(LoaderClass::class)
                    if (loader != null) {
                        val loaderClass = loader as LoaderClass
                        // This line is reached only when all four lookups return non-null.
                        // className is passed through unchanged as the second argument.
                        return ReflectionResult(callerClass, name, styleableClass, loadedDependency, loaderClass)
                    }
                    val builder = StringBuilder().append(LoaderClass::class.simpleName)
                    val actionTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                    // sign yields 1, 0 or -1, so a positive timeout makes first equal -1968408779.
                    // That matches the constant the other error branches compute for first.
                    val first = -1968408778 - actionTimeout.sign
                    val second = TextUtils.indexOf("", "", 0, 0) - 17
                    val shift = TextUtils.indexOf("", "").toShort()
                    val mask = (93 - TextUtils.getCapsMode("", 0, 0)).toByte()
                    val actionTimeoutAgain = ViewConfiguration.getGlobalActionKeyTimeout()
                    val third = -418498555 - actionTimeoutAgain.sign
                    val decoded = arrayOfNulls<Any>(1)
                    decodeString(first, second, shift, mask, third, decoded)
                    val message = builder.append(decoded[0] as String).toString()
                    throw NotImplementedError(message)
                }
                // This branch builds its message from the decoded type's simple name. To get that
                // name it decodes index 37 again, the same way as the successful path.
                val builder = StringBuilder()
                val missingKey = data[37]
                val missingKeyCopy = missingKey
                val missingName = arrayOfNulls<Any>(1)
                decodeClassName(missingKey, missingKeyCopy, missingKeyCopy, missingName)
                val named = builder.append(Class.forName(missingName[0] as String).kotlin.simpleName)
                val first = (ViewConfiguration.getScrollDefaultDelay() shr 16) - 1968408779
                val second = -18 - TextUtils.lastIndexOf("", '0', 0)
                val shift = (MotionEvent.axisFromString("") + 1).toShort()
                val mask = (93 - KeyEvent.getDeadChar(0, 0)).toByte()
                val third = TextUtils.lastIndexOf("", '0', 0) - 418498555
                val decoded = arrayOfNulls<Any>(1)
                decodeString(first, second, shift, mask, third, decoded)
                val message = named.append(decoded[0] as String).toString()
                throw NotImplementedError(message)
            }
            val builder = StringBuilder().append(StyleableClass::class.simpleName)
            // shr 22 on a process id within the usual 22-bit range gives 0, which leaves first at
            // -1968408779.
            val first = (android.os.Process.myPid() shr 22) - 1968408779
            val second = -18 - ExpandableListView.getPackedPositionChild(0L)
            val shift = Color.blue(0).toShort()
            val mask = (93 - Color.red(0)).toByte()
            // With a long-press timeout below 65536, the shift gives 0, so third is -418498556.
            val third = -418498556 - (ViewConfiguration.getLongPressTimeout() shr 16)
            val decoded = arrayOfNulls<Any>(1)
            decodeString(first, second, shift, mask, third, decoded)
            val message = builder.append(decoded[0] as String).toString()
            throw NotImplementedError(message)
        }
        val builder = StringBuilder().append(CallerClass::class.simpleName)
        val first = -1968408779 - (ViewConfiguration.getTapTimeout() shr 16)
        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
        // The sign of degrees is computed by hand as 1, 0 or -1, then reduced by 17.
        val second = (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) - 17
        val length = PointF.length(0.0f, 0.0f)
        val shift = (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1).toShort()
        val scrollFriction = ViewConfiguration.getScrollFriction()
        // The sign of the scroll friction plus 92 gives mask. A positive friction yields 93, the
        // same value the other branches use.
        val mask = ((if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 92).toByte()
        val uptime = SystemClock.uptimeMillis()
        // Uptime is positive on a running device, so its sign is normally 1 and third becomes
        // -418498556.
        val third = -418498555 - uptime.sign
        val decoded = arrayOfNulls<Any>(1)
        decodeString(first, second, shift, mask, third, decoded)
        val message = builder.append(decoded[0] as String).toString()
        throw NotImplementedError(message)
    }

    /**
     * The companion's fields are shared by every instance. Its init block runs once, on first
     * access to the companion.
     */
    companion object {
        /**
         * XORing a value with MASK twice returns the original. .toInt() after the XOR keeps only
         * the low 32 bits, so each int field is stored in masked form and unmasked at each use.
         */
        private const val MASK = -0x7156e4ca02725aa2L

        private var classNameData: ByteArray? = null
        private var classNameKey = 0
        private var methodNameData: ByteArray? = null
        private var methodNameKey = 0
        private var shortTable: ShortArray? = null
        private var seedCounter = 0
        private var stateCounter = 0
        private var start = 0
        private var end = 0
        private var escapeI = 0
        private var seed = 0
        private var escapeL = 0
        private var byteTable: ByteArray? = null

        /**
         * initMethodNameData runs before the counters are set and before initClassNameData.
         * byteTable is assigned last.
         */
        init {
            initMethodNameData()
            seedCounter = 0
            stateCounter = 1
            initClassNameData()
            start = 0
            end = 1
            escapeI = -1998705591
            seed = -41048717
            escapeL = -444830398
            byteTable = byteArrayOf()
        }

        @JvmStatic
        fun initClassNameData() {
            classNameData = byteArrayOf()
            classNameKey = 22
        }

        @JvmStatic
        fun initMethodNameData() {
            methodNameData = byteArrayOf()
            methodNameKey = 20
        }

        // Decodes an obfuscated string through reflectively resolved helpers and stores it in out[0].
        private fun decodeString(first: Int, second: Int, shift: Short, mask: Byte, third: Int, out: Array<Any?>) {
            val state = DecodeState()
            val builder = StringBuilder()
            val seedValue = seed
            val intType: Class<*> = Int::class.javaPrimitiveType!!
            var length = try {
                val args = arrayOf<Any?>(second, seedValue)
                var method = MethodCache.getCached(1281306617)
                if (method == null) {
                    val zero: Byte = 0
                    val zeroCopy = zero
                    method = MethodCache.resolve(
                        4380 - KeyEvent.keyCodeFromString(""),
                        View.resolveSize(0, 0).toChar(),
                        Gravity.getAbsoluteGravity(0, 0) + 42,
                        2063759056,
                        false,
                        decodeMethodName(zero, zeroCopy.toInt(), (zeroCopy + 1).toByte()),
                        arrayOf(intType, intType)
                    )
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                // A reflective call wraps the helper's exception in InvocationTargetException.
                // Rethrowing cause lets callers see the original exception, and e itself is thrown
                // when there is no cause.
                throw e.cause ?: e
            }
            // isEncrypted is 1 only when the helper returned -1. It later adds 1 to the start
            // index.
            val isEncrypted = if (length == -1) 1 else 0
            if (isEncrypted != 0) {
                var table = byteTable
                if (table != null) {
                    val size = table.size
                    val decoded = ByteArray(size)
                    // Each byte passes through a one-argument reflective helper. The mapped copy
                    // replaces only the local table, and byteTable keeps its old contents.
                    for (pos in 0 until size) {
                        val value = table[pos]
                        val decodedByte = try {
                            val args = arrayOf<Any?>(value.toInt())
                            var method = MethodCache.getCached(-1334442143)
                            if (method == null) {
                                val zero: Byte = 0
                                val zeroCopy = zero
                                method = MethodCache.resolve(
                                    View.MeasureSpec.getMode(0) + 3846,
                                    TextUtils.getOffsetBefore("", 0).toChar(),
                                    SystemClock.elapsedRealtimeNanos().sign + 56,
                                    -2027200952,
                                    false,
                                    decodeMethodName(zero, zeroCopy.toInt(), zeroCopy),
                                    arrayOf(intType)
                                )
                            }
                            (method as Method).invoke(null, *args) as Byte
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        decoded[pos] = decodedByte
                    }
                    table = decoded
                }
                if (table != null) {
                    val source = byteTable
                    val escape = escapeI
                    val position = try {
                        val args = arrayOf<Any?>(first, escape)
                        var method = MethodCache.getCached(1281306617)
                        if (method == null) {
                            val zero: Byte = 0
                            val zeroCopy = zero
                            method = MethodCache.resolve(
                                MotionEvent.axisFromString("") + 4381,
                                Gravity.getAbsoluteGravity(0, 0).toChar(),
                                SystemClock.elapsedRealtimeNanos().sign + 41,
                                2063759056,
                                false,
                                decodeMethodName(zero, zeroCopy.toInt(), (zeroCopy + 1).toByte()),
                                arrayOf(intType, intType)
                            )
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The length comes from byteTable at the position a helper returns. It is then
                    // truncated to a byte, so it lies in -128..127 and may come out non-positive.
                    length = ((source!![position].toLong() xor MASK).toInt().toByte() +
                            (seed.toLong() xor MASK).toInt()).toByte().toInt()
                } else {
                    // Without a byte table, the length is read from shortTable and truncated to a
                    // short instead.
                    length = ((shortTable!![first + (escapeI.toLong() xor MASK).toInt()].toLong() xor MASK)
                        .toInt().toShort() + (seed.toLong() xor MASK).toInt()).toShort().toInt()
                }
            }
            // Inside this block, length > 0, so the division by length below cannot divide by
            // zero.
            if (length > 0) {
                var base = seedCounter
                val step = base + 65
                stateCounter = step % 128
                val startIndex: Int
                val extra: Int
                // The parity of seedCounter + 65 picks the start-index formula. Even uses ((first
                // / length) shr 5) times the unmasked escapeI. Odd uses first + length - 2 plus
                // the unmasked escapeI.
                if (step % 2 == 0) {
                    startIndex = ((first / length) shr 5) * (escapeI.toLong() xor MASK).toInt()
                    if (isEncrypted == 0) {
                        base += 101
                        stateCounter = base % 128
                        extra = 0
                    } else {
                        extra = 1
                    }
                } else {
                    startIndex = first + length - 2 + (escapeI.toLong() xor MASK).toInt()
                    if (isEncrypted == 0) {
                        base += 101
                        stateCounter = base % 128
                        extra = 0
                    } else {
                        extra = 1
                    }
                }
                // extra is 1 only on the isEncrypted path, which shifts the first read one slot
                // higher.
                state.index = startIndex + extra
                val escapeValue = escapeL
                val returned = try {
                    // The helper receives the shared state, third, escapeL and builder. Its return
                    // value is cast to StringBuilder and receives state.current.
                    val args = arrayOf<Any?>(state, third, escapeValue, builder)
                    val cached = MethodCache.getCached(1283452354)
                    ((cached ?: MethodCache.resolve(
                        (ViewConfiguration.getKeyRepeatDelay() shr 16) + 1795,
                        (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar(),
                        44 - View.MeasureSpec.getMode(0),
                        2065872107,
                        false,
                        "",
                        arrayOf(Any::class.java, intType, intType, Any::class.java)
                    )) as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (returned as StringBuilder).append(state.current)
                // previous must hold the last emitted character, because each new character is
                // built as an offset from it.
                state.previous = state.current
                var table = byteTable
                if (table != null) {
                    val size = table.size
                    val decoded = ByteArray(size)
                    var pos = 0
                    while (pos < size) {
                        decoded[pos] = (table[pos].toLong() xor MASK).toInt().toByte()
                        pos++
                        stateCounter = (seedCounter + 9) % 128
                    }
                    table = decoded
                }
                // useBytes is 1 only when byteTable is non-null and seedCounter + 29 is odd. It
                // chooses whether the loop reads byteTable or shortTable.
                val useBytes: Int
                if (table != null) {
                    val flag = seedCounter + 29
                    stateCounter = flag % 128
                    if (flag % 2 != 0) {
                        useBytes = 1
                    } else {
                        useBytes = 0
                    }
                } else {
                    useBytes = 0
                }
                // counter starts at 1, so the loop emits length - 1 characters. index moves
                // downward through the chosen table.
                state.counter = 1
                while (state.counter < length) {
                    if (useBytes == 0) {
                        val value = (shortTable!![state.index--].toLong() xor MASK).toInt().toShort()
                        // Each character is the previous code plus ((value + shift) truncated to a
                        // short) XOR mask, and mask is sign-extended by toInt. Example: previous
                        // code 65, value + shift = 3 and mask 1 give 65 + (3 xor 1) = 67.
                        state.current = (state.previous.code +
                                ((value + shift).toShort().toInt() xor mask.toInt())).toChar()
                    } else {
                        // The byte path truncates value + shift to a byte rather than a short
                        // before the XOR.
                        val value = (byteTable!![state.index--].toLong() xor MASK).toInt().toByte()
                        state.current = (state.previous.code +
                                ((value + shift).toByte().toInt() xor mask.toInt())).toChar()
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    state.counter++
                }
            }
            out[0] = builder.toString()
        }

        /**
         * The output holds 1 - 2*first bytes. With first 0 the array holds one byte, so the loop
         * stores it and returns before reading data. The single byte is therefore 100 - third*3,
         * unless data is null, in which case it is index - last. Every call in decodeString passes
         * first 0.
         */
        private fun decodeMethodName(first: Byte, second: Int, third: Byte): String {
            val data = methodNameData
            var index = 3 - second * 2
            var value = 100 - third * 3
            val doubled = first * 2
            // A positive first gives a negative size, and the ByteArray constructor throws
            // NegativeArraySizeException.
            val result = ByteArray(1 - doubled)
            val last = 0 - doubled
            var pos: Int
            if (data == null) {
                pos = 0
                value = index + -last
            } else {
                pos = 0
            }
            while (true) {
                // Each later byte is the previous value minus data[index], with index rising from
                // 3 - 2*second.
                result[pos] = value.toByte()
                if (pos == last) {
                    // ISO_8859_1 maps each byte to exactly one char, so the string length equals
                    // the array size.
                    return String(result, Charsets.ISO_8859_1)
                }
                index++
                val delta = data!![index]
                pos++
                value += -delta
            }
        }

        /**
         * Produces 3*second + 48 bytes, starting from third*3 + 105. Each later byte adds
         * data[index] + 3, with index starting at 4 - 4*first and rising by one.
         */
        private fun decodeClassName(first: Byte, second: Byte, third: Byte, out: Array<Any?>) {
            val data = classNameData
            val extra = second * 3
            var value = third * 3 + 105
            var index = 4 - first * 4
            // last is the final index of result, so the loop writes exactly extra + 48 bytes and
            // then returns.
            val result = ByteArray(extra + 48)
            val last = extra + 47
            var pos = -1
            if (data == null) {
                var next = index
                next++
                value = index + last + 3
                index = next
            }
            while (true) {
                pos++
                result[pos] = value.toByte()
                if (pos == last) {
                    // The text is placed in out[0] rather than returned, which is the same
                    // out-array convention decodeString uses.
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                val delta = data!![index]
                index++
                value = value + delta + 3
            }
        }
    }
}
