/*
 * Registers the capture services in ServiceLocator. inject puts the flow controller, step
 * controller and BiometricService under this module's scope string, and puts
 * MessageAcknowledgementHolder and ImageCaptureCallback in global entries. The two private
 * factories keep a reference to the module, so their create resolves the BiometricService under
 * the same scope and wraps it in a controller. Resolution chains through the registered providers:
 * a controller needs the scoped service, ExclusionRectsProvider needs the global callback and
 * holder, and CallbackFactory needs a CallbackTarget from ServiceLocator. A failed lookup at any
 * step ends in NotImplementedError, whose suffix comes from that factory's own decrypt.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method
import kotlin.jvm.internal.Lambda

/**
 * scope keys every scoped registration made in inject. Both factories pass it back to
 * resolveScoped, so they find the BiometricService registered by the same module.
 */
class ScopedCaptureModule(private val scope: String) : InjectionModule {

    /**
     * The scoped controller entries get new factory objects bound to this module. The
     * BiometricService entry and both global entries reuse the shared INSTANCE objects.
     */
    override fun inject() {
        ServiceLocator.registerScoped(scope, BiometricFlowController::class, FlowControllerFactory(this))
        ServiceLocator.registerScoped(scope, BiometricStepController::class, StepControllerFactory(this))
        ServiceLocator.registerScoped(scope, BiometricService::class, ExclusionRectsProvider.INSTANCE)
        ServiceLocator.register(MessageAcknowledgementHolder::class, RectsRequestFactory.INSTANCE)
        ServiceLocator.register(ImageCaptureCallback::class, CallbackFactory.INSTANCE)
    }

    /**
     * The factory holds the module only to read its scope when create runs.
     */
    private class FlowControllerFactory(private val module: ScopedCaptureModule) :
        Lambda<BiometricFlowController>(0), () -> BiometricFlowController {

        /**
         * invokeCounter is only ever set to 0 in init, so invokeCounterNext becomes 87 and then 95
         * on every call. The controller does not depend on these counters.
         */
        override fun invoke(): BiometricFlowController {
            invokeCounterNext = (invokeCounter + 87) % 128
            val controller = create()
            invokeCounterNext = (invokeCounter + 95) % 128
            return controller
        }

        fun create(): BiometricFlowController {
            // resolveScoped receives an array of the service class and the scope, two fixed ints,
            // and the current time cut to Int. The truncation keeps the low 32 bits, so that value
            // can be negative.
            val found = ServiceLocator.resolveScoped(
                arrayOf<Any>(BiometricService::class, module.scope),
                -608924183, 608924183, System.currentTimeMillis().toInt()
            )
            if (found != null) {
                // The cast assumes the scoped entry holds a BiometricService; any other type
                // throws ClassCastException.
                val service = found as BiometricService
                return BiometricFlowController(service)
            }
            val builder = StringBuilder().append(BiometricService::class.simpleName)
            // seed is 46399 plus getDeadChar(0, 0). decrypt stores it in state.seed before the
            // first per-char call.
            val seed = KeyEvent.getDeadChar(0, 0) + 46399
            val out = arrayOfNulls<Any>(1)
            decrypt("", seed, out)
            val message = builder.append(out[0] as String?).toString()
            throw NotImplementedError(message)
        }

        companion object {
            /**
             * Read by decodeName. initNameTable sets an empty array before any decoding.
             */
            private var nameBytes: ByteArray? = null
            private var nameSeed = 0
            private var decryptCounter = 0
            private var decryptCounterNext = 0
            private var invokeCounter = 0
            private var invokeCounterNext = 0
            /**
             * Combined with a fixed mask and XORed into every per-char value. Changing either
             * constant alone changes the decoded text.
             */
            private var decryptKey = 0L

            /**
             * Sets the table, counters and key before any decode; this factory has no INSTANCE, so
             * each registration gets its own object.
             */
            init {
                initNameTable()
                decryptCounter = 0
                decryptCounterNext = 1
                invokeCounter = 0
                invokeCounterNext = 1
                decryptKey = -1717592675997874757L
            }

            // Decodes an obfuscated message; each character step runs through methods resolved by MethodCache.
            private fun decrypt(s: String?, seed: Int, out: Array<Any?>) {
                val chars = (if (s != null) s.toCharArray() else s) as CharArray
                // state.seed is set before the first per-char call, so the reflected methods see
                // it from the first char on.
                val state = LongCipherState()
                state.seed = seed
                val length = chars.size
                val values = LongArray(length)
                state.index = 0
                // First pass: turns each input char into a Long through a reflected method, and
                // stores the unmasked value at the same index.
                while (true) {
                    val index = state.index
                    if (index >= chars.size) {
                        break
                    }
                    decryptCounterNext = (decryptCounter + 55) % 128
                    val c = chars[index]
                    // The per-char method takes (char code, state, state) and returns a Long. Its
                    // output can depend on state.seed and anything earlier calls stored in state.
                    val value = try {
                        val args = arrayOfNulls<Any>(3)
                        args[2] = state
                        args[1] = state
                        args[0] = c.code
                        var method = MethodCache.lookup(513406987)
                        if (method == null) {
                            // The signs of getMinVolume() and complexToFloat(0) fold into
                            // methodIndex and methodMark as -1, 0 or 1 offsets from the fixed
                            // bases.
                            val minVolume = AudioTrack.getMinVolume()
                            val methodIndex = 1953 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)
                            val complexToFloat = TypedValue.complexToFloat(0)
                            val methodMark = (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1).toChar()
                            val methodLength = (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 38
                            // decodeName receives seed 0, count 0 and offset -1. With count 0 it
                            // returns one byte without reading nameBytes.
                            val b: Byte = 0
                            val b1: Byte = b
                            method = MethodCache.resolve(
                                methodIndex, methodMark, methodLength, 700752162, false,
                                decodeName(b, b1.toShort(), (b1 - 1).toByte().toInt()),
                                arrayOf<Class<*>?>(Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, *args) as Long
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    values[index] = value xor (decryptKey xor 0x918ac38e54b87c1L)
                    // The step method receives state twice and is relied on to advance
                    // state.index; no other code in this loop moves the cursor.
                    try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = state
                        args[0] = state
                        // Both passes look up key 540935024, so after the first resolve the second
                        // pass reuses the same step Method even though its resolve arguments are
                        // built from other platform calls.
                        var method = MethodCache.lookup(540935024)
                        if (method == null) {
                            val methodIndex = 1794 - TextUtils.indexOf("", '0', 0)
                            val methodMark = (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar()
                            val threadTime = SystemClock.currentThreadTimeMillis()
                            // For any thread time of 0 or more, the sign mapping gives 1, so
                            // methodLength is 44.
                            method = MethodCache.resolve(
                                methodIndex, methodMark,
                                (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) + 43,
                                392387161, false, "", arrayOf<Class<*>?>(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                // Second pass: state.index restarts at 0, and each Long becomes a Char by keeping
                // its low 16 bits, so 0x12345L yields char code 0x2345.
                val result = CharArray(length)
                state.index = 0
                while (true) {
                    val index = state.index
                    if (index >= chars.size) {
                        // The string is stored and the method returns as soon as the cursor
                        // reaches the input length.
                        out[0] = String(result)
                        return
                    }
                    result[index] = values[index].toInt().toChar()
                    try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = state
                        args[0] = state
                        var method = MethodCache.lookup(540935024)
                        if (method == null) {
                            val methodIndex = 1795 - (ViewConfiguration.getFadingEdgeLength() shr 16)
                            val uptimeMillis = SystemClock.uptimeMillis()
                            val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                            // A positive uptime gives methodMark 0. A zero packed position gives
                            // methodLength 44, the same as the first pass.
                            method = MethodCache.resolve(
                                methodIndex,
                                ((if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) - 1).toChar(),
                                (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) + 44,
                                392387161, false, "", arrayOf<Class<*>?>(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The counter update runs once per char and does not touch the output.
                    decryptCounterNext = (decryptCounter + 125) % 128
                }
            }

            // Builds the name argument passed to MethodCache.resolve from nameBytes.
            private fun decodeName(seed: Byte, count: Short, offset: Int): String {
                // value starts at 114 - 2 * seed and adds each later table entry. position begins
                // at offset + 4 and advances before every write.
                var value = 114 - seed * 2
                val last = count * 3
                var position = offset + 4
                val table = nameBytes
                // 3 * count + 1 bytes are built, so count 0 returns one byte on the first pass
                // without reading the table.
                val bytes = ByteArray(last + 1)
                var index: Int
                if (table == null) {
                    // With a null table, value is first raised by last, which is 3 * count.
                    value = last + value
                    index = 0
                } else {
                    index = 0
                }
                while (true) {
                    position++
                    bytes[index] = value.toByte()
                    val next = index + 1
                    if (index == last) {
                        return String(bytes, Charsets.ISO_8859_1)
                    }
                    value += table!![position]
                    index = next
                }
            }

            /**
             * Called first in init so decodeName sees a non-null table.
             */
            fun initNameTable() {
                nameBytes = byteArrayOf()
                nameSeed = 185
            }
        }
    }

    /**
     * Same shape as FlowControllerFactory, but wraps the scoped service in a
     * BiometricStepController, and its decrypt uses a table-based scheme.
     */
    private class StepControllerFactory(private val module: ScopedCaptureModule) :
        Lambda<BiometricStepController>(0), () -> BiometricStepController {

        /**
         * invokeCounter stays 0 after init, so invokeCounterNext is set to 87 and then 89 on each
         * call.
         */
        override fun invoke(): BiometricStepController {
            invokeCounterNext = (invokeCounter + 87) % 128
            val controller = create()
            invokeCounterNext = (invokeCounter + 89) % 128
            return controller
        }

        fun create(): BiometricStepController {
            // Uses the same scope array and fixed ints as the flow factory, so both controllers
            // are built on the BiometricService resolved for this scope.
            val found = ServiceLocator.resolveScoped(
                arrayOf<Any>(BiometricService::class, module.scope),
                -608924183, 608924183, System.currentTimeMillis().toInt()
            )
            if (found != null) {
                val service = found as BiometricService
                return BiometricStepController(service)
            }
            val builder = StringBuilder().append(BiometricService::class.simpleName)
            // mixChar is 50978 plus the high bits of the minimum fling velocity, and is XORed into
            // the first mix char. tableShift is added to the third table char.
            val mixChar = ((ViewConfiguration.getMinimumFlingVelocity() shr 16) + 50978).toChar()
            val tableShift = ViewConfiguration.getLongPressTimeout() shr 16
            val out = arrayOfNulls<Any>(1)
            // The message, mix key and table go in as strings, followed by the two adjustments.
            // The decoded text comes back through out[0].
            decrypt("", "", mixChar, tableShift, "", out)
            val message = builder.append(out[0] as String?).toString()
            throw NotImplementedError(message)
        }

        companion object {
            private var nameBytes: ByteArray? = null
            private var nameSeed = 0
            private var decryptCounter = 0
            private var decryptCounterNext = 0
            private var invokeCounter = 0
            private var invokeCounterNext = 0
            /**
             * The three keys are each XORed with one fixed mask before being folded into every
             * output char.
             */
            private var longKey = 0L
            private var intKey = 0
            private var charKey = '\u0000'

            /**
             * Sets the table, counters and three keys before any decode can run.
             */
            init {
                initNameTable()
                decryptCounter = 0
                decryptCounterNext = 1
                invokeCounter = 0
                invokeCounterNext = 1
                longKey = 6905210535238000237L
                intKey = -1655775142
                charKey = '\u5e6d'
            }

            // Decodes an obfuscated message with a keyed character table; table updates run through MethodCache.
            private fun decrypt(
                input: String?,
                mixKey: String?,
                mixChar: Char,
                tableShift: Int,
                table: String?,
                out: Array<Any?>
            ) {
                // Table, mix key and input are turned into char arrays. A null for any of them
                // fails its CharArray cast.
                val tableSource = (if (table != null) {
                    decryptCounterNext = (decryptCounter + 125) % 128
                    table.toCharArray()
                } else {
                    table
                }) as CharArray
                val mixSource = (if (mixKey != null) {
                    val chars = mixKey.toCharArray()
                    decryptCounter = (decryptCounterNext + 33) % 128
                    chars
                } else {
                    mixKey
                }) as CharArray
                val inputChars = (if (input != null) input.toCharArray() else input) as CharArray
                val state = StreamCipherState()
                val mixLength = mixSource.size
                val mixChars = CharArray(mixLength)
                val tableLength = tableSource.size
                val tableChars = CharArray(tableLength)
                // Working copies keep the in-place updates below from reaching the source arrays.
                System.arraycopy(mixSource, 0, mixChars, 0, mixLength)
                System.arraycopy(tableSource, 0, tableChars, 0, tableLength)
                // These two edits assume mixKey has at least one char and table at least three.
                mixChars[0] = (mixChars[0].code xor mixChar.code).toChar()
                tableChars[2] = (tableChars[2].code + tableShift.toChar().code).toChar()
                val inputLength = inputChars.size
                val result = CharArray(inputLength)
                state.index = 0
                // Unlike the other decoders here, this loop moves state.index itself at the bottom
                // of each step.
                while (state.index < inputLength) {
                    decryptCounterNext = (decryptCounter + 23) % 128
                    val intType = Int::class.javaPrimitiveType
                    // tableIndex comes from a reflected method that reads state and picks the
                    // table slot for this step.
                    val tableIndex = try {
                        val args = arrayOf<Any?>(state)
                        var method = MethodCache.lookup(1350754391)
                        if (method == null) {
                            val methodIndex = (ViewConfiguration.getLongPressTimeout() shr 16) + 3952
                            val methodMark = View.getDefaultSize(0, 0).toChar()
                            val methodLength = 42 - KeyEvent.getDeadChar(0, 0)
                            val b: Byte = 0
                            val b1 = (b + 1).toByte()
                            method = MethodCache.resolve(
                                methodIndex, methodMark, methodLength, 1742715262, false,
                                decodeName(b, b1, (b1 - 1).toByte()), arrayOf<Class<*>?>(Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // mixIndex comes from a second reflected method on state. It picks the mix
                    // slot updated at the end of the step.
                    val mixIndex = try {
                        val args = arrayOf<Any?>(state)
                        var method = MethodCache.lookup(-310638235)
                        if (method == null) {
                            val elapsed = SystemClock.elapsedRealtimeNanos()
                            val methodIndex = 3904 - (if (elapsed < 0L) -1 else if (elapsed == 0L) 0 else 1)
                            val methodMark = (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar()
                            val methodLength = (KeyEvent.getMaxKeyCode() shr 16) + 49
                            // The first table byte supplies both decodeName's seed and its offset,
                            // given as b - 3, with count 0.
                            val b = nameBytes!![0]
                            method = MethodCache.resolve(
                                methodIndex, methodMark, methodLength, -635350964, false,
                                decodeName(0, b, (b - 3).toByte()), arrayOf<Class<*>?>(Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // mixed indexes with state.index % 4, so mixChars needs at least four entries
                    // and only those four take part here.
                    val mixed = mixChars[state.index % 4].code * 32718
                    val tableChar = tableChars[tableIndex]
                    // This call passes state, mixed and the table char, and returns nothing. It is
                    // the only place in this loop where state can pick up the value read later as
                    // state.current.
                    try {
                        val args = arrayOfNulls<Any>(3)
                        args[2] = tableChar.code
                        args[1] = mixed
                        args[0] = state
                        var method = MethodCache.lookup(468741255)
                        if (method == null) {
                            val methodIndex = (ViewConfiguration.getTouchSlop() shr 8) + 3164
                            val scrollFriction = ViewConfiguration.getScrollFriction()
                            val methodMark =
                                (25758 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)).toChar()
                            // makeMeasureSpec(0, 0) packs size 0 with mode 0, giving 0, so
                            // methodLength is 102.
                            val methodLength = 102 - View.MeasureSpec.makeMeasureSpec(0, 0)
                            val b: Byte = 0
                            val b1: Byte = b
                            method = MethodCache.resolve(
                                methodIndex, methodMark, methodLength, 749548974, false,
                                decodeName(b, b1, b1), arrayOf<Class<*>?>(Any::class.java, intType, intType)
                            )
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The swap method receives the mix value at mixIndex times 32718 plus the
                    // table char at tableIndex, and returns the new table char.
                    val mixedNext = mixChars[mixIndex].code * 32718
                    val tableCharNext = tableChars[tableIndex]
                    val swapped = try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = tableCharNext.code
                        args[0] = mixedNext
                        var method = MethodCache.lookup(-894969560)
                        if (method == null) {
                            val methodIndex = Process.getGidForName("") + 3847
                            val methodMark = Color.blue(0).toChar()
                            val methodLength = 56 - ImageFormat.getBitsPerPixel(0)
                            val b: Byte = 0
                            val b1 = (b + 2).toByte()
                            method = MethodCache.resolve(
                                methodIndex, methodMark, methodLength, -33914879, false,
                                decodeName(b, b1, (b1 - 2).toByte()), arrayOf<Class<*>?>(intType, intType)
                            )
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The swapped char goes into tableChars and state.current into mixChars, both
                    // at mixIndex, so later steps read the updated arrays.
                    tableChars[mixIndex] = swapped
                    val current = state.current
                    mixChars[mixIndex] = current
                    val index = state.index
                    // Each output char is state.current XOR the input char XOR three unmasked
                    // keys. The masked intKey is cut to 32 bits, the masked charKey to 16 bits,
                    // and the final toInt().toChar() keeps the low 16 bits.
                    result[index] = (current.code.toLong() xor inputChars[index].code.toLong() xor
                        (longKey xor 0x5fd43c657c255e6dL) xor
                        (intKey.toLong() xor 0x5fd43c657c255e6dL).toInt().toLong() xor
                        (charKey.code.toLong() xor 0x5fd43c657c255e6dL).toInt().toChar().code.toLong()).toInt().toChar()
                    state.index = index + 1
                }
                val decoded = String(result)
                // Updates the counter once after the whole message has been decoded.
                decryptCounterNext = (decryptCounter + 25) % 128
                out[0] = decoded
            }

            // Builds the name argument passed to MethodCache.resolve from nameBytes.
            private fun decodeName(count: Byte, seed: Byte, offset: Byte): String {
                // value starts at 106 - seed and subtracts later table entries. The output has 2 *
                // count + 1 bytes, and position starts at 4 * offset + 4.
                var value = 106 - seed
                val length = count * 2 + 1
                var position = offset * 4 + 4
                val table = nameBytes
                val bytes = ByteArray(length)
                var index: Int
                // A null table negates value and adds length, and skips one table position, before
                // the first write.
                if (table == null) {
                    value = -value + length
                    position++
                    index = 0
                } else {
                    index = 0
                }
                while (true) {
                    val next = index + 1
                    bytes[index] = value.toByte()
                    // The loop ends as soon as the byte just written is the last, so count 0
                    // returns one byte and never reads the table.
                    if (next == length) {
                        return String(bytes, Charsets.ISO_8859_1)
                    }
                    value = -table!![position] + value
                    position++
                    index = next
                }
            }

            /**
             * Runs first in init, so decodeName and the nameBytes!! read in decrypt find a
             * non-null array.
             */
            fun initNameTable() {
                nameBytes = byteArrayOf()
                nameSeed = 88
            }
        }
    }
}
