/*
 * Turns encoded text into strings using key state kept in this object. decodeString first maps a
 * character table and a seed character through a method resolved by reflection. It then decodes
 * the input two characters at a time against that table and XORs every character with a fixed
 * mask. decryptString builds short names from cipherBytes for the lookups ReflectionCache
 * resolves. The init block sets the key fields before either decoder reads them, and getDependency
 * returns the registered CaptureDependency or throws with a decoded message.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import outline.Outlines
import java.lang.reflect.Method

// Decodes the obfuscated string constants of this class.
internal object CipherStrings {
    /**
     * Byte stream that decryptString subtracts from its running value, one entry per output byte
     * after the first; initKeyData sets it.
     */
    private var cipherBytes: ByteArray? = null
    private var cipherSeed: Int = 0
    private var stateA: Int = 0
    /**
     * stateA, stateB, handlerState and flagState are counters kept modulo 128; the branches below
     * test their parity.
     */
    private var stateB: Int = 1
    private var handlerState: Int = 0
    private var flagState: Int = 1
    /**
     * Character table that decodeString maps entry by entry before use; initCipher sets it, so it
     * must run before the first decode.
     */
    private var previousChars: CharArray? = null
    private var seedChar: Char = '\u0000'

    /**
     * Key data is set before the cipher table, and handlerState starts at (1 + 109) % 128 = 110.
     */
    init {
        initKeyData()
        initCipher()
        handlerState = (flagState + 109) % 128
    }

    @JvmStatic
    fun initCipher() {
        previousChars = charArrayOf()
        seedChar = '\uCD9F'
    }

    // Decodes the text two characters at a time through the character table, then unmasks every character.
    private fun decodeString(encrypted: String, key: Byte, length: Int, outputArray: Array<Any?>) {
        val intType = Int::class.javaPrimitiveType
        val anyType = Any::class.java
        val chars = encrypted.toCharArray()
        val state = CipherState()
        // The table is rebuilt on every call, so previousChars itself always keeps its raw form.
        var table = previousChars
        if (table != null) {
            val size = table.size
            val decodedTable = CharArray(size)
            for (i in 0 until size) {
                val c = table[i]
                val decoded: Char = try {
                    val args = arrayOf<Any?>(c.code)
                    // Each lookup tries the cache first and resolves only when it misses.
                    var method = ReflectionCache.getCached(1196947388)
                    if (method == null) {
                        val maxVolume = AudioTrack.getMaxVolume()
                        // For a maximum volume of 1.0 the first argument is 1921 - 1 = 1920; the
                        // shift gives a zero char for any fading edge length below 65536.
                        method = ReflectionCache.resolve(
                            1921 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1),
                            (ViewConfiguration.getFadingEdgeLength() shr 16).toChar(), 33 - Color.alpha(0),
                            1879748245, false, "", arrayOf<Class<*>?>(intType)
                        )
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    // Reflective calls wrap errors, so the cause is rethrown to surface the
                    // original exception.
                    throw e.cause ?: e
                }
                decodedTable[i] = decoded
            }
            table = decodedTable
        }
        val seed = seedChar
        // The seed goes through the same method as the table entries; the result is used as the
        // table's column count.
        val columns: Char = try {
            val args = arrayOf<Any?>(seed.code)
            val method = ReflectionCache.getCached(1196947388)
            ((if (method == null) {
                // View.getDefaultSize(0, 0) is 0 here, giving 1920 and 33, the same values as the
                // resolve above.
                ReflectionCache.resolve(
                    1920 - View.getDefaultSize(0, 0), (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar(),
                    View.getDefaultSize(0, 0) + 33, 1879748245, false, "", arrayOf<Class<*>?>(intType)
                )
            } else {
                method
            }) as Method).invoke(null, *args) as Char
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        // length sets the output size, and chars must hold at least length characters.
        val out = CharArray(length)
        val evenLength: Int
        // An odd length leaves one trailing character, which only has the key subtracted; for
        // length 7, chars[6] is handled here and the pairs cover 0 to 5.
        if (length % 2 != 0) {
            evenLength = length - 1
            out[evenLength] = (chars[evenLength].code - key).toChar()
        } else {
            evenLength = length
        }
        if (evenLength > 1) {
            state.index = 0
            while (true) {
                var index = state.index
                if (index >= evenLength) {
                    break
                }
                var counter = stateA
                stateB = (counter + 87) % 128
                val first = chars[index]
                state.first = first
                val second = chars[index + 1]
                state.second = second
                // Identical pairs skip the table and have the key applied to each character
                // directly.
                if (first == second) {
                    counter += 115
                    stateB = counter % 128
                    if (counter % 2 == 0) {
                        out[index] = (first.code / key).toChar()
                        out[index] = (second.code * key).toChar()
                    } else {
                        out[index] = (first.code - key).toChar()
                        // Only the local copy moves forward, so state.index still steps by 2
                        // below.
                        index++
                        out[index] = (second.code - key).toChar()
                    }
                } else {
                    // The state object is passed in several slots, and the row and column fields
                    // read after this call are taken from it.
                    val position: Int = try {
                        val args = arrayOfNulls<Any>(13)
                        args[12] = state
                        args[11] = columns.code
                        args[10] = state
                        args[9] = state
                        args[8] = columns.code
                        args[7] = state
                        args[6] = state
                        args[5] = columns.code
                        args[4] = state
                        args[3] = state
                        args[2] = columns.code
                        args[1] = state
                        args[0] = state
                        var method = ReflectionCache.getCached(420478824)
                        if (method == null) {
                            val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                            val resolveId = (if (globalActionKeyTimeout < 0L) -1
                            else if (globalActionKeyTimeout == 0L) 0 else 1) + 2031
                            val resolveChar = (33064 - TextUtils.indexOf("", '0', 0, 0)).toChar()
                            val resolveCount = (KeyEvent.getMaxKeyCode() shr 16) + 36
                            // The name passed to resolve is built from cipherSeed masked with 5,
                            // with its negation as the index and the index plus one as the length.
                            val nameOffset = (cipherSeed and 5).toByte()
                            val nameIndex = (-nameOffset).toByte()
                            method = ReflectionCache.resolve(
                                resolveId, resolveChar, resolveCount, 777168449, false,
                                decryptString(nameOffset.toInt(), nameIndex.toShort(), (nameIndex + 1).toByte()),
                                arrayOf<Class<*>?>(
                                    anyType, anyType, intType, anyType, anyType, intType,
                                    anyType, anyType, intType, anyType, anyType, intType, anyType
                                )
                            )
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    val start = state.secondColumn
                    // When the returned position equals the second column, both output characters
                    // come from table indices.
                    if (position == start) {
                        val tableIndex: Int = try {
                            val args = arrayOfNulls<Any>(11)
                            args[10] = state
                            args[9] = columns.code
                            args[8] = state
                            args[7] = columns.code
                            args[6] = columns.code
                            args[5] = state
                            args[4] = state
                            args[3] = columns.code
                            args[2] = columns.code
                            args[1] = state
                            args[0] = state
                            var method = ReflectionCache.getCached(-1696776477)
                            if (method == null) {
                                val resolveId = (ViewConfiguration.getPressedStateDuration() shr 16) + 3440
                                val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                                val resolveChar = ((if (elapsedRealtimeNanos < 0L) -1
                                else if (elapsedRealtimeNanos == 0L) 0 else 1) - 1).toChar()
                                val elapsedRealtime = SystemClock.elapsedRealtime()
                                val resolveCount = 61 - (if (elapsedRealtime < 0L) -1
                                else if (elapsedRealtime == 0L) 0 else 1)
                                val nameOffset = 0.toByte()
                                val nameIndex = (nameOffset - 1).toByte()
                                method = ReflectionCache.resolve(
                                    resolveId, resolveChar, resolveCount, -1384093750, false,
                                    decryptString(nameOffset.toInt(), nameIndex.toShort(), (nameIndex + 1).toByte()),
                                    arrayOf<Class<*>?>(
                                        anyType, anyType, intType, intType, anyType,
                                        anyType, intType, intType, anyType, intType, anyType
                                    )
                                )
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        // Table positions are row * columns + column; with 5 columns, row 2 and
                        // column 3 give index 13.
                        val secondIndex = state.secondRow * columns.code + state.secondColumn
                        val current = state.index
                        out[current] = table!![tableIndex]
                        out[current + 1] = table[secondIndex]
                    } else {
                        val firstRow = state.firstRow
                        val secondRow = state.secondRow
                        // When both characters share a row, each column is moved by
                        // Outlines.advance with the column count as its bound, and the row is
                        // kept.
                        if (firstRow == secondRow) {
                            stateB = (stateA + 67) % 128
                            state.firstColumn = Outlines.advance(state.firstColumn, columns.code, 1, columns.code)
                            val firstColumn = state.firstColumn
                            state.secondColumn = Outlines.advance(start, columns.code, 1, columns.code)
                            val secondColumn = state.secondColumn
                            val current = state.index
                            out[current] = table!![firstRow * columns.code + firstColumn]
                            out[current + 1] = table[secondRow * columns.code + secondColumn]
                        } else {
                            // When rows differ, the columns are swapped: the first row takes the
                            // second column and the second row takes the first.
                            val secondIndex = secondRow * columns.code + state.firstColumn
                            val current = state.index
                            out[current] = table!![firstRow * columns.code + start]
                            out[current + 1] = table[secondIndex]
                        }
                    }
                }
                // Every branch ends here, so each pass consumes exactly one pair.
                state.index += 2
            }
        }
        // The mask is applied to all characters, including the odd trailing one and the
        // identical-pair results.
        for (i in 0 until length) {
            out[i] = (out[i].code xor 0x359a).toChar()
        }
        // The caller reads the result from slot 0, so outputArray needs at least one element.
        outputArray[0] = String(out)
    }

    @JvmStatic
    fun getDependency(): CaptureDependency {
        flagState = (handlerState + 59) % 128
        // A registered instance is the only path to a normal return.
        val obj = ServiceRegistry.find(CaptureDependency::class)
        if (obj != null) {
            val next = handlerState + 5
            var counter = next % 128
            flagState = counter
            // The parity of handlerState + 5 decides between throwing and returning; from the
            // initial 110 the sum is 115, which is odd.
            if (next % 2 == 0) {
                throw NullPointerException()
            }
            if (obj != null) {
                val dependency = obj as CaptureDependency
                counter += 71
                handlerState = counter % 128
                return dependency
            }
            val key = (89 - Process.getGidForName("")).toByte()
            val length = 76 - TextUtils.lastIndexOf("", '0')
            val output = arrayOfNulls<Any>(1)
            decodeString("", key, length, output)
            val message = (output[0] as String).intern()
            throw NullPointerException(message)
        }
        // When nothing is registered, the simple class name is joined to a decoded prefix by
        // Outlines.concat, and the result is the error message.
        val builder = StringBuilder().append(CaptureDependency::class.simpleName)
        val key = (103 - ExpandableListView.getPackedPositionType(0L)).toByte()
        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
        // convertQuartSecToDecDegrees(0) is 0.0, so the requested length is 28.
        val length = (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 28
        val output = arrayOfNulls<Any>(1)
        decodeString("", key, length, output)
        val message = Outlines.concat(output[0] as String, builder)
        throw NotImplementedError(message)
    }

    private fun decryptString(offset: Int, index: Short, length: Byte): String {
        // Reading starts at index + 4; position advances before each subtraction, so the first
        // byte read is at index + 5.
        var position = index + 4
        // Four bytes per length unit plus one; length 0 yields a single byte, and length 2 yields
        // 9.
        val size = length * 4 + 1
        val keyArr = cipherBytes
        var current = offset + 107
        val result = ByteArray(size)
        var i = 0
        // Without key data the starting value is lowered by the start position instead.
        if (keyArr == null) {
            current -= position
        }
        while (true) {
            val next = i + 1
            result[i] = current.toByte()
            position++
            if (next == size) {
                // Each byte becomes one character with a zero high byte.
                return String(CharArray(size) { (result[it].toInt() and 0xFF).toChar() })
            }
            // Each later byte is the previous value minus the next key byte, truncated to 8 bits
            // when stored.
            current -= keyArr!![position]
            i = next
        }
    }

    @JvmStatic
    fun initKeyData() {
        // cipherSeed feeds the mask that builds the resolve names in decodeString.
        cipherBytes = byteArrayOf()
        cipherSeed = 227
    }
}
