/*
 * Loads the rule files and action-duration tables used by the SDK's liveness actions and keeps
 * them unpacked in a private app directory. Rule bundles come either from a Base64 zip passed in
 * as podium rules or from a packaged asset read through a block-decoding stream, and unzipRules
 * writes both kinds into that directory. The directory itself is always obtained through dispatch,
 * which picks rulesDir or applyRules from the sum of its first two arguments. File names, JSON
 * keys, regex patterns and log texts are rebuilt at run time by the decode helpers from tables and
 * keys set in the init block, so those tables must be filled before any decoding runs. The counter
 * pairs are stepped modulo 128 throughout, and their parity chooses between branches.
 */
package io.unico.internal

import android.content.Context
import android.content.res.AssetManager
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.Base64
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.unico.liveness.sdk.core.OzLivenessSDK
import io.unico.liveness.sdk.core.model.OzAction
import io.unico.liveness.sdk.customization.ABFlags
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Method
import java.lang.reflect.Type
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

/** Runs a reflective call and rethrows the cause of a failure, or the failure itself. */
private inline fun <T> unwrapped(block: () -> T): T =
    try {
        block()
    } catch (e: Throwable) {
        // Method.invoke wraps anything the target throws in InvocationTargetException, so throwing
        // its cause lets callers see the target's own exception; a failure with no cause is
        // rethrown unchanged.
        throw e.cause ?: e
    }

/**
 * A process-wide singleton: the decode tables, keys and counter pairs below are shared by every
 * call, and each decode or load updates them.
 */
internal object RulesRepository {
    /**
     * Xor mask applied to mixKeyA, mixKeyB and mixKeyC in decodeMixed before each output char is
     * combined with them.
     */
    private const val MIX_MASK = -0x5f28cf7823b27102L

    /**
     * Byte table read by decodeName, indexed from second * 15 + 4 onward; it is filled by
     * initNameTable.
     */
    private var nameTable: ByteArray? = null
    private var nameTableSeed = 0
    /**
     * Byte table read by decodeSymbol, whose output names the methods passed to MethodCache.load
     * in decodeIndexed and decodeMixed.
     */
    private var symbolTable: ByteArray? = null
    private var symbolTableSeed = 0
    /**
     * Source table for decodeIndexed; before lookup, each entry is passed through a reflective
     * int-to-char method into a fresh array, so this field itself is left unchanged.
     */
    private var charMap: CharArray? = null
    /**
     * The three mix keys are xor-ed with MIX_MASK and folded into every char that decodeMixed
     * produces.
     */
    private var mixKeyA = 0L
    private var mixKeyC = '\u0000'
    /**
     * Together with useByteInput, chooses the input path of decodeIndexed; useByteInput is checked
     * first and wins when both are set.
     */
    private var useCharInput = false
    /**
     * Split by openKeyedStream into its upper and lower 32 bits, each xor-ed with the caller's
     * key.
     */
    private var streamKey = 0L
    private var streamMode = 0
    private var mixKeyB = 0
    private var useByteInput = false
    /**
     * Byte table read by decodeAssetName; it is filled by initAssetNameTable.
     */
    private var assetNameTable: ByteArray? = null
    private var assetNameTableSeed = 0
    /**
     * Passed through a reflective int method in decodeIndexed; the result is subtracted from every
     * mapped char.
     */
    private var charShift = 0
    /**
     * blockKeySeed and blockKeyRounds are handed to KeyExpansion.expand whenever openBlockStream
     * expands a key.
     */
    private var blockKeySeed = 0L
    private var streamTable: ByteArray? = null
    private var streamOffset = 0
    private var blockKeyRounds: Byte = 0
    /**
     * Stepped by the decoders; each update takes the other counter plus a constant modulo 128, so
     * both stay in 0..127.
     */
    private var decodeCounter = 0
    private var decodeCounterAlt = 0
    /**
     * The same kind of counter pair for the load and unpack paths; the parity of each step chooses
     * the branch taken.
     */
    private var flowState = 0
    private var flowStateAlt = 0
    /**
     * These six strings are built once in the init block and interned.
     */
    private val labelFromIndexed: String
    private val labelFromMixed: String
    private val altLabelFromMixed: String
    private val labelFromName: String
    private val altLabelFromName: String
    private val altLabelFromIndexed: String

    /**
     * Order matters here: symbolTable must exist before any decode, because decodeIndexed builds
     * reflective method names from it, and the name, asset-name, char and stream keys must all be
     * set before the labels below are decoded.
     */
    init {
        initSymbolTable()
        decodeCounter = 0
        decodeCounterAlt = 1
        initNameTable()
        flowState = 0
        flowStateAlt = 1
        initAssetNameTable()
        initCharKeys()
        initStreamKeys()
        val shift = TextUtils.getTrimmedLength("") + 127
        val out = arrayOfNulls<Any>(1)
        decodeIndexed(null, shift, null, "", out)
        labelFromIndexed = (out[0] as String).intern()
        val salt = (ViewConfiguration.getFadingEdgeLength() shr 16).toChar()
        val nanos = SystemClock.elapsedRealtimeNanos()
        val shift1 = 1931912964 - nanos.compareTo(0L)
        val out1 = arrayOfNulls<Any>(1)
        decodeMixed("", "", salt, "", shift1, out1)
        labelFromMixed = (out1[0] as String).intern()
        val salt2 = TextUtils.getCapsMode("", 0, 0).toChar()
        val shift2 = ImageFormat.getBitsPerPixel(0) + 1
        val out2 = arrayOfNulls<Any>(1)
        decodeMixed("", "", salt2, "", shift2, out2)
        altLabelFromMixed = (out2[0] as String).intern()
        // Both labelFromName and altLabelFromName are seeded from nameTable[11]; swapping the
        // second and third arguments changes both the start index (second * 15 + 4) and the length
        // (18 - third * 2).
        val table = nameTable!!
        val first = table[11]
        val out3 = arrayOfNulls<Any>(1)
        decodeName(first.toShort(), first, (first + 1).toByte(), out3)
        labelFromName = out3[0] as String
        val second = table[11]
        val out4 = arrayOfNulls<Any>(1)
        decodeName(second.toShort(), (second + 1).toByte(), second, out4)
        altLabelFromName = out4[0] as String
        val shift3 = TextUtils.indexOf("", '0', 0, 0) + 128
        val out5 = arrayOfNulls<Any>(1)
        decodeIndexed(null, shift3, null, "", out5)
        altLabelFromIndexed = (out5[0] as String).intern()
        flowState = (flowStateAlt + 83) % 128
    }

    /** Routes to [rulesDir] or [applyRules], chosen by an arithmetic check on the three numbers. */
    @JvmStatic
    fun dispatch(args: Array<Any?>, first: Int, second: Int, third: Int): Any? {
        // The weighted sum reduces, bit by bit, to first + second in 32-bit arithmetic, and third
        // never affects it. For each bit, the terms give 0 when both bits are clear, 1 when one is
        // set and 2 when both are set. So 446217686 and -446217686 sum to 0 and select rulesDir,
        // while 943041910 and -943041909 sum to 1 and select applyRules.
        val inverted = first.inv()
        return if (((first or second.inv()).inv() or (second or inverted or third).inv()) * 235 +
            (((inverted or third).inv() or second) * -470 +
                (((third.inv() or inverted).inv() or second) * -235 + (second * 471 + first * 236))) != 1
        ) {
            rulesDir(args)
        } else {
            applyRules(args)
        }
    }

    /** Decodes an obfuscated string into out[0]. */
    private fun decodeIndexed(text: String?, offset: Int, indices: IntArray?, bytesText: String?, out: Array<Any?>) {
        val bytes = if (bytesText != null) (bytesText as java.lang.String).getBytes("") else null
        val chars: CharArray?
        if (text != null) {
            val step = decodeCounter + 13
            decodeCounterAlt = step % 128
            if (step % 2 == 0) {
                text.toCharArray()
                throw NullPointerException()
            }
            // The chars of text become the source for the useCharInput path; the other two paths
            // ignore them.
            chars = text.toCharArray()
        } else {
            chars = null
        }
        // The cursor holds the read position and source length. The reflective call moves the
        // position in the char and byte paths, while the index path increments it directly.
        val cursor = IndexCursor()
        // When charMap is set, a fresh mapped copy replaces the local table; every later lookup in
        // this call reads the copy, never the shared field.
        var table = charMap
        val intType: Class<*> = Int::class.java
        if (table != null) {
            val length = table.size
            val mapped = CharArray(length)
            for (k in 0 until length) {
                val code = table[k]
                mapped[k] = unwrapped {
                    val args = arrayOf<Any?>(code.code)
                    // The method is looked up by a fixed cache key; only when get gives null is it
                    // fetched with MethodCache.load, using arguments computed from platform calls.
                    var method: Any? = MethodCache.get(1974738738)
                    if (method == null) {
                        val salt = Color.argb(0, 0, 0, 0).toChar()
                        val width = (ViewConfiguration.getTouchSlop() shr 8) + 34
                        val elapsed = SystemClock.elapsedRealtime()
                        method = MethodCache.load(
                            salt, width, 281 - elapsed.compareTo(0L), -1062082454,
                            false, "", arrayOf<Class<*>>(intType)
                        )
                    }
                    (method as Method).invoke(null, *args) as Char
                }
            }
            table = mapped
        }
        // The shift is computed once per call and applied to every output char, so it has to be
        // fixed before any of the loops start.
        val shiftSeed = charShift
        val shiftValue = unwrapped {
            val args = arrayOf<Any?>(shiftSeed)
            var method: Any? = MethodCache.get(391397088)
            if (method == null) {
                val salt = TextUtils.getOffsetBefore("", 0).toChar()
                val width = TextUtils.indexOf("", "", 0) + 37
                val position = 1194 - (ViewConfiguration.getKeyRepeatDelay() shr 16)
                val b = symbolTable!![1]
                method = MethodCache.load(
                    salt, width, position, -1571698248, false,
                    decodeSymbol((b + 1).toByte(), b.toInt(), (b + 3).toByte().toShort()), arrayOf<Class<*>>(intType)
                )
            }
            (method as Method).invoke(null, *args) as Int
        }
        // Input path: useByteInput selects the bytes of bytesText, otherwise useCharInput selects
        // the chars of text, otherwise the indices array is used. The chosen source must be
        // non-null, or its !! throws NullPointerException.
        if (!useByteInput) {
            if (useCharInput) {
                val source = chars!!
                cursor.length = source.size
                val result = CharArray(source.size)
                // Each output index reads the source from the far end: with length 3, pos 0 reads
                // source[2] and pos 2 reads source[0], so the result is the mapped source in
                // reverse order.
                cursor.position = 0
                while (true) {
                    val pos = cursor.position
                    var len = cursor.length
                    if (pos >= len) {
                        break
                    }
                    decodeCounter = (decodeCounterAlt + 105) % 128
                    len--
                    result[pos] = (table!![source[len - pos].code - offset].code - shiftValue).toChar()
                    // Position changes only through this call, with the cursor passed twice; the
                    // loop relies on it to reach the length and stop.
                    unwrapped {
                        val args = arrayOf<Any?>(cursor, cursor)
                        var method: Any? = MethodCache.get(-230291716)
                        if (method == null) {
                            val nanos = SystemClock.elapsedRealtimeNanos()
                            val salt = (nanos.compareTo(0L) - 1).toChar()
                            val threadTime = SystemClock.currentThreadTimeMillis()
                            val width = threadTime.compareTo(-1L) + 34
                            val position = TextUtils.lastIndexOf("", '0') + 1945
                            val b = symbolTable!![1]
                            method = MethodCache.load(
                                salt, width, position, 1195635108, false,
                                decodeSymbol((b + 1).toByte(), b.toInt(), (b + 1).toByte().toShort()),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, *args)
                    }
                    decodeCounterAlt = (decodeCounter + 27) % 128
                }
                out[0] = String(result)
                return
            }
            // Index path: each int is an offset into the mapped table, read from the end of the
            // array just as in the char path.
            val source = indices!!
            cursor.length = source.size
            val result = CharArray(source.size)
            cursor.position = 0
            decodeCounter = (decodeCounterAlt + 121) % 128
            while (true) {
                var pos = cursor.position
                var len = cursor.length
                if (pos >= len) {
                    break
                }
                len--
                result[pos] = (table!![source[len - pos] - offset].code - shiftValue).toChar()
                // Only this path advances the cursor itself, one step per output char.
                pos++
                cursor.position = pos
            }
            out[0] = String(result)
            return
        }
        // The parity of this counter step decides whether the byte loop starts at position 0 or 1.
        val step = decodeCounterAlt + 121
        decodeCounter = step % 128
        val source = bytes!!
        val result: CharArray
        if (step % 2 != 0) {
            cursor.length = source.size
            result = CharArray(source.size)
            cursor.position = 1
        } else {
            cursor.length = source.size
            result = CharArray(source.size)
            cursor.position = 0
        }
        while (true) {
            val pos = cursor.position
            var len = cursor.length
            // Once the cursor passes the source length, the collected chars form the decoded
            // string.
            if (pos >= len) {
                val decoded = String(result)
                val endStep = decodeCounterAlt + 95
                decodeCounter = endStep % 128
                if (endStep % 2 != 0) {
                    throw NullPointerException()
                }
                out[0] = decoded
                return
            }
            val roundStep = decodeCounterAlt + 103
            decodeCounter = roundStep % 128
            if (roundStep % 2 != 0) {
                result[pos] = (table!![source[len * pos].toInt() shr offset].code * shiftValue).toChar()
                unwrapped {
                    val args = arrayOf<Any?>(cursor, cursor)
                    var method: Any? = MethodCache.get(-230291716)
                    if (method == null) {
                        val salt = (ViewConfiguration.getLongPressTimeout() shr 16).toChar()
                        val width = (Process.myPid() shr 22) + 35
                        val position = (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 1944
                        val b = symbolTable!![1]
                        method = MethodCache.load(
                            salt, width, position, 1195635108, false,
                            decodeSymbol((b + 1).toByte(), b.toInt(), (b + 1).toByte().toShort()),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, *args)
                }
            } else {
                // Even step: this works like the char path, reversed lookup included, but adds
                // offset to the source byte instead of subtracting it.
                len--
                result[pos] = (table!![source[len - pos] + offset].code - shiftValue).toChar()
                unwrapped {
                    val args = arrayOf<Any?>(cursor, cursor)
                    var method: Any? = MethodCache.get(-230291716)
                    if (method == null) {
                        val salt = Color.argb(0, 0, 0, 0).toChar()
                        val width = ((Process.getThreadPriority(0) + 20) shr 6) + 35
                        val position = View.resolveSize(0, 0) + 1944
                        val b = symbolTable!![1]
                        method = MethodCache.load(
                            salt, width, position, 1195635108, false,
                            decodeSymbol((b + 1).toByte(), b.toInt(), (b + 1).toByte().toShort()),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, *args)
                }
            }
        }
    }

    /** Decodes an obfuscated string into out[0]. */
    private fun decodeMixed(source: String?, keyText: String?, salt: Char, seedText: String?, shift: Int, out: Array<Any?>) {
        // The seed chars are required: the copy step below uses seed!! and throws if seedText is
        // null.
        val seed: CharArray?
        if (seedText != null) {
            decodeCounter = (decodeCounterAlt + 3) % 128
            seed = seedText.toCharArray()
            decodeCounter = (decodeCounterAlt + 25) % 128
        } else {
            seed = null
        }
        // The key chars are also required further down; a null keyText fails at key!!.
        val key = keyText?.toCharArray()
        val data: CharArray?
        if (source != null) {
            val step = decodeCounterAlt + 97
            decodeCounter = step % 128
            if (step % 2 != 0) {
                source.toCharArray()
                throw NullPointerException()
            }
            data = source.toCharArray()
        } else {
            data = null
        }
        // Carries the position, the index results and the current char between the reflective
        // steps of each round.
        val cursor = MixCursor()
        // The seed and key are copied into working arrays, which the swap steps below rewrite on
        // every round.
        val length = seed!!.size
        val seedChars = CharArray(length)
        val keyLength = key!!.size
        val keyChars = CharArray(keyLength)
        System.arraycopy(seed, 0, seedChars, 0, length)
        System.arraycopy(key, 0, keyChars, 0, keyLength)
        // Only seedChars[0] takes the salt and only keyChars[2] takes the shift, so the key needs
        // at least three chars.
        seedChars[0] = (seedChars[0].code xor salt.code).toChar()
        keyChars[2] = keyChars[2] + shift.toChar().code
        val dataLength = data!!.size
        val result = CharArray(dataLength)
        val intType: Class<*> = Int::class.java
        cursor.position = 0
        // One output char per data char; the cursor position is both the read index into data and
        // the write index into result.
        while (cursor.position < dataLength) {
            // keyIndex and swapIndex are read from the cursor by two reflective one-argument
            // methods; both are used as array indices below, so they must fall inside keyChars and
            // seedChars.
            val keyIndex = unwrapped {
                val args = arrayOf<Any?>(cursor)
                var method: Any? = MethodCache.get(512588608)
                if (method == null) {
                    val methodSalt = View.resolveSize(0, 0).toChar()
                    val width = 35 - View.resolveSizeAndState(0, 0, 0)
                    val position = 593 - (ViewConfiguration.getEdgeSlop() shr 16)
                    val b = symbolTable!![1]
                    method = MethodCache.load(
                        methodSalt, width, position, -1417114600, false,
                        decodeSymbol((b + 1).toByte(), b.toInt(), (b.toInt() and 5).toByte().toShort()),
                        arrayOf<Class<*>>(Any::class.java)
                    )
                }
                (method as Method).invoke(null, *args) as Int
            }
            val swapIndex = unwrapped {
                val args = arrayOf<Any?>(cursor)
                var method: Any? = MethodCache.get(612250520)
                if (method == null) {
                    val methodSalt = ((ViewConfiguration.getScrollDefaultDelay() shr 16) + 39818).toChar()
                    val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
                    val width = zoomTimeout.compareTo(0L) + 36
                    val friction = ViewConfiguration.getScrollFriction()
                    val position = (if (friction > 0.0f) 1 else if (friction == 0.0f) 0 else -1) + 1261
                    val symbols = symbolTable!!
                    val b = symbols[1]
                    method = MethodCache.load(
                        methodSalt, width, position, -1854159680, false,
                        decodeSymbol((b + 1).toByte(), b.toInt(), symbols.size.toByte().toShort()),
                        arrayOf<Class<*>>(Any::class.java)
                    )
                }
                (method as Method).invoke(null, *args) as Int
            }
            // position % 4 cycles through the first four seed chars, so the seed needs at least
            // four; for example, position 6 uses seedChars[2].
            val mixed = seedChars[cursor.position % 4].code * 32718
            val keyChar = keyChars[keyIndex]
            // The result of this call is ignored; after it, cursor.current is read as the char
            // that is mixed into the output.
            unwrapped {
                val args = arrayOf<Any?>(cursor, mixed, keyChar.code)
                var method: Any? = MethodCache.get(617796753)
                if (method == null) {
                    val methodSalt = (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar()
                    val width = 33 - (ViewConfiguration.getKeyRepeatDelay() shr 16)
                    val minVolume = AudioTrack.getMinVolume()
                    val position = (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 2112
                    val b = symbolTable!![1]
                    method = MethodCache.load(
                        methodSalt, width, position, -1848171575, false,
                        decodeSymbol((b + 1).toByte(), b.toInt(), (b.toInt() and 8).toByte().toShort()),
                        arrayOf<Class<*>>(Any::class.java, intType, intType)
                    )
                }
                (method as Method).invoke(null, *args)
            }
            // The swap step reads seedChars[swapIndex] and the same keyChars[keyIndex], then
            // returns the char that replaces keyChars[swapIndex].
            val seedMixed = seedChars[swapIndex].code * 32718
            val swapKeyChar = keyChars[keyIndex]
            val swapped = unwrapped {
                val args = arrayOf<Any?>(seedMixed, swapKeyChar.code)
                var method: Any? = MethodCache.get(-11446767)
                if (method == null) {
                    val methodSalt = (MotionEvent.axisFromString("") + 1).toChar()
                    val width = 34 - (ViewConfiguration.getEdgeSlop() shr 16)
                    val pointLength = PointF.length(0.0f, 0.0f)
                    val position = (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1) + 2261
                    val b = symbolTable!![1]
                    method = MethodCache.load(
                        methodSalt, width, position, 1247060297, false,
                        decodeSymbol((b + 1).toByte(), b.toInt(), (-b).toByte().toShort()),
                        arrayOf<Class<*>>(intType, intType)
                    )
                }
                (method as Method).invoke(null, *args) as Char
            }
            // Both working arrays are rewritten here, so later positions see the updated key and
            // seed chars; moving these writes after the output step would change every later char.
            keyChars[swapIndex] = swapped
            val current = cursor.current
            seedChars[swapIndex] = current
            val pos = cursor.position
            // The output char is current xor the data char xor each of the three masked keys; the
            // long arithmetic is cut to 16 bits by toInt().toChar().
            val value = (current.code xor data[pos].code).toLong() xor (mixKeyA xor MIX_MASK)
            result[pos] = ((mixKeyB.toLong() xor MIX_MASK).toInt().toLong() xor value
                xor (mixKeyC.code.toLong() xor MIX_MASK).toInt().toChar().code.toLong()).toInt().toChar()
            // Advancing by one moves to the next data char; the loop ends once position reaches
            // dataLength.
            cursor.position = pos + 1
        }
        out[0] = String(result)
    }

    /**
     * Reached only through dispatch with a zero sum. The context is args[0], and the directory
     * name is decoded on every call.
     */
    private fun rulesDir(args: Array<Any?>): Any {
        val context = args[0] as Context
        flowState = (flowStateAlt + 17) % 128
        val shift = 127 - (ViewConfiguration.getLongPressTimeout() shr 16)
        val out = arrayOfNulls<Any>(1)
        decodeIndexed(null, shift, null, "", out)
        // Context.getDir creates the directory when missing; mode 0 is Context.MODE_PRIVATE.
        val dir: File = context.getDir((out[0] as String).intern(), 0)
        val step = flowState + 59
        flowStateAlt = step % 128
        if (step % 2 == 0) {
            val crash = 3 / 0
        }
        return dir
    }

    /**
     * A Gson hook for RecordSettings: if the JSON object carries a reference key, the settings are
     * read from a file named after that reference in the rules directory; otherwise, or when that
     * file parses to null, the element itself is deserialized with the shared Gson.
     */
    private fun deserializeRecordSettings(
        context: Context,
        element: JsonElement,
        type: Type,
        deserializationContext: JsonDeserializationContext
    ): RecordSettings? {
        val step = flowStateAlt + 23
        flowState = step % 128
        val reference: JsonElement
        // Both parity branches look up the same kind of reference key; only the shift expression
        // passed to decodeMixed differs.
        if (step % 2 != 0) {
            val json = element.asJsonObject
            val salt = View.MeasureSpec.getMode(0).toChar()
            val shift = TextUtils.indexOf("", '\u0007', 0, 0) * -1049301667
            val out = arrayOfNulls<Any>(1)
            decodeMixed("", "", salt, "", shift, out)
            reference = json.get((out[0] as String).intern())
                ?: return JsonSupport.gson().fromJson(element, RecordSettings::class.java)
        } else {
            val json = element.asJsonObject
            val salt = View.MeasureSpec.getMode(0).toChar()
            val shift = -1049301667 - TextUtils.indexOf("", '0', 0, 0)
            val out = arrayOfNulls<Any>(1)
            decodeMixed("", "", salt, "", shift, out)
            reference = json.get((out[0] as String).intern())
                ?: return JsonSupport.gson().fromJson(element, RecordSettings::class.java)
        }
        val nextStep = flowState + 27
        flowStateAlt = nextStep % 128
        if (nextStep % 2 == 0) {
            reference.asString
            throw NullPointerException()
        }
        val name: String? = reference.asString
        if (name != null) {
            val gson = JsonSupport.gson()
            // Sum 0 in dispatch, so this returns the rules directory File from rulesDir.
            val dir = dispatch(arrayOf<Any?>(context), 446217686, -446217686, System.currentTimeMillis().toInt()) as File
            val nanos = SystemClock.elapsedRealtimeNanos()
            val shift = 128 - nanos.compareTo(0L)
            val out = arrayOfNulls<Any>(1)
            decodeIndexed(null, shift, null, "", out)
            // The file name is the reference text plus a decoded suffix; `as` binds tighter than
            // `+`, so only out[0] is cast.
            val fileName = name + out[0] as String
            // readText throws FileNotFoundException when the referenced file is missing, and the
            // exception leaves the deserializer through Gson.
            val settings: RecordSettings? = gson.fromJson(File(dir, fileName).readText(), RecordSettings::class.java)
            if (settings != null) {
                return settings
            }
        }
        // Fallback when the reference parses to null: the inline element is used instead.
        return JsonSupport.gson().fromJson(element, RecordSettings::class.java)
    }

    /**
     * Builds a map from action key to ShortActionDuration, preferring a file already unpacked into
     * the rules directory and otherwise reading a packaged asset through openKeyedStream.
     */
    fun loadActionDurations(context: Context): Map<String, ShortActionDuration> {
        val dir = dispatch(arrayOf<Any?>(context), 446217686, -446217686, System.currentTimeMillis().toInt()) as File
        val table = assetNameTable!!
        val out = arrayOfNulls<Any>(1)
        decodeAssetName((table[40] - 1).toByte().toShort(), (-table[19]).toByte(), (table[28] + 1).toByte().toInt(), out)
        val candidate = File(dir, out[0] as String)
        var cached: File? = candidate
        // File.length is 0 for a missing file, so a missing candidate always clears cached; an
        // existing file is kept even if it is empty.
        if (!candidate.exists()) {
            val step = flowState + 65
            flowStateAlt = step % 128
            if (if (step % 2 == 0) candidate.length() <= 0L else candidate.length() <= 0L) {
                cached = null
            } else {
                flowState = (flowStateAlt + 57) % 128
            }
        } else {
            flowState = (flowStateAlt + 57) % 128
        }
        // use closes the file stream after reading; a null cached leaves bytes null and triggers
        // the asset path.
        var bytes: ByteArray? = if (cached != null) FileInputStream(cached).use { it.readBytes() } else null
        if (bytes == null) {
            val assets: AssetManager = context.assets
            val nameOut = arrayOfNulls<Any>(1)
            decodeAssetName((table[40] - 1).toByte().toShort(), (-table[19]).toByte(), (table[28] + 1).toByte().toInt(), nameOut)
            val assetName = nameOut[0] as String
            // The asset is opened by a one-String method, looked up by a decoded name on a class
            // loaded by a decoded name, and invoked on the AssetManager.
            val stream = unwrapped {
                val args = arrayOf<Any?>(assetName)
                val typeOut = arrayOfNulls<Any>(1)
                decodeAssetName(table[62].toShort(), (-table[5]).toByte(), 34, typeOut)
                val assetType = Class.forName(typeOut[0] as String)
                val methodOut = arrayOfNulls<Any>(1)
                decodeAssetName((-table[5]).toByte().toShort(), table[62], table[12].toInt(), methodOut)
                assetType.getMethod(methodOut[0] as String, String::class.java).invoke(assets, *args) as InputStream
            }
            // The key and mode come from runtime values; openKeyedStream splits its key across
            // both halves of streamKey.
            val decoded = openKeyedStream(
                stream, (Process.myTid() shr 22) - 1888942652,
                ((ViewConfiguration.getDoubleTapTimeout() shr 16) + 16).toShort()
            )
            bytes = decoded.readBytes()
        }
        val text = String(bytes, Charsets.UTF_8)
        val gson = Gson()
        // Each top-level key of the JSON object maps to one ShortActionDuration parsed from its
        // value.
        val json = gson.fromJson(text, JsonObject::class.java)
        val keys: Set<String> = json.keySet()
        // associateWith keeps the iteration order of the object's key set, and each entry steps
        // flowStateAlt once.
        return keys.associateWith { key ->
            flowStateAlt = (flowState + 103) % 128
            gson.fromJson(json.get(key), ShortActionDuration::class.java)
        }
    }

    /**
     * Sum 1 in dispatch, so this runs applyRules, whose runCatching Result is returned here.
     */
    @Suppress("UNCHECKED_CAST")
    fun applyPodiumRules(rules: ABFlags.PodiumRules): Result<Unit> =
        dispatch(arrayOf<Any?>(this, rules), 943041910, -943041909, System.identityHashCode(this)) as Result<Unit>

    /**
     * Writes every non-directory entry of a zip held in memory into the rules directory,
     * overwriting files with the same name.
     */
    private fun unzipRules(context: Context, bytes: ByteArray) {
        val stream = ByteArrayInputStream(bytes)
        val zip = ZipInputStream(stream)
        zip.use {
            // generateSequence keeps calling ZipEntrySource until it returns null at the end of
            // the archive; directory entries are filtered out.
            for (entry in generateSequence(ZipEntrySource(zip)).filter { !it.isDirectory }) {
                val dir = dispatch(arrayOf<Any?>(context), 446217686, -446217686, System.currentTimeMillis().toInt()) as File
                val name: String = entry.name
                val salt = (Color.alpha(0) + 21896).toChar()
                val shift = 798136725 - Drawable.resolveOpacity(0, 0)
                val out = arrayOfNulls<Any>(1)
                decodeMixed("", "", salt, "", shift, out)
                // Only the part of the entry name after the last occurrence of the decoded string
                // is kept, flattening entries into one directory; substringAfterLast keeps the
                // whole name when that string is absent.
                val target = File(dir, name.substringAfterLast((out[0] as String).intern()))
                val basePath = dir.canonicalPath
                // Entries whose canonical path is not strictly inside the rules directory are
                // skipped rather than written.
                if (!target.canonicalPath.startsWith(basePath + File.separator)) {
                    continue
                }
                // readBytes reads the current entry until ZipInputStream signals its end; then the
                // loop asks for the next entry.
                FileOutputStream(target).use { it.write(zip.readBytes()) }
            }
        }
        flowStateAlt = (flowState + 91) % 128
        flowState = (flowStateAlt + 91) % 128
    }

    /** Decodes an obfuscated asset or class name into out[0]. */
    private fun decodeAssetName(first: Short, second: Byte, third: Int, out: Array<Any?>) {
        // Builds second * 2 + 4 bytes: the first is first + 97, and each later one adds
        // table[index] + 3. The index starts at 55 - third, so with third = 34 the first table
        // read is at index 21.
        var index = 54 - third
        val table = assetNameTable
        val doubled = second * 2
        var value = first + 97
        val bytes = ByteArray(doubled + 4)
        val last = doubled + 3
        if (table == null) {
            value = value + index + 3
        }
        var position = 0
        while (true) {
            bytes[position] = value.toByte()
            index++
            val next = position + 1
            if (position == last) {
                // ISO-8859-1 maps each byte to the char with the same code 0..255, so the string
                // keeps every accumulated byte value.
                out[0] = String(bytes, Charsets.ISO_8859_1)
                return
            }
            value = value + table!![index] + 3
            position = next
        }
    }

    /**
     * The same directory as rulesDir, again reached through dispatch with a zero sum.
     */
    private fun rulesDirectory(context: Context): File =
        dispatch(arrayOf<Any?>(context), 446217686, -446217686, System.currentTimeMillis().toInt()) as File

    /**
     * Reads one string field from a JSON file in the rules directory; any failure (missing file,
     * bad JSON, missing key) yields null instead of an exception.
     */
    fun rulesVersion(context: Context): String? {
        val result = runCatching {
            val dir = dispatch(arrayOf<Any?>(context), 446217686, -446217686, System.currentTimeMillis().toInt()) as File
            val salt = Color.alpha(0).toChar()
            val nanos = SystemClock.elapsedRealtimeNanos()
            val shift = nanos.compareTo(0L) - 1
            val out = arrayOfNulls<Any>(1)
            decodeMixed("", "", salt, "", shift, out)
            val fileName = (out[0] as String).intern()
            val json = JsonParser.parseString(File(dir, fileName).readText()).asJsonObject
            val packed = ExpandableListView.getPackedPositionForChild(0, 0)
            val keyShift = packed.compareTo(0L) + 128
            val keyOut = arrayOfNulls<Any>(1)
            decodeIndexed(null, keyShift, null, "", keyOut)
            json.get((keyOut[0] as String).intern()).asString
        }
        if (result.isFailure) {
            flowState = (flowStateAlt + 51) % 128
        } else {
            flowStateAlt = (flowState + 9) % 128
        }
        return result.getOrNull()
    }

    @JvmStatic
    fun initStreamKeys() {
        val alt = flowStateAlt
        streamKey = -4175992701918282124L
        streamOffset = 0
        streamMode = 2
        blockKeySeed = 3315237202013808082L
        blockKeyRounds = 101
        flowState = (alt + 5) % 128
    }

    @Throws(IOException::class)
    private fun openKeyedStream(stream: InputStream, key: Int, mode: Short): InputStream {
        val keys = IntArray(2)
        val fullKey = streamKey
        // With streamKey 0x0000000100000002 and key 0, keys would be [1, 2]; a non-zero key is
        // xor-ed into both halves.
        keys[0] = (fullKey ushr 32).toInt() xor key
        keys[1] = key xor fullKey.toInt()
        // The keyed stream sits on the raw stream and the decoding stream sits on top; bytes read
        // from the result pass through both.
        val wrapped = DecodingInputStream(KeyedInputStream(stream, keys, streamOffset, streamTable, mode, streamMode))
        flowState = (flowStateAlt + 19) % 128
        return wrapped
    }

    /** Checks that the rules file and every file it refers to are already unpacked. */
    private fun hasCachedRules(context: Context, action: OzAction): Boolean {
        // The rules file is named after the action's rulesFileName plus a decoded suffix.
        val dir = dispatch(arrayOf<Any?>(context), 446217686, -446217686, System.currentTimeMillis().toInt()) as File
        val rulesName = action.rulesFileName
        val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
        val shift = zoomTimeout.compareTo(0L) + 126
        val out = arrayOfNulls<Any>(1)
        decodeIndexed(null, shift, null, "", out)
        val rulesFile = File(dir, rulesName + out[0] as String)
        if (rulesFile.exists()) {
            val elapsed = SystemClock.elapsedRealtime()
            val salt = (1 - elapsed.compareTo(0L)).toChar()
            val patternShift = 1931912962 - TextUtils.lastIndexOf("", '0')
            val patternOut = arrayOfNulls<Any>(1)
            decodeMixed("", "", salt, "", patternShift, patternOut)
            val pattern = (patternOut[0] as String).intern()
            // Every match of the pattern yields group 1 as a referenced name, so the pattern must
            // define a first group; the first reference whose file is missing makes the check
            // fail.
            for (reference in Regex(pattern).findAll(rulesFile.readText()).map { it.groupValues[1] }) {
                val referenceDir = dispatch(arrayOf<Any?>(context), 446217686, -446217686, System.currentTimeMillis().toInt()) as File
                val suffixShift = 127 - Color.argb(0, 0, 0, 0)
                val suffixOut = arrayOfNulls<Any>(1)
                decodeIndexed(null, suffixShift, null, "", suffixOut)
                val referenceName = reference + suffixOut[0] as String
                if (File(referenceDir, referenceName).exists()) {
                    continue
                }
                flowState = (flowStateAlt + 107) % 128
                return false
            }
            flowStateAlt = (flowState + 65) % 128
            return true
        }
        // Without the rules file itself, nothing is cached yet.
        return false
    }

    /**
     * Returns the action's rules, unpacking the packaged bundle first whenever the cache check
     * fails.
     */
    fun loadRules(context: Context, action: OzAction): ActionRules {
        flowStateAlt = (flowState + 45) % 128
        if (hasCachedRules(context, action)) {
            // The custom adapter lets RecordSettings inside the rules be read from the separate
            // files they refer to.
            val gson = GsonBuilder()
                .registerTypeAdapter(
                    RecordSettings::class.java,
                    JsonDeserializer<RecordSettings> { element, type, deserializationContext ->
                        deserializeRecordSettings(context, element, type, deserializationContext)
                    }
                ).create()
            val dir = dispatch(arrayOf<Any?>(context), 446217686, -446217686, System.currentTimeMillis().toInt()) as File
            val rulesName = action.rulesFileName
            val shift = TextUtils.indexOf("", '0', 0, 0) + 128
            val out = arrayOfNulls<Any>(1)
            decodeIndexed(null, shift, null, "", out)
            val rules: ActionRules = gson.fromJson(File(dir, rulesName + out[0] as String).readText(), ActionRules::class.java)
            return rules
        }
        // Fallback: open the packaged asset, block-decode it, unzip it into the rules directory
        // and try again.
        val assets: AssetManager = context.assets
        val table = assetNameTable!!
        val out = arrayOfNulls<Any>(1)
        decodeAssetName((table[40] - 1).toByte().toShort(), table[18], table[62].toInt(), out)
        val assetName = out[0] as String
        flowStateAlt = (flowState + 17) % 128
        val stream = unwrapped {
            val args = arrayOf<Any?>(assetName)
            val typeOut = arrayOfNulls<Any>(1)
            decodeAssetName(table[62].toShort(), (-table[5]).toByte(), 34, typeOut)
            val assetType = Class.forName(typeOut[0] as String)
            val methodOut = arrayOfNulls<Any>(1)
            decodeAssetName((-table[5]).toByte().toShort(), table[62], table[12].toInt(), methodOut)
            assetType.getMethod(methodOut[0] as String, String::class.java).invoke(assets, *args) as InputStream
        }
        val pointLength = PointF.length(0.0f, 0.0f)
        val unpacked = openBlockStream(
            stream,
            1312396260 - (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1),
            3 - Gravity.getAbsoluteGravity(0, 0),
            byteArrayOf()
        )
        unzipRules(context, unpacked.readBytes())
        // The recursion ends only once hasCachedRules succeeds or a step throws; each round
        // reopens and unpacks the asset again.
        return loadRules(context, action)
    }

    @JvmStatic
    fun initCharKeys() {
        charMap = charArrayOf()
        charShift = 1905836606
        useCharInput = true
        useByteInput = true
        mixKeyA = -6856958547573502210L
        mixKeyB = -598896898
        mixKeyC = '\u3f09'
    }

    /** Unpacks newer podium rules and logs any failure. */
    private fun applyRules(args: Array<Any?>): Any {
        val owner = args[0] as RulesRepository
        val rules = args[1] as ABFlags.PodiumRules
        val result = runCatching {
            val version = rules.version
            val sdk = OzLivenessSDK
            // A null version, as when nothing has been unpacked yet, is replaced by a decoded
            // default before the comparison.
            var current = owner.rulesVersion(sdk.requireContext)
            if (current == null) {
                val shift = (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 127
                val out = arrayOfNulls<Any>(1)
                decodeIndexed(null, shift, null, "", out)
                current = (out[0] as String).intern()
            }
            // Only a version ordered after the stored one goes on to unpack; otherwise the Result
            // is a success and nothing is written.
            if (version.compareTo(current) > 0) {
                val step = flowStateAlt + 1
                flowState = step % 128
                if (step % 2 != 0) {
                    sdk.logger
                    throw NullPointerException()
                }
                val logger = sdk.logger
                if (logger != null) {
                    val salt = (TextUtils.getCapsMode("", 0, 0) + 9791).toChar()
                    val shift = -551799197 - (Process.myPid() shr 22)
                    val tagOut = arrayOfNulls<Any>(1)
                    decodeMixed("", "", salt, "", shift, tagOut)
                    val tag = (tagOut[0] as String).intern()
                    val pointLength = PointF.length(0.0f, 0.0f)
                    val messageSalt = (63674 - (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1)).toChar()
                    val messageShift = 1681957577 - (ViewConfiguration.getLongPressTimeout() shr 16)
                    val messageOut = arrayOfNulls<Any>(1)
                    decodeMixed("", "", messageSalt, "", messageShift, messageOut)
                    logger.log(tag, (messageOut[0] as String).intern())
                }
                val base64 = rules.base64
                val patternShift = 127 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)
                val patternOut = arrayOfNulls<Any>(1)
                decodeIndexed(null, patternShift, null, "", patternOut)
                val pattern = (patternOut[0] as String).intern()
                // matches requires the whole Base64 text to fit the pattern, and a mismatch throws
                // IllegalArgumentException inside runCatching.
                if (!Regex(pattern).matches(base64)) {
                    val salt = View.combineMeasuredStates(0, 0).toChar()
                    val shift = 1251590261 + TextUtils.lastIndexOf("", '0', 0)
                    val errorOut = arrayOfNulls<Any>(1)
                    decodeMixed("", "", salt, "", shift, errorOut)
                    val message = (errorOut[0] as String).intern()
                    throw IllegalArgumentException(message)
                }
                flowState = (flowStateAlt + 91) % 128
                val context = sdk.requireContext
                // Flag 2 is Base64.NO_WRAP.
                val bytes: ByteArray = Base64.decode(rules.base64, 2)
                unzipRules(context, bytes)
            }
        }
        // Failures are logged as a tag plus the message, a newline and the stack frames joined by
        // a decoded separator; nothing is logged when the SDK has no logger.
        val error = result.exceptionOrNull()
        if (error != null) {
            val logger = OzLivenessSDK.logger
            val salt = (-16767425 - Color.rgb(0, 0, 0)).toChar()
            val shift = -551799197 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)
            val tagOut = arrayOfNulls<Any>(1)
            decodeMixed("", "", salt, "", shift, tagOut)
            val tag = (tagOut[0] as String).intern()
            val message = error.message
            val builder = StringBuilder().append(message ?: "").append('\n')
            val stackTrace: Array<StackTraceElement> = error.stackTrace
            val separatorSalt = (View.MeasureSpec.getMode(0) + 39202).toChar()
            val separatorShift = 1297453047 - View.resolveSize(0, 0)
            val separatorOut = arrayOfNulls<Any>(1)
            decodeMixed("", "", separatorSalt, "", separatorShift, separatorOut)
            val text = builder.append(stackTrace.joinToString((separatorOut[0] as String).intern())).toString()
            logger?.log(tag, text)
        }
        // The Result returns to applyPodiumRules unchanged, with the failure included, so callers
        // can inspect it.
        return result
    }

    @Throws(IOException::class)
    private fun openBlockStream(stream: InputStream, seed: Int, mode: Int, key: ByteArray): InputStream {
        val length = key.size
        val expanded = ByteArray(length)
        // The caller's key is copied so that KeyExpansion.expand, which works in place, leaves it
        // untouched.
        System.arraycopy(key, 0, expanded, 0, length)
        KeyExpansion.expand(expanded, blockKeyRounds, blockKeySeed)
        // The tables depend only on the seed and are handed with the expanded key to the block
        // stream.
        val tables: Array<ByteArray> = BlockTables.forSeed(seed)
        val wrapped = DecodingInputStream(BlockInputStream(stream, mode, expanded, tables))
        flowState = (flowStateAlt + 67) % 128
        return wrapped
    }

    @JvmStatic
    fun initAssetNameTable() {
        assetNameTable = byteArrayOf()
        assetNameTableSeed = 213
    }

    /** Decodes an obfuscated reflective symbol name. */
    private fun decodeSymbol(first: Byte, second: Int, third: Short): String {
        val table = symbolTable
        val last = first * 3
        var index = second + 4
        var value = 115 - third
        val bytes = ByteArray(last + 1)
        if (table == null) {
            value = last + value
        }
        var position = 0
        while (true) {
            index++
            bytes[position] = value.toByte()
            val next = position + 1
            if (position == last) {
                return String(bytes, Charsets.ISO_8859_1)
            }
            value += table!![index]
            position = next
        }
    }

    /** Decodes an obfuscated string into out[0]. */
    private fun decodeName(first: Short, second: Byte, third: Byte, out: Array<Any?>) {
        // Builds 18 - third * 2 bytes: the first is 112 - first * 2, and each later one adds
        // table[index] + 3. The index starts at second * 15 + 4 and moves up one per byte.
        var index = second * 15 + 4
        val length = 18 - third * 2
        val table = nameTable
        var value = 112 - first * 2
        val bytes = ByteArray(length)
        if (table == null) {
            val shifted = value + index
            index++
            value = shifted + 3
        }
        var position = 0
        while (true) {
            val next = position + 1
            bytes[position] = value.toByte()
            // The loop stops when the next position equals the length, so the length must be at
            // least 1.
            if (next == length) {
                out[0] = String(bytes, Charsets.ISO_8859_1)
                return
            }
            val step = table!![index]
            index++
            value = value + step + 3
            position = next
        }
    }

    @JvmStatic
    fun initNameTable() {
        nameTable = byteArrayOf()
        nameTableSeed = 5
    }

    @JvmStatic
    fun initSymbolTable() {
        symbolTable = byteArrayOf()
        symbolTableSeed = 233
    }
}

/** Supplies the next entry of a zip stream for a sequence. */
private class ZipEntrySource(private val zip: ZipInputStream) : () -> ZipEntry? {

    /**
     * Serves as the next-function of generateSequence, which ends the sequence at the first null,
     * meaning at the end of the archive.
     */
    override fun invoke(): ZipEntry? {
        val step = entryStateAlt + 67
        entryState = step % 128
        if (step % 2 != 0) {
            val entry = nextEntry()
            val crash = 8 / 0
            return entry
        }
        return nextEntry()
    }

    /**
     * ZipInputStream.getNextEntry closes the current entry before moving to the next, so reading
     * must finish before the next call.
     */
    private fun nextEntry(): ZipEntry? {
        val step = entryState + 57
        entryStateAlt = step % 128
        if (step % 2 == 0) {
            zip.nextEntry
            throw NullPointerException()
        }
        val entry = zip.nextEntry
        entryState = (entryStateAlt + 31) % 128
        return entry
    }

    /**
     * The companion keeps its own tables and counters, separate from the fields of the same names
     * in RulesRepository.
     */
    companion object {
        private var nameTable: ByteArray? = null
        private var nameTableSeed = 0
        private var symbolTable: ByteArray? = null
        private var symbolTableSeed = 0
        private var decodeCounter = 0
        private var decodeCounterAlt = 0
        private var entryState = 0
        private var entryStateAlt = 0
        private var charSalt = 0

        /**
         * As in RulesRepository, the symbol table is set before the name table and the counters.
         */
        init {
            initSymbolTable()
            decodeCounter = 0
            decodeCounterAlt = 1
            initNameTable()
            entryState = 0
            entryStateAlt = 1
            // Passed with every char to the reflective step in decodeShifted.
            charSalt = -275074339
        }

        /** Passes a long built from two halves to a declared method of [PodiumRulesRegistry]. */
        private fun storeLong(low: Long, high: Long) {
            entryStateAlt = (entryState + 33) % 128
            // With low = 5 and high = 1 the value is 0x100000005; low is xor-ed whole, so a
            // negative low also flips the upper half.
            val combined = low xor (high shl 32)
            val registry = PodiumRulesRegistry::class.java.getField("").get(null)
            entryStateAlt = (entryState + 17) % 128
            unwrapped {
                val args = arrayOf<Any?>(combined)
                val rotation = 4 - (ViewConfiguration.getFadingEdgeLength() shr 16)
                val length = (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 7
                val base = (ViewConfiguration.getDoubleTapTimeout() shr 16) + 171
                val out = arrayOfNulls<Any>(1)
                decodeShifted(rotation, true, length, "", base, out)
                // A static method of java.lang.Long taking a long is found by a decoded name and
                // invoked with a null receiver.
                val method = Long::class.javaObjectType.getMethod((out[0] as String).intern(), Long::class.java)
                method.isAccessible = true
                val boxed = method.invoke(null, *args)
                // The declared method of the registry receives 203 and the boxed value from the
                // Long call.
                val registryArgs = arrayOf<Any?>(203, boxed)
                val b = (-nameTable!![10]).toByte()
                val b1 = (b + 1).toByte()
                val nameOut = arrayOfNulls<Any>(1)
                decodeName(b.toInt(), b1.toShort(), b1, nameOut)
                val declared = PodiumRulesRegistry::class.java
                    .getDeclaredMethod(nameOut[0] as String, Int::class.java, Long::class.javaObjectType)
                declared.isAccessible = true
                declared.invoke(registry, *registryArgs)
            }
        }

        /** Decodes an obfuscated string into out[0]. */
        private fun decodeShifted(rotation: Int, reverse: Boolean, length: Int, source: String?, base: Int, out: Array<Any?>) {
            // Maps length chars by adding base and a reflective step with charSalt, then
            // optionally rotates the result left and reverses it.
            var step = (decodeCounter + 65) % 128
            decodeCounterAlt = step
            val chars: CharArray?
            if (source != null) {
                step += 103
                decodeCounter = step % 128
                chars = source.toCharArray()
                decodeCounterAlt = (decodeCounter + 59) % 128
            } else {
                chars = null
            }
            val cursor = ShiftCursor()
            // The output length is fixed by the caller, so source must hold at least length chars.
            var result = CharArray(length)
            val intType: Class<*> = Int::class.java
            cursor.position = 0
            while (true) {
                val pos = cursor.position
                if (pos >= length) {
                    // Rotation moves the first rotation chars to the end: with length 5 and
                    // rotation 2, abcde becomes cdeab.
                    if (rotation > 0) {
                        decodeCounter = (decodeCounterAlt + 31) % 128
                        cursor.shift = rotation
                        val copy = CharArray(length)
                        System.arraycopy(result, 0, copy, 0, length)
                        val shiftA = cursor.shift
                        System.arraycopy(copy, 0, result, length - shiftA, shiftA)
                        val shiftB = cursor.shift
                        System.arraycopy(copy, shiftB, result, 0, length - shiftB)
                    }
                    if (reverse) {
                        val reversed = CharArray(length)
                        cursor.position = 0
                        while (true) {
                            val index = cursor.position
                            if (index >= length) {
                                result = reversed
                                break
                            }
                            val roundStep = decodeCounterAlt + 111
                            decodeCounter = roundStep % 128
                            if (roundStep % 2 != 0) {
                                reversed[index] = result[length - index]
                                unwrapped {
                                    val args = arrayOf<Any?>(cursor, cursor)
                                    var method: Any? = MethodCache.get(-1685282067)
                                    if (method == null) {
                                        val salt = (16112 - (KeyEvent.getMaxKeyCode() shr 16)).toChar()
                                        val friction = ViewConfiguration.getScrollFriction()
                                        val width = 35 - (if (friction > 0.0f) 1 else if (friction == 0.0f) 0 else -1)
                                        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                                        val position = (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 1615
                                        val zero: Byte = 0
                                        method = MethodCache.load(
                                            salt, width, position, 780752309, false,
                                            decodeSymbol(zero.toShort(), zero.toShort(), zero.toShort()),
                                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                                        )
                                    }
                                    (method as Method).invoke(null, *args)
                                }
                            } else {
                                // The even step mirrors the result, so reversed[0] takes the last
                                // char.
                                reversed[index] = result[length - index - 1]
                                unwrapped {
                                    val args = arrayOf<Any?>(cursor, cursor)
                                    var method: Any? = MethodCache.get(-1685282067)
                                    if (method == null) {
                                        val salt = (TextUtils.indexOf("", "") + 16112).toChar()
                                        val width = (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 34
                                        val position = 1615 - View.resolveSize(0, 0)
                                        val zero: Byte = 0
                                        method = MethodCache.load(
                                            salt, width, position, 780752309, false,
                                            decodeSymbol(zero.toShort(), zero.toShort(), zero.toShort()),
                                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                                        )
                                    }
                                    (method as Method).invoke(null, *args)
                                }
                            }
                        }
                    }
                    out[0] = String(result)
                    return
                }
                decodeCounter = (decodeCounterAlt + 93) % 128
                val value = chars!![pos]
                cursor.current = value
                // The base-shifted char is stored, then replaced by the reflective result computed
                // from it and charSalt.
                val shifted = (base + value.code).toChar()
                result[pos] = shifted
                val salt = charSalt
                val decoded = unwrapped {
                    val args = arrayOf<Any?>(shifted.code, salt)
                    var method: Any? = MethodCache.get(-88423680)
                    if (method == null) {
                        val minVolume = AudioTrack.getMinVolume()
                        val methodSalt = ((if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 46808).toChar()
                        val width = 32 - TextUtils.indexOf("", "", 0, 0)
                        val position = (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 314
                        method = MethodCache.load(
                            methodSalt, width, position, 1337930840, false, "",
                            arrayOf<Class<*>>(intType, intType)
                        )
                    }
                    (method as Method).invoke(null, *args) as Char
                }
                result[pos] = decoded
                // The cursor, passed twice, is advanced by this call; position changes nowhere
                // else in this loop.
                unwrapped {
                    val args = arrayOf<Any?>(cursor, cursor)
                    var method: Any? = MethodCache.get(-1685282067)
                    if (method == null) {
                        val methodSalt = (16112 - KeyEvent.normalizeMetaState(0)).toChar()
                        val width = (ViewConfiguration.getTouchSlop() shr 8) + 34
                        val maxVolume = AudioTrack.getMaxVolume()
                        val position = (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 1614
                        val zero: Byte = 0
                        method = MethodCache.load(
                            methodSalt, width, position, 780752309, false,
                            decodeSymbol(zero.toShort(), zero.toShort(), zero.toShort()),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, *args)
                }
            }
        }

        /** Decodes an obfuscated reflective symbol name. */
        private fun decodeSymbol(first: Short, second: Short, third: Short): String {
            // Builds 1 - first * 4 bytes, so first must be zero or negative. The first byte is 105
            // - second * 4, and each later one subtracts table[index], with the index starting at
            // 4 - third * 2.
            var index = 4 - third * 2
            val count = first * 4
            var value = 105 - second * 4
            val table = symbolTable
            val bytes = ByteArray(1 - count)
            val last = 0 - count
            var position = -1
            if (table == null) {
                value = last + -index
                index++
                position = -1
            }
            while (true) {
                position++
                bytes[position] = value.toByte()
                if (position == last) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                value += -table!![index]
                index++
            }
        }

        /** Decodes an obfuscated string into out[0]. */
        private fun decodeName(start: Int, size: Short, base: Byte, out: Array<Any?>) {
            // Builds 11 - size * 4 bytes: the first is base * 3 + 103, and each later one
            // subtracts table[index] and 7. The index starts at start + 5 for the first read.
            val table = nameTable
            var index = start + 4
            var value = base * 3 + 103
            val length = 11 - size * 4
            val bytes = ByteArray(length)
            if (table == null) {
                value = length + -value - 7
            }
            var position = 0
            while (true) {
                index++
                val next = position + 1
                bytes[position] = value.toByte()
                if (next == length) {
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                value = value + -table!![index] - 7
                position = next
            }
        }

        @JvmStatic
        fun initNameTable() {
            nameTable = byteArrayOf()
            nameTableSeed = 126
        }

        @JvmStatic
        fun initSymbolTable() {
            symbolTable = byteArrayOf()
            symbolTableSeed = 7
        }
    }
}
