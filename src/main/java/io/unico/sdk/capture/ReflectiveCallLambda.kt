/*
 * Supplies a CaptureComponent when the function object is invoked: accessibilityEvent wraps the
 * CaptureDependency from ServiceRegistry in a CaptureComponentImpl, or else throws
 * NotImplementedError with a message formatted from text that decodeIntoArray rebuilds.
 * decodeIntoArray reads encodedChars and maps characters through static methods that MethodCache
 * finds by number or resolves, and it uses decodeName (fed by keyBytes) for the names passed to
 * MethodCache.resolve. The init block must fill keyBytes and encodedChars before either decoder
 * runs. The counter fields are shared by every method and only feed branch choices.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import util.MessageFormatter
import java.lang.reflect.Method

/**
 * Provides a [CaptureComponent] built on the [CaptureDependency] registered in [ServiceRegistry],
 * or fails with [NotImplementedError] when none is registered.
 */
private object ReflectiveCallLambda : (() -> Any?) {

    /**
     * Source of the per-step values that decodeName subtracts; init sets it, and decodeName has
     * its own path for null.
     */
    private var keyBytes: ByteArray? = null

    private var keyOffset: Int = 0

    /**
     * Source characters for decodeIntoArray; initChars sets it, and decodeIntoArray never writes
     * back to it.
     */
    private var encodedChars: CharArray? = null

    // Counters that are only updated to obscure the control flow.
    private var tail: Int = 0

    private var tailPeer: Int = 0

    private var head: Int = 0

    private var headPeer: Int = 0

    /**
     * init and initChars run first so the key and character arrays exist before any decoding. With
     * headPeer set to 1, i is 68, so head becomes 68 and the even value skips the throw.
     */
    init {
        init()
        tail = 0
        tailPeer = 1
        head = 0
        headPeer = 1
        initChars()
        val i = headPeer + 67
        head = i % 128
        if (i % 2 != 0) {
            throw NullPointerException()
        }
    }

    override fun invoke(): Any? {
        headPeer = (head + 7) % 128
        val event = accessibilityEvent()
        // With head at 68 from the init block, i is 159, which is odd, so the branch is skipped
        // and the event is returned.
        val i = head + 91
        headPeer = i % 128
        if (i % 2 == 0) {
            (83 / 0)
        }
        return event
    }

    // Builds a name from keyBytes, starting at 122 - base and stepping back by each key byte after offset + 4.
    private fun decodeName(base: Int, lengthFactor: Int, offset: Short): String {
        val keyBytes = keyBytes
        // The first output byte is 122 - base, and the output length is 1 - 4 * lengthFactor, so a
        // lengthFactor of -1 gives five bytes.
        var value = 122 - base
        val size = 1 - lengthFactor * 4
        var position = offset + 4
        val result = ByteArray(size)
        var index = 0
        // Without a key array, the starting value becomes size minus itself.
        if (keyBytes == null) {
            value = -value + size
        }
        while (true) {
            val next = index + 1
            result[index] = value.toByte()
            position++
            if (next == size) return java.lang.String(result, 0).toString()
            // The first key byte read is at offset + 5, because position is incremented before
            // each read.
            value = -keyBytes!![position] + value
            index = next
        }
    }

    fun initChars() {
        encodedChars = charArrayOf()
    }

    fun init() {
        keyBytes = byteArrayOf()
        keyOffset = 142
    }

    // Rebuilds a string from encodedChars as laid out by params and the per-character flags in input,
    // and stores it in output[0].
    private fun decodeIntoArray(params: IntArray, reverse: Boolean, input: String?, output: Array<Any?>) {
        tailPeer = (tail + 89) % 128
        // Each byte of input is a per-character flag that picks one of two transforms; a null
        // input skips that whole stage.
        val flags = input?.toByteArray(Charsets.ISO_8859_1)
        val holder = IndexHolder()
        val start = params[0]
        val length = params[1]
        val shift = params[2]
        val rotation = params[3]
        // Layout taken from params: index 0 is the start in the source, 1 the length, 2 the shift,
        // 3 the rotation, and 5 the shift width used in the shift stage.
        var source = encodedChars
        val intType = Int::class.javaPrimitiveType
        if (source != null) {
            val unmasked = CharArray(source.size)
            for (position in 0 until source.size) {
                val ch = source[position]
                val value = try {
                    // Each reflective call first asks MethodCache for a method by its number and
                    // only resolves it when none is cached.
                    var method = MethodCache.find(432053339)
                    if (method == null) {
                        method = MethodCache.resolve(
                            (ViewConfiguration.getScrollDefaultDelay() shr 16) + 1953,
                            TextUtils.indexOf("", "", 0).toChar(),
                            Color.blue(0) + 38,
                            782091634,
                            false,
                            decodeName(56, 0, (-1).toShort()),
                            arrayOf<Class<*>?>(intType)
                        )
                    }
                    (method as Method).invoke(null, ch.code) as Char
                } catch (e: Throwable) {
                    // Method.invoke wraps the target's exception in an InvocationTargetException,
                    // so the cause is rethrown to surface the target's own error.
                    throw e.cause ?: e
                }
                unmasked[position] = value
            }
            // Unmasked characters go to a fresh array, so encodedChars keeps its stored form for
            // later calls.
            source = unmasked
        }
        var chars = CharArray(length)
        // Only the slice from start to start + length is kept.
        System.arraycopy(source, start, chars, 0, length)
        if (flags != null) {
            val decoded = CharArray(length)
            holder.index = 0
            var previous = '\u0000'
            while (true) {
                val index = holder.index
                if (index >= length) {
                    chars = decoded
                    break
                }
                // Both branches pass the current character and the previous decoded character, so
                // each output depends on the one before it.
                if (flags[index].toInt() == 1) {
                    val ch = chars[index]
                    val value = try {
                        var method = MethodCache.find(1683182008)
                        if (method == null) {
                            val color = Color.rgb(0, 0, 0) + 16780809
                            val maxVolume = AudioTrack.getMaxVolume()
                            method = MethodCache.resolve(
                                color,
                                (1 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)).toChar(),
                                55 - View.resolveSize(0, 0),
                                1393428625,
                                false,
                                decodeName(0, 0, (-1).toShort()),
                                arrayOf<Class<*>?>(intType, intType)
                            )
                        }
                        (method as Method).invoke(null, ch.code, previous.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    decoded[index] = value
                } else {
                    val ch = chars[index]
                    val value = try {
                        var method = MethodCache.find(1834798806)
                        if (method == null) {
                            method = MethodCache.resolve(
                                2261 - ExpandableListView.getPackedPositionGroup(0L),
                                (KeyEvent.keyCodeFromString("") + 26354).toChar(),
                                36 - (KeyEvent.getMaxKeyCode() shr 16),
                                1510053887,
                                false,
                                decodeName(55, 0, (-1).toShort()),
                                arrayOf<Class<*>?>(intType, intType)
                            )
                        }
                        (method as Method).invoke(null, ch.code, previous.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    decoded[index] = value
                    tailPeer = (tail + 109) % 128
                }
                previous = decoded[holder.index]
                // holder.index is not advanced anywhere else in this loop, so progress rests on
                // this call, which receives holder as both arguments.
                try {
                    var method = MethodCache.find(-889310967)
                    if (method == null) {
                        val threadPart = (android.os.Process.myTid() shr 22) + 3846
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        method = MethodCache.resolve(
                            threadPart,
                            (1 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1)).toChar(),
                            57 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                            -39622624,
                            false,
                            decodeName(49, 0, (-1).toShort()),
                            arrayOf<Class<*>?>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, holder, holder)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
        }
        // Rotates left by rotation: for length 5 and rotation 2, split is 3 and "abcde" becomes
        // "cdeab".
        if (rotation > 0) {
            val copy = CharArray(length)
            System.arraycopy(chars, 0, copy, 0, length)
            val split = length - rotation
            System.arraycopy(copy, 0, chars, split, rotation)
            System.arraycopy(copy, rotation, chars, 0, split)
        }
        // holder.index also serves as the loop counter here, so the reversal leaves it at length.
        if (reverse) {
            val reversed = CharArray(length)
            holder.index = 0
            while (true) {
                var index = holder.index
                if (index >= length) {
                    break
                }
                reversed[index] = chars[length - index - 1]
                index++
                holder.index = index
                tail = (tailPeer + 109) % 128
            }
            chars = reversed
        }
        if (shift > 0) {
            holder.index = 0
            while (true) {
                var index = holder.index
                if (index >= length) {
                    break
                }
                val step = tailPeer + 79
                tail = step % 128
                // The parity of tailPeer + 79 picks the branch. The even branch subtracts the
                // shift and moves to the next character, while the odd branch shifts bits left by
                // params[5] and keeps the same index.
                if (step % 2 != 0) {
                    chars[index] = (chars[index].code shl params[5]).toChar()
                } else {
                    chars[index] = (chars[index].code - params[2]).toChar()
                    index++
                }
                holder.index = index
            }
        }
        // The result goes back through output[0] rather than a return value.
        output[0] = String(chars)
    }

    fun accessibilityEvent(): CaptureComponent {
        // A registered dependency is cast and wrapped, so the error path below is reached only
        // when the lookup yields null.
        val scope = ServiceRegistry.lookup(CaptureDependency::class)
        if (scope != null) {
            val hint = scope as CaptureDependency
            return CaptureComponentImpl(hint)
        }

        val type = CaptureDependency::class.java
        val message = StringBuilder()
        // The message builder is filled here and passed with the decoded text to
        // MessageFormatter.format.
        androidx.core.graphics.a_2.y(type, message)

        val params = IntArray(0)
        val output = arrayOfNulls<Any>(1)

        // An empty params array and an empty flags string are passed, and the rebuilt text is read
        // back from output[0].
        decodeIntoArray(params, false, "", output)

        // Both the decoded text and the message built above go into MessageFormatter.format.
        throw NotImplementedError(MessageFormatter.format(output[0] as String?, message))
    }
}
