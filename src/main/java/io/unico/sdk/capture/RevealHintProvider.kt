/*
 * Supplies RevealHintService instances as the zero-argument factory that CaptureStarter registers.
 * invoke delegates to createHint, which wraps a registered RevealHintDependency in a
 * DefaultRevealHintService. Without that dependency, createHint throws NotImplementedError with a
 * message partly produced by decryptString. decryptString passes each input char to a method found
 * in MethodCache by numeric id and combines the returned long with cipherKey. It then invokes a
 * second cached method on its ErrorBio state before reading the next position; both methods are
 * resolved reflectively when the cache has no entry. The slot and state counters are shared
 * mutable fields that change on every call, and the init block sets the keys and the starting
 * stateB.
 */
package io.unico.sdk.capture

import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method
import kotlin.math.sign

internal object RevealHintProvider : () -> Any {
    private var encodedBytes: ByteArray? = null
    private var seed: Int = 0
    /**
     * Never used directly: each char's value is combined with this key after it is masked or xored
     * with a fixed constant.
     */
    private var cipherKey: Long = 0L
    private var slotA: Int = 0
    private var slotB: Int = 1
    private var stateA: Int = 0
    private var stateB: Int = 1

    init {
        initKeys()
        initCipherKey()
        // With stateA at 0 this sets stateB to 101.
        stateB = (stateA + 43 + 58) % 128
    }

    /**
     * Initializes the cipher key.
     */
    @JvmStatic
    fun initCipherKey() {
        cipherKey = 8521419361233872157L
    }

    /**
     * Decodes [input] with [key] through reflectively resolved methods.
     *
     * @param input The string to decode.
     * @param key The key to initialize the decoding state.
     * @param output Array that receives the decoded string at index 0.
     */
    private fun decryptString(input: String?, key: Int, output: Array<Any?>) {
        // A null input fails the non-null cast to CharArray, so only non-null strings pass this
        // point; slotB is updated only on that path.
        val charArray = (if (input != null) {
            slotB = (slotA + 21) % 128
            input.toCharArray()
        } else {
            input
        }) as CharArray
        // ErrorBio holds the key and the current position, and it is passed as the object
        // arguments to both reflected methods.
        val errorBio = ErrorBio()
        errorBio.key = key
        val length = charArray.size
        // Holds one transformed value per input char until the second phase turns them into
        // characters.
        val longArray = LongArray(length)
        errorBio.position = 0
        lateinit var error: Throwable
        scan@ while (true) {
            val currentPos = errorBio.position
            // Once the position passes the last char, the second phase resets the position to 0
            // and converts longArray into the output string.
            if (currentPos >= charArray.size) {
                val mappedCharArray = CharArray(length)
                errorBio.position = 0
                while (true) {
                    val mappedPos = errorBio.position
                    if (mappedPos >= charArray.size) {
                        output[0] = String(mappedCharArray)
                        return
                    }
                    // toInt keeps the low 32 bits and toChar then keeps the low 16 bits of each
                    // value.
                    mappedCharArray[mappedPos] = longArray[mappedPos].toInt().toChar()
                    try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = errorBio
                        args[0] = errorBio
                        // The advance method is looked up by this id. On a miss it is resolved
                        // with a two-Object parameter list and receives errorBio in both places.
                        var method = MethodCache.find(540935024)
                        if (method == null) {
                            val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                            method = MethodCache.resolve(
                                elapsedCpuTime.sign + 1794,
                                (MotionEvent.axisFromString("") + 1).toChar(),
                                44 - (ViewConfiguration.getWindowTouchSlop() shr 8), 392387161, false, "",
                                arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        // Any throwable from resolving or invoking the method ends the scan. After
                        // the loop, its cause is rethrown if it has one.
                        error = e
                        break@scan
                    }
                }
            }
            // The parity of slotA + 81 chooses how the key is applied. For example, slotA at 0
            // gives 81, parity 1, and the xor branch.
            val next = slotA + 81
            slotB = next % 128
            val parity = next % 2
            val intType = Int::class.java
            if (parity == 0) {
                val ch = charArray[currentPos]
                val value: Long = try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = errorBio
                    args[1] = errorBio
                    // The char code is passed as an Int, matching the int parameter type given to
                    // resolve on a cache miss.
                    args[0] = ch.code
                    var method = MethodCache.find(513406987)
                    if (method == null) {
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        val first = 1954 - elapsedRealtime.sign
                        val second = View.MeasureSpec.makeMeasureSpec(0, 0).toChar()
                        val third = TextUtils.indexOf("", "", 0) + 38
                        val zero: Byte = 0
                        val minusOne = (zero - 1).toByte()
                        method = MethodCache.resolve(
                            first,
                            second, third, 700752162, false,
                            decodeName(zero.toInt(), minusOne.toShort(), (minusOne + 1).toByte().toInt()),
                            arrayOf<Class<*>>(intType, Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    error = e
                    break@scan
                }
                // Combines the returned value with the key by bitwise AND, after masking the key
                // with the same constant the other branch xors in.
                longArray[currentPos] = value and (cipherKey and 0x918ac38e54b87c1L)
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = errorBio
                    args[0] = errorBio
                    var method = MethodCache.find(540935024)
                    if (method == null) {
                        method = MethodCache.resolve(
                            1795 - ExpandableListView.getPackedPositionType(0L),
                            View.resolveSizeAndState(0, 0, 0).toChar(),
                            44 - (ViewConfiguration.getDoubleTapTimeout() shr 16), 392387161, false, "",
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, *args)
                    // The loop reads errorBio.position again at the top, so the scan advances only
                    // as far as the invoked method moves that position.
                    continue@scan
                } catch (e: Throwable) {
                    error = e
                }
            } else {
                val ch = charArray[currentPos]
                val value: Long = try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = errorBio
                    args[1] = errorBio
                    args[0] = ch.code
                    var method = MethodCache.find(513406987)
                    if (method == null) {
                        val first = ExpandableListView.getPackedPositionGroup(0L) + 1953
                        val second = (MotionEvent.axisFromString("") + 1).toChar()
                        val third = 38 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
                        val zero: Byte = 0
                        val minusOne = (zero - 1).toByte()
                        method = MethodCache.resolve(
                            first,
                            second, third, 700752162, false,
                            decodeName(zero.toInt(), minusOne.toShort(), (minusOne + 1).toByte().toInt()),
                            arrayOf<Class<*>>(intType, Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    error = e
                    break@scan
                }
                // Combines the returned value with cipherKey xored with the fixed constant, using
                // xor.
                longArray[currentPos] = value xor (cipherKey xor 0x918ac38e54b87c1L)
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = errorBio
                    args[0] = errorBio
                    var method = MethodCache.find(540935024)
                    if (method == null) {
                        val first = 1795 - (ViewConfiguration.getScrollBarSize() shr 8)
                        val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        val fractionSign = if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1
                        method = MethodCache.resolve(
                            first,
                            fractionSign.toChar(),
                            MotionEvent.axisFromString("") + 45, 392387161, false, "",
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, *args)
                    continue@scan
                } catch (e: Throwable) {
                    error = e
                }
            }
            // Reached only when the advance call in either branch threw, leaving error set for the
            // rethrow below.
            break@scan
        }
        // Method.invoke wraps exceptions thrown by the target in InvocationTargetException, so
        // rethrowing the cause surfaces the original exception.
        val cause = error.cause
        if (cause != null) {
            throw cause
        }
        throw error
    }

    /**
     * Creates a [RevealHintService] instance.
     *
     * @return A new [RevealHintService] instance.
     */
    override fun invoke(): Any {
        // For example, with stateA at 0 the sum is 79, which is odd, so the hint is returned and
        // stateA becomes (79 + 43) % 128 = 122.
        val next = stateA + 79
        stateB = next % 128
        // When the sum is even, a hint is still built, but NullPointerException is thrown instead
        // of returning it.
        if (next % 2 == 0) {
            createHint()
            throw NullPointerException()
        }
        val result = createHint()
        stateA = (stateB + 43) % 128
        return result
    }

    fun createHint(): RevealHintService {
        // The registry is checked on every call, so a dependency registered after start is still
        // picked up.
        val removedInstanceLookup: Any? = ClassRegistry.lookup(
            RevealHintDependency::class)
        if (removedInstanceLookup != null) {
            // The unchecked cast throws ClassCastException if something other than a
            // RevealHintDependency is registered under that key.
            val dependency = removedInstanceLookup as RevealHintDependency
            return DefaultRevealHintService(dependency)
        }
        val builder = StringBuilder()
            .append(RevealHintDependency::class.simpleName)
        // View.getDefaultSize returns its size argument for an unspecified spec of 0, so the key
        // here is 52639.
        val key = 52639 - View.getDefaultSize(0, 0)
        val output = arrayOfNulls<Any>(1)
        decryptString("",
            key, output)
        val message = builder.append(output[0] as String).toString()
        // NotImplementedError extends Error, not Exception, so handlers that catch only Exception
        // let it pass.
        throw NotImplementedError(message)
    }

    /**
     * Builds a method name from [encodedBytes], starting from values derived from the three arguments.
     */
    private fun decodeName(first: Int, second: Short, third: Int): String {
        // The result has 2 * third + 1 bytes and starts at 114 - 2 * first. With the arguments (0,
        // -1, 0) used above, last is 0, so a single byte is returned before the source is read.
        var index = second + 4
        var current = 114 - first * 2
        val last = third * 2
        val source = encodedBytes
        val result = ByteArray(last + 1)
        var position = -1
        if (source == null) {
            current += -index
            position = -1
        }
        while (true) {
            // The index is incremented before any read, so the first source byte used is at second
            // + 5.
            index++
            position++
            result[position] = current.toByte()
            if (position == last) {
                return String(result, Charsets.ISO_8859_1)
            }
            // Each later byte is the previous value minus the source byte at the index; the value
            // is truncated to a byte when stored.
            current += -source!![index]
        }
    }

    /**
     * Initializes the encoded byte array and seed.
     */
    @JvmStatic
    fun initKeys() {
        // Called from init, so encodedBytes is non-null before decodeName can read it.
        encodedBytes = byteArrayOf()
        seed = 78
    }
}
