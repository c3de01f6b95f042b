/*
 * Supplies a capture session: invoking the object runs createSession, which resolves a
 * CaptureEnvironment and a HavenSDK from ServiceLocator and wraps both in a HavenSessionImpl. If
 * either lookup returns null, it decodes a message prefix with decryptString, appends the simple
 * name of the type that could not be resolved, and throws NotImplementedError. decryptString reads
 * table and keyChar, which initTable sets, and decodeKey reads keyBytes, which initKeys sets; the
 * init block runs both before any other member can be used. The counter fields are shared across
 * calls and stay within 0..127 because every update takes modulo 128.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.graphics.ImageFormat
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration

import br.com.brilerel.haven.HavenSDK

import java.lang.reflect.Method

import outline.Outlines

/**
 * Implements a no-argument function type, so callers get a session by calling the object itself;
 * as a singleton, its fields are shared by every caller.
 */
internal object ContentCaptureFactory : ()-> Any {

    /**
     * Read by decodeKey; when it is null, decodeKey adds its start index to the first byte value.
     */
    private var keyBytes: ByteArray? = null
    private var keyOffset: Int = 0
    /**
     * Mapped through the reflected char method in decryptString; the mapped code is the row width
     * of the substitution grid.
     */
    private var keyChar: Char = '\u0000'
    /**
     * Substitution grid read row-major, where a cell at row r and column c sits at r * width + c.
     */
    private var table: CharArray = charArrayOf()
    /**
     * Counters rewritten on each decryptString call, always as a value modulo 128.
     */
    private var callCounter: Int = 0
    private var nextCounter: Int = 1
    /**
     * Parity pair: invoke derives flagB from flagA, and init derives flagA from flagB.
     */
    private var flagA: Int = 0
    private var flagB: Int = 1

    /**
     * Keys and table must be set before the parity check below, because decryptString and
     * decodeKey read them. With the initial flagB of 1, n is 10, so flagA becomes 10, n is even
     * and nothing is thrown.
     */
    init {
        initKeys()
        initTable()
        val n = flagB + 9
        flagA = n % 128
        if (n % 2 != 0) {
            throw NullPointerException()
        }
    }

    /**
     * Decodes [encoded] pairwise against the substitution table and stores the
     * plain string of length [key2] in out[0].
     */
    private fun decryptString(encoded: String, key1: Byte, key2: Int, out: Array<Any?>) {
        val intType: Class<*> = Int::class.javaPrimitiveType!!
        callCounter = (nextCounter + 3) % 128
        val encChars = encoded.toCharArray()
        val state = ResultCamera()
        // The mapped grid is built in a new array, so the table field itself keeps its unmapped
        // characters.
        var localTable = table
        if (localTable != null) {
            val length = localTable.size
            val swapped = CharArray(length)
            var i = 0
            while (i < length) {
                val n = callCounter + 115
                nextCounter = n % 128
                if (n % 2 == 0) {
                    val source = localTable[i]
                    val decoded = try {
                        var method: Any? = ReflectionLoader.cached(1196947388)
                        if (method == null) {
                            val scrollFriction = ViewConfiguration.getScrollFriction()
                            method = ReflectionLoader.load(
                                1921 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1),
                                TextUtils.getTrimmedLength("").toChar(),
                                (ViewConfiguration.getFadingEdgeLength() shr 16) + 33, 1879748245, false,
                                "", arrayOf<Class<*>>(intType))
                        }
                        (method as Method).invoke(null, source.code) as Char
                    } catch (error: Throwable) {
                        // Rethrows the cause of a failed reflective call, so callers see the
                        // invoked method's own exception rather than the reflection wrapper.
                        throw error.cause ?: error
                    }
                    swapped[i] = decoded
                    i %= 1
                    continue
                }
                // Each grid character is passed as an int to the same reflected static method, and
                // its char result is stored at the same position in the copy.
                val source = localTable[i]
                val decoded = try {
                    var method: Any? = ReflectionLoader.cached(1196947388)
                    if (method == null) {
                        val start = 1968 - AndroidCharacter.getMirror('0').code
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        method = ReflectionLoader.load(start,
                            (1 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1)).toChar(),
                            33 - KeyEvent.normalizeMetaState(0), 1879748245, false, "", arrayOf<Class<*>>(intType))
                    }
                    (method as Method).invoke(null, source.code) as Char
                } catch (error: Throwable) {
                    throw error.cause ?: error
                }
                swapped[i] = decoded
                i++
            }
            localTable = swapped
        }
        // The grid width comes from keyChar mapped through the same method used for the table.
        val sourceKey = keyChar
        val key = try {
            val cached: Any? = ReflectionLoader.cached(1196947388)
            ((cached ?: ReflectionLoader.load((ViewConfiguration.getJumpTapTimeout() shr 16) + 1920,
                (ViewConfiguration.getWindowTouchSlop() shr 8).toChar(),
                (ViewConfiguration.getPressedStateDuration() shr 16) + 33, 1879748245, false, "",
                arrayOf<Class<*>>(intType))) as Method).invoke(null, sourceKey.code) as Char
        } catch (error: Throwable) {
            throw error.cause ?: error
        }
        // For an odd length such as 5, pairLength is 4, and the last character is only shifted
        // down by key1. The first four are handled two at a time.
        val outChars = CharArray(key2)
        val pairLength: Int
        if (key2 % 2 != 0) {
            pairLength = key2 - 1
            outChars[pairLength] = (encChars[pairLength].code - key1).toChar()
        } else {
            pairLength = key2
        }
        if (pairLength > 1) {
            val n = callCounter + 31
            nextCounter = n % 128
            state.index = 0
            while (true) {
                val index = state.index
                if (index >= pairLength) {
                    break
                }
                val first = encChars[index]
                state.firstChar = first
                val second = encChars[index + 1]
                state.secondChar = second
                // A pair made of two equal characters skips the grid and only has key1 subtracted
                // from each code.
                if (first == second) {
                    outChars[index] = (first.code - key1).toChar()
                    outChars[index + 1] = (second.code - key1).toChar()
                } else {
                    // The reflected method receives the shared state and the width, and its int
                    // result is compared with state.start to choose how the pair is mapped.
                    val position = try {
                        val args = arrayOf<Any?>(state, state, key.code, state, state, key.code, state, state,
                            key.code, state, state, key.code, state)
                        var method: Any? = ReflectionLoader.cached(420478824)
                        if (method == null) {
                            method = ReflectionLoader.load(TextUtils.indexOf("", "", 0, 0) + 2032,
                                (33065 - KeyEvent.keyCodeFromString("")).toChar(),
                                35 - TextUtils.indexOf("", '0', 0), 777168449, false,
                                decodeKey(0.toByte(), 0.toByte(), 0),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java, intType, Any::class.java,
                                    Any::class.java, intType, Any::class.java, Any::class.java, intType,
                                    Any::class.java, Any::class.java, intType, Any::class.java))
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (error: Throwable) {
                        throw error.cause ?: error
                    }
                    val start = state.start
                    // On a match, the first output comes from the index returned by a second
                    // reflected call, and the second from secondRow * width + start.
                    if (position == start) {
                        nextCounter = (callCounter + 65) % 128
                        val tableIndex = try {
                            val args = arrayOf<Any?>(state, state, key.code, key.code, state, state, key.code,
                                key.code, state, key.code, state)
                            var method: Any? = ReflectionLoader.cached(-1696776477)
                            if (method == null) {
                                method = ReflectionLoader.load(3440 - (ViewConfiguration.getTapTimeout() shr 16),
                                    Color.red(0).toChar(),
                                    59 - android.os.Process.getGidForName(""), -1384093750, false,
                                    decodeKey(0.toByte(), 0.toByte(), 1),
                                    arrayOf<Class<*>>(Any::class.java, Any::class.java, intType, intType,
                                        Any::class.java, Any::class.java, intType, intType, Any::class.java,
                                        intType, Any::class.java))
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (error: Throwable) {
                            throw error.cause ?: error
                        }
                        val secondIndex = state.secondRow * key.code + state.start
                        val current = state.index
                        outChars[current] = localTable[tableIndex]
                        outChars[current + 1] = localTable[secondIndex]
                    } else {
                        val firstRow = state.firstRow
                        val secondRow = state.secondRow
                        // Both characters lie in the same grid row, so each column moves one step
                        // through Outlines.stepIndex with the width as bound. The stepped values
                        // are written back into state before the cells are read.
                        if (firstRow == secondRow) {
                            val firstColumn = Outlines.stepIndex(state.firstColumn, key.code, 1, key.code)
                            state.firstColumn = firstColumn
                            val secondColumn = Outlines.stepIndex(start, key.code, 1, key.code)
                            state.start = secondColumn
                            val current = state.index
                            outChars[current] = localTable[firstRow * key.code + firstColumn]
                            outChars[current + 1] = localTable[secondRow * key.code + secondColumn]
                        } else {
                            val secondIndex = secondRow * key.code + state.firstColumn
                            val current = state.index
                            outChars[current] = localTable[firstRow * key.code + start]
                            outChars[current + 1] = localTable[secondIndex]
                        }
                    }
                }
                // Moves on to the next pair. The loop stops once index reaches pairLength, so a
                // leftover odd character is never read as a pair.
                state.index += 2
            }
        }
        // Every output character, including the odd last one, is XORed with the same constant
        // before the string is built.
        for (i in 0 until key2) {
            outChars[i] = (outChars[i].code xor 0x359a).toChar()
        }
        // Returns through the one-element array instead of a return value; callers read out[0] and
        // cast it to String.
        out[0] = String(outChars)
    }

    fun initTable() {
        table = charArrayOf()
        keyChar = '\ucd9c'
    }

    /** Builds a string byte by byte, each step adding the next entry of [keyBytes]. */
    private fun decodeKey(offset: Byte, length: Byte, key: Int): String {
        // Offset and length of 0 give size 1 and a start index of 3. The loop then returns after
        // writing one byte, 108 - key, without reading keyBytes. So key 0 gives byte 108, and key
        // 1 gives 107.
        val size = 1 - offset * 2
        var idx = 3 - length * 4
        val secret = keyBytes
        var value = 108 - key
        val buffer = ByteArray(size)
        if (secret == null) {
            value += idx
        }
        var i = 0
        while (true) {
            val next = i + 1
            buffer[i] = value.toByte()
            // The string is built once size bytes are filled. ISO-8859-1 maps each byte to exactly
            // one char.
            if (next == size) {
                return String(buffer, Charsets.ISO_8859_1)
            }
            idx++
            value += secret!![idx]
            i = next
        }
    }

    fun initKeys() {
        keyBytes = byteArrayOf()
        keyOffset = 96
    }

    /** Builds a Haven session from the registered environment and SDK instance. */
    fun createSession(): HavenSession {
        // Both lookups must succeed. A result that is not null is cast directly, so an entry of
        // another type would fail with a ClassCastException.
        val adapter = ServiceLocator.resolve(CaptureEnvironment::class)
        if (adapter != null) {
            val environment = adapter as CaptureEnvironment
            val observer = ServiceLocator.resolve(HavenSDK::class)
            if (observer != null) {
                val sdk = observer as HavenSDK
                return HavenSessionImpl(environment, sdk)
            }
            // The message names the type that could not be resolved, here HavenSDK, after the
            // decoded prefix.
            val builder = StringBuilder()
                .append(HavenSDK::class.simpleName)
            // normalizeMetaState(0) is 0, so the key byte is 77; the other branch gets the same 77
            // from makeMeasureSpec(0, 0).
            val key = (KeyEvent.normalizeMetaState(0) + 77).toByte()
            val length = ImageFormat.getBitsPerPixel(0) + 29
            val out = arrayOfNulls<Any>(1)
            decryptString("",
                key, length, out)
            val message = Outlines.concatenate(out[0] as String, builder)
            // NotImplementedError is an Error rather than an Exception, so handlers that catch
            // only Exception will not intercept it.
            throw NotImplementedError(message)
        }
        // Reached when no CaptureEnvironment is registered; HavenSDK is not looked up at all in
        // this case.
        val builder = StringBuilder()
            .append(CaptureEnvironment::class.simpleName)
        val key = (View.MeasureSpec.makeMeasureSpec(0, 0) + 77).toByte()
        val length = 27 - TextUtils.indexOf("", '0', 0)
        val out = arrayOfNulls<Any>(1)
        decryptString("",
            key, length, out)
        val message = Outlines.concatenate(out[0] as String, builder)
        throw NotImplementedError(message)
    }

    /**
     * Updates flagB around the session call. If createSession throws, the second update does not
     * run and the error passes to the caller.
     */
    override fun invoke(): Any {
        flagB = (flagA + 3) % 128
        val out = createSession()
        flagB = (flagA + 37) % 128
        return out
    }
}
