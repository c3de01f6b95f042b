/*
 * Supplies a PeekWallpaper on demand. invoke calls createPeekWallpaper, which wraps a
 * DatabaseMover resolved through ClassFinder in PeekWallpaperImpl; when none is found, it throws
 * NotImplementedError with a message built from the a_2.y output and a string from
 * decodeCharsWithSkip. That decoder runs seedChars through a fixed sequence: it maps each char
 * through a reflected method, takes a slice, transforms the slice char by char under per-position
 * flags, then rotates, reverses and shifts it. Reflected method names are built by decodeString
 * from cipherKey. Counter and cipher state lives in this singleton and is set once by init.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.core.graphics.a_2
import java.lang.reflect.Method
import app.util.GeneralHelpers

internal object PeekWallpaperFactory : () -> PeekWallpaper {
    override fun invoke(): PeekWallpaper {
        // stateFlag is even from init on (50), so stateCounter is always odd here; for example,
        // (50 + 9) % 128 = 59.
        stateCounter = (stateFlag + 9) % 128
        val wallpaper = createPeekWallpaper()
        // An odd stateCounter plus 59 is even, for example 59 + 59 = 118, so the throw is skipped
        // and stateFlag stays even for the next call.
        val check = stateCounter + 59
        stateFlag = check % 128
        if (check % 2 != 0) {
            throw NullPointerException()
        }
        return wallpaper
    }

    // Resolves the registered DatabaseMover, or fails with a decoded message.
    fun createPeekWallpaper(): PeekWallpaper {
        // A non-null result is cast to DatabaseMover and wrapped; a null result falls through to
        // the NotImplementedError path.
        val instance = ClassFinder.find(DatabaseMover::class)
        if (instance != null) {
            return PeekWallpaperImpl(instance as DatabaseMover)
        }

        val sb = StringBuilder()
        a_2.y(DatabaseMover::class.java, sb)
        val decoded = arrayOfNulls<Any>(1)
        decodeCharsWithSkip(intArrayOf(), true, "", decoded)
        throw NotImplementedError(GeneralHelpers.appendToString(decoded[0] as String, sb))
    }

    // Counters that only feed the opaque branch checks.
    private var tokenIndex = 0
    private var tokenCounter = 1
    private var stateFlag = 0
    private var stateCounter = 1
    private var cipherKey: ByteArray? = null
    private var cipherOffset: Int = 0
    private var seedChars: CharArray? = null

    /**
     * cipherOffset is zeroed and then set to 243 by initCipher, and cipherKey and seedChars get
     * their arrays before any decoding. check is 1 + 49 = 50, so the odd branch is skipped and
     * stateFlag starts even.
     */
    init {
        cipherOffset = 0
        initCipher()
        tokenIndex = 0
        tokenCounter = 1
        stateFlag = 0
        stateCounter = 1
        initCipherDone()
        val check = stateCounter + 49
        stateFlag = check % 128
        if (check % 2 != 0) {
            val unreachable = 13 / 0
        }
    }

    /**
     * seedChars is the source that decodeCharsWithSkip maps and slices; with the empty array set
     * here, its mapping loop runs zero times.
     */
    fun initCipherDone() {
        seedChars = CharArray(0)
    }

    // layout holds start, length, shift and rotation; flags picks the transform per char.
    private fun decodeCharsWithSkip(
        layout: IntArray,
        reverse: Boolean,
        flags: String?,
        result: Array<Any?>
    ) {
        // ISO-8859-1 gives exactly one byte per char, so flag positions line up with slice
        // positions; flags needs at least length chars, and a null flags skips the per-char
        // transform.
        val flagBytes = flags?.toByteArray(Charsets.ISO_8859_1)
        val cursor = ShiftCursor()
        val start = layout[0]
        val length = layout[1]
        val shift = layout[2]
        val rotation = layout[3]
        // When seedChars is non-null, each char is replaced by the result of a reflected
        // single-int method and written into a new array, so seedChars itself is left unchanged.
        var source = seedChars
        if (source != null) {
            val size = source.size
            val mapped = CharArray(size)
            for (i in 0 until size) {
                val current = source[i]
                val value: Char
                try {
                    var method: Any? = ReflectionCache.lookup(432053339)
                    if (method == null) {
                        method = ReflectionCache.findMethod(
                            TextUtils.lastIndexOf("", '0', 0, 0) + 1954,
                            (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar(),
                            Color.red(0) + 38,
                            782091634,
                            false,
                            decodeString(56.toShort(), (-1).toShort(), 0.toByte()),
                            arrayOf<Class<*>>(Integer.TYPE)
                        )
                    }
                    value = (method as Method).invoke(null, current.code) as Char
                } catch (e: Throwable) {
                    // Reflection wraps failures, so the cause thrown inside the invoked method is
                    // rethrown when there is one.
                    throw e.cause ?: e
                }
                mapped[i] = value
            }
            source = mapped
        }

        var chars = CharArray(length)
        // Precondition: start + length must not exceed the source size, or arraycopy throws
        // IndexOutOfBoundsException.
        System.arraycopy(source, start, chars, 0, length)
        if (flagBytes != null) {
            val output = CharArray(length)
            cursor.index = 0
            var previous = '\u0000'
            while (true) {
                val position = cursor.index
                if (position >= length) {
                    chars = output
                    break
                }
                tokenIndex = (tokenCounter + 1) % 128
                if (flagBytes[position].toInt() == 1) {
                    val current = chars[position]
                    val value: Char
                    try {
                        var method: Any? = ReflectionCache.lookup(1683182008)
                        if (method == null) {
                            method = ReflectionCache.findMethod(
                                3593 - View.getDefaultSize(0, 0),
                                (android.os.Process.myTid() shr 22).toChar(),
                                View.MeasureSpec.makeMeasureSpec(0, 0) + 55,
                                1393428625,
                                false,
                                decodeString(0.toShort(), (-1).toShort(), 0.toByte()),
                                arrayOf<Class<*>>(Integer.TYPE, Integer.TYPE)
                            )
                        }
                        value = (method as Method).invoke(null, current.code, previous.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    output[position] = value
                    tokenIndex = (tokenCounter + 13) % 128
                } else {
                    val current = chars[position]
                    val value: Char
                    try {
                        var method: Any? = ReflectionCache.lookup(1834798806)
                        if (method == null) {
                            method = ReflectionCache.findMethod(
                                TextUtils.indexOf("", '0') + 2262,
                                (View.combineMeasuredStates(0, 0) + 26354).toChar(),
                                (ViewConfiguration.getScrollDefaultDelay() shr 16) + 36,
                                1510053887,
                                false,
                                decodeString(55.toShort(), (-1).toShort(), 0.toByte()),
                                arrayOf<Class<*>>(Integer.TYPE, Integer.TYPE)
                            )
                        }
                        value = (method as Method).invoke(null, current.code, previous.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    output[position] = value
                }
                // previous is read back from output at cursor.index, the position just written,
                // before the reflected cursor call below; that call is the only step in this loop
                // that can advance cursor.index and so end the loop.
                previous = output[cursor.index]
                try {
                    var method: Any? = ReflectionCache.lookup(-889310967)
                    if (method == null) {
                        val uptime = SystemClock.uptimeMillis()
                        method = ReflectionCache.findMethod(
                            (if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1) + 3845,
                            Color.alpha(0).toChar(),
                            ExpandableListView.getPackedPositionType(0L) + 57,
                            -39622624,
                            false,
                            decodeString(
                                (cipherOffset and 0x3d).toByte().toShort(),
                                (-1).toShort(),
                                0.toByte()
                            ),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
        }

        // Rotates left by rotation: for length 5 and rotation 2, split is 3 and abcde becomes
        // cdeab, because the first two chars move to the end. rotation must not exceed length, or
        // split goes negative.
        if (rotation > 0) {
            val copy = CharArray(length)
            System.arraycopy(chars, 0, copy, 0, length)
            val split = length - rotation
            System.arraycopy(copy, 0, chars, split, rotation)
            System.arraycopy(copy, rotation, chars, 0, split)
        }

        // Reversal runs after rotation, so the example above ends as baedc.
        if (reverse) {
            val reversed = CharArray(length)
            cursor.index = 0
            while (true) {
                var position = cursor.index
                if (position >= length) break
                reversed[position] = chars[length - position - 1]
                position++
                cursor.index = position
            }
            chars = reversed
        }

        // Each char is lowered by layout[2], the same value as shift; with shift 3, d becomes a. A
        // shift of 0 or less leaves the chars untouched.
        if (shift > 0) {
            tokenIndex = (tokenCounter + 91) % 128
            cursor.index = 0
            while (true) {
                var position = cursor.index
                if (position >= length) break
                tokenIndex = (tokenCounter + 95) % 128
                chars[position] = chars[position] - layout[2]
                position++
                cursor.index = position
            }
        }

        // result[0] always receives a String here, which the caller casts back.
        result[0] = String(chars)
    }

    fun initCipher() {
        cipherKey = ByteArray(0)
        cipherOffset = 243
    }

    /**
     * Builds count * 2 + 1 ISO-8859-1 bytes, starting from 122 - base and adding key bytes from
     * index start + 5 onward, because keyIndex is incremented before each read. Every call here
     * passes count 0, so last is 0 and one byte is returned before cipherKey is indexed.
     */
    private fun decodeString(base: Short, start: Short, count: Byte): String {
        var value = 122 - base
        var keyIndex = start + 4
        val key = cipherKey
        val last = count * 2
        val bytes = ByteArray(last + 1)
        val position0 = 0
        // A null key only moves the starting value by keyIndex; with count 0, the loop still
        // returns before reading the key.
        if (key == null) {
            value += keyIndex
        }

        var position = position0
        while (true) {
            keyIndex++
            bytes[position] = value.toByte()
            val next = position + 1
            if (position == last) {
                return String(bytes, Charsets.ISO_8859_1)
            }
            value += key!![keyIndex]
            position = next
        }
    }
}
