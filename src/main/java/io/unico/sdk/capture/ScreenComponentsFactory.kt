/*
 * Builds a ScreenComponents value from four components that a lazily resolved ScreenService
 * returns by name, each requested with ComponentOptions.defaults(). Each name is produced at run
 * time by decodeString. It receives an offset, a length and a key computed from platform calls,
 * reads that slice of the shared charTable, and turns it into a String through methods fetched
 * from MethodCache. When a method is not yet cached, decryptString supplies the name handed to
 * MethodCache.load. All counters, key bytes, the char table and the seed live in the companion, so
 * every factory instance shares them, and its initializer sets them before create can run.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.graphics.PointF
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import java.lang.reflect.Method

/** Builds [ScreenComponents] from the [ScreenService] registered in the [ServiceLocator]. */
class ScreenComponentsFactory {
    /**
     * The ScreenServiceInitializer.INSTANCE lambda runs on the first read of value, and the
     * resolved service is reused on later reads from this factory instance.
     */
    private val screenLazy: Lazy<ScreenService> = lazy(ScreenServiceInitializer.INSTANCE)

    /**
     * Derives the shared stateCounter from stateIndex modulo 128 and then reads the lazy. The
     * first call on this instance therefore triggers service resolution, and later calls reuse the
     * cached service.
     */
    private fun screen(): ScreenService {
        val i = stateIndex + 37
        stateCounter = i % 128
        if (i % 2 == 0) {
            screenLazy.value
            throw NullPointerException()
        }
        return screenLazy.value
    }

    fun create(): ScreenComponents {
        val screen = screen()
        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
        // The sign of the zoom controls timeout minus one gives the slice offset. A positive
        // timeout has sign 1 and gives offset 0, while a zero timeout would give -1.
        val offset = (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) - 1
        // getAbsoluteGravity(0, 0) has no relative bits to resolve and returns 0, so this length
        // is 18.
        val length = Gravity.getAbsoluteGravity(0, 0) + 18
        // A jump tap timeout below 65536 ms shifts down to 0, which makes the key the char with
        // code 19232.
        val key = ((ViewConfiguration.getJumpTapTimeout() shr 16) + 19232).toChar()
        val out = arrayOfNulls<Any>(1)
        decodeString(offset, length, key, out)
        // On normal exit decodeString stores a String in out[0]. intern() then hands getComponent
        // the canonical instance of that name.
        val component = screen.getComponent((out[0] as String).intern(), ComponentOptions.defaults())

        val screen1 = screen()
        val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
        // currentThreadTimeMillis is never below zero, so its comparison with -1 yields 1 and
        // offset1 is 18.
        val offset1 = 19 - (if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1)
        val length1 = TextUtils.getTrimmedLength("") + 28
        // Process IDs below 2^22 shift to 0, so key1 is the char with code 0.
        val key1 = (Process.myPid() shr 22).toChar()
        val out1 = arrayOfNulls<Any>(1)
        decodeString(offset1, length1, key1, out1)
        val component1 = screen1.getComponent((out1[0] as String).intern(), ComponentOptions.defaults())

        val screen2 = screen()
        val scrollFriction = ViewConfiguration.getScrollFriction()
        // Scroll friction is positive, so its sign 1 is subtracted and offset2 becomes 46.
        val offset2 = 47 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)
        // Any maximum drawing cache size below 2^24 shifts to 0, which leaves the length at 15.
        val length2 = 15 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)
        val elapsedRealtime = SystemClock.elapsedRealtime()
        // Elapsed realtime since boot is positive, which gives a sign of 1 and key2 = 62560.
        val key2 = (62561 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1)).toChar()
        val out2 = arrayOfNulls<Any>(1)
        decodeString(offset2, length2, key2, out2)
        val component2 = screen2.getComponent((out2[0] as String).intern(), ComponentOptions.defaults())

        val screen3 = screen()
        // getOffsetAfter on an empty text at offset 0 returns 0, so offset3 is 61.
        val offset3 = TextUtils.getOffsetAfter("", 0) + 61
        val length3 = (ViewConfiguration.getWindowTouchSlop() shr 8) + 14
        val complexToFloat = TypedValue.complexToFloat(0)
        // complexToFloat(0) evaluates to 0.0, so the sign is 0 and key3 is the char with code 0.
        val key3 = (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1).toChar()
        val out3 = arrayOfNulls<Any>(1)
        decodeString(offset3, length3, key3, out3)
        val component3 = screen3.getComponent((out3[0] as String).intern(), ComponentOptions.defaults())

        // The constructor receives the components in the order they were looked up.
        val components = ScreenComponents(component, component1, component2, component3)
        val counter = stateCounter + 13
        // Updates the shared stateIndex, which the next call to screen() reads.
        stateIndex = counter % 128
        if (counter % 2 != 0) {
            throw NullPointerException()
        }
        return components
    }

    companion object {
        /**
         * This array holds the delta bytes that decryptString reads. It must be non-null before
         * any MethodCache miss reaches the `!!` reads in decodeString.
         */
        private var stringKeyBytes: ByteArray? = null
        private var stringKeyOffset: Int = 0
        /**
         * stringCounterA and stringCounterB are counters kept modulo 128, advanced on every
         * character step. Their parity picks a branch in decodeString.
         */
        private var stringCounterA: Int = 0
        private var stringCounterB: Int = 0
        /**
         * stateIndex and stateCounter are advanced by screen() and create() as a modulo-128 pair.
         * They sit in the companion, so all factory instances share them.
         */
        private var stateIndex: Int = 0
        private var stateCounter: Int = 0
        /**
         * decodeString reads this table from offset through offset + length - 1, so those indexes
         * must lie inside it.
         */
        private var charTable: CharArray = charArrayOf()
        /**
         * Passed as the third argument of the per-character decode method, alongside the mixed
         * value, the index and the key.
         */
        private var seedValue: Long = 0L

        /**
         * Runs once when the class loads, before create() can be called. initKeys comes first so
         * that stringKeyBytes is set before decryptString can read it.
         */
        init {
            initKeys()
            stringCounterA = 0
            stringCounterB = 1
            stateIndex = 0
            stateCounter = 1
            charTable = charArrayOf()
            seedValue = -7528019155315416521L
        }

        /** Decodes [length] characters of [charTable] with [key] through reflectively loaded methods into out[0]. */
        private fun decodeString(offset: Int, length: Int, key: Char, out: Array<Any?>) {
            // Works in two passes. The first pass fills values[i] by running character i through
            // two reflective calls (mix, then decode with index, seed and key). The second pass
            // truncates each Long to a char. Neither pass increments state.index itself. The
            // reflective call that receives state twice is the only step that can move it forward,
            // so each loop ends only if that call advances the index.
            val state = DecodeState()
            val values = LongArray(length)
            state.index = 0
            while (true) {
                val index = state.index
                if (index >= length) {
                    break
                }
                // The parity of counter, which is stringCounterA + 123, selects the branch. Both
                // branches follow the same steps with different inputs to MethodCache.load.
                val counter = stringCounterA + 123
                stringCounterB = counter % 128
                val longType = Long::class.java
                val intType = Int::class.java
                if (counter % 2 == 0) {
                    val ch = charTable[offset shl index]
                    val mixed = try {
                        val args = arrayOf<Any?>(ch.code)
                        // Each reflective step first checks MethodCache by a fixed id. Only on a
                        // miss are the load arguments computed and the name decrypted.
                        var method = MethodCache.cached(-1726319290)
                        if (method == null) {
                            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            val first = 3903 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)
                            val second = (Process.myPid() shr 22).toChar()
                            val threadTime = SystemClock.currentThreadTimeMillis()
                            val third = (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) + 48
                            val b = 3.toByte()
                            val b1 = (b - 3).toByte()
                            method = MethodCache.load(first, second, third, -1371067281, false,
                                decryptString(b.toInt(), b1, b1.toShort()), arrayOf<Class<*>>(intType))
                        }
                        (method as Method).invoke(null, *args) as Long
                    } catch (e: Throwable) {
                        // Reflective invoke wraps a failure in an exception whose cause is the
                        // real one. Rethrowing the cause lets callers see the original exception
                        // type.
                        throw e.cause ?: e
                    }
                    // The character index is passed as a Long to fill the second long parameter of
                    // the loaded method.
                    val position = state.index.toLong()
                    val seed = seedValue
                    val decoded = try {
                        // The argument order (mixed, position, seed, key code) matches the
                        // parameter types long, long, long, int declared in the load call below.
                        val args = arrayOfNulls<Any>(4)
                        args[3] = key.code
                        args[2] = seed
                        args[1] = position
                        args[0] = mixed
                        var method = MethodCache.cached(483691620)
                        if (method == null) {
                            val first = 3803 - View.resolveSize(0, 0)
                            val second = View.combineMeasuredStates(0, 0).toChar()
                            val third = 43 - KeyEvent.getDeadChar(0, 0)
                            val b = 0.toByte()
                            val b1 = b
                            method = MethodCache.load(first, second, third, 730453325, false,
                                decryptString(b.toInt(), b1, b1.toShort()),
                                arrayOf<Class<*>>(longType, longType, longType, intType))
                        }
                        (method as Method).invoke(null, *args) as Long
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    values[index] = decoded
                    try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = state
                        args[0] = state
                        var method = MethodCache.cached(1690502892)
                        if (method == null) {
                            val first = TextUtils.lastIndexOf("", '0', 0, 0) + 4299
                            val second = (MotionEvent.axisFromString("") + 1).toChar()
                            val third = 82 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
                            // The size of stringKeyBytes feeds the decryptString arguments, so
                            // initKeys must have run or the `!!` throws.
                            val b = stringKeyBytes!!.size.toByte()
                            val b1 = (b - 4).toByte()
                            method = MethodCache.load(first, second, third, 1402888133, false,
                                decryptString(b.toInt(), b1, b1.toShort()),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java))
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                } else {
                    // Reads consecutive characters of the slice, so offset 3 at index 2 reads
                    // charTable[5].
                    val ch = charTable[offset + index]
                    val mixed = try {
                        val args = arrayOf<Any?>(ch.code)
                        var method = MethodCache.cached(-1726319290)
                        if (method == null) {
                            val first = AndroidCharacter.getMirror('0').code + 3855
                            val pointLength = PointF.length(0.0f, 0.0f)
                            val second = (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1).toChar()
                            val third = 49 - View.MeasureSpec.makeMeasureSpec(0, 0)
                            val b = 3.toByte()
                            val b1 = (b - 3).toByte()
                            method = MethodCache.load(first, second, third, -1371067281, false,
                                decryptString(b.toInt(), b1, b1.toShort()), arrayOf<Class<*>>(intType))
                        }
                        (method as Method).invoke(null, *args) as Long
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    val position = state.index.toLong()
                    val seed = seedValue
                    val decoded = try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = key.code
                        args[2] = seed
                        args[1] = position
                        args[0] = mixed
                        var method = MethodCache.cached(483691620)
                        if (method == null) {
                            val first = 3803 - View.combineMeasuredStates(0, 0)
                            val second = TextUtils.getOffsetBefore("", 0).toChar()
                            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                            val third = (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1) + 42
                            val b = 0.toByte()
                            val b1 = b
                            method = MethodCache.load(first, second, third, 730453325, false,
                                decryptString(b.toInt(), b1, b1.toShort()),
                                arrayOf<Class<*>>(longType, longType, longType, intType))
                        }
                        (method as Method).invoke(null, *args) as Long
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The decoded Long is kept whole here and is only narrowed to a char in the
                    // second pass.
                    values[index] = decoded
                    try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = state
                        args[0] = state
                        var method = MethodCache.cached(1690502892)
                        if (method == null) {
                            val first = Gravity.getAbsoluteGravity(0, 0) + 4298
                            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                            val second = ((if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) - 1).toChar()
                            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                            val third = (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1) + 81
                            val b = stringKeyBytes!!.size.toByte()
                            val b1 = (b - 4).toByte()
                            method = MethodCache.load(first, second, third, 1402888133, false,
                                decryptString(b.toInt(), b1, b1.toShort()),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java))
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }

            // In the second pass each char comes from the low 16 bits of the matching decoded
            // Long.
            val chars = CharArray(length)
            state.index = 0
            // Resets the counter pair before the second loop, with the same modulo-128 update as
            // in the first pass.
            stringCounterA = (stringCounterB + 61) % 128
            while (true) {
                val index = state.index
                if (index >= length) {
                    // The String is built only after all length slots have been written. An empty
                    // length writes "" immediately.
                    out[0] = String(chars)
                    return
                }
                val counter = stringCounterB + 79
                stringCounterA = counter % 128
                if (counter % 2 != 0) {
                    chars[index] = values[index].toInt().toChar()
                    try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = state
                        args[0] = state
                        var method = MethodCache.cached(1690502892)
                        if (method == null) {
                            val first = 4298 - ExpandableListView.getPackedPositionGroup(0L)
                            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            val second = (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1).toChar()
                            val third = 82 - ((Process.getThreadPriority(0) + 20) shr 6)
                            val b = stringKeyBytes!!.size.toByte()
                            val b1 = (b - 4).toByte()
                            method = MethodCache.load(first, second, third, 1402888133, false,
                                decryptString(b.toInt(), b1, b1.toShort()),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java))
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    throw NullPointerException()
                }
                // toInt().toChar() keeps the low 16 bits, so a decoded value of 0x10041 becomes
                // the char 0x0041.
                chars[index] = values[index].toInt().toChar()
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = state
                    args[0] = state
                    var method = MethodCache.cached(1690502892)
                    if (method == null) {
                        val first = Color.alpha(0) + 4298
                        val second = (AndroidCharacter.getMirror('0').code - 48).toChar()
                        val third = (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 82
                        val b = stringKeyBytes!!.size.toByte()
                        val b1 = (b - 4).toByte()
                        method = MethodCache.load(first, second, third, 1402888133, false,
                            decryptString(b.toInt(), b1, b1.toShort()),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java))
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
        }

        /** Rebuilds a method name from [stringKeyBytes]. */
        private fun decryptString(i: Int, b: Byte, s: Short): String {
            // Builds last + 1 bytes. The first byte is 116 - i, and each later byte subtracts the
            // next key byte, starting at index b * 4 + 4, from the running value. When s is 0,
            // last is 0: a single byte is written and no key byte is read.
            var value = 116 - i
            val keyBytes = stringKeyBytes
            var position = b * 4 + 4
            val last = s * 2
            val bytes = ByteArray(last + 1)
            var index: Int
            // When no key bytes are set, the running value is lowered by the start position and
            // the position moves on by one. The loop's `!!` read still needs a non-null array
            // whenever last is above 0.
            if (keyBytes == null) {
                var next = position
                next++
                value += -position
                position = next
                index = 0
            } else {
                index = 0
            }
            while (true) {
                // toByte() keeps only the low eight bits of the running value, so the value can
                // drift below zero without any range check.
                bytes[index] = value.toByte()
                if (index == last) {
                    // every byte becomes the char with the same low eight bits
                    return String(bytes, Charsets.ISO_8859_1)
                }
                index++
                val delta = keyBytes!![position]
                position++
                value += -delta
            }
        }

        @JvmStatic
        fun initKeys() {
            stringKeyBytes = byteArrayOf()
            stringKeyOffset = 146
        }
    }
}
