/*
 * Resolves the shared SdkInjections instance from DependencyRegistry and, when none is registered,
 * fails with a NotImplementedError whose message is the class name plus a string decrypted in
 * place. Decryption runs a 16-round pairwise cipher whose round and cursor-advance functions are
 * Methods fetched from ReflectionCache and, on a cache miss, loaded by a name built from the
 * lookup table. The object's init must fill the lookup table and keys before any decryption. The
 * step and phase counters are shared mutable state that every pass through these methods rewrites.
 */
package io.unico.sdk.capture

import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method

object SdkInjectionsResolver {

    /**
     * Read by lookupName, which walks it from a computed position to build each byte after the
     * first.
     */
    private var lookupTable: ByteArray? = null
    private var lookupSeed = 0

    // Cipher keys, set by initKeys()
    private var firstMixKey = '\u0000'
    private var firstShiftKey = '\u0000'
    private var secondShiftKey = '\u0000'
    private var secondMixKey = '\u0000'

    // Step counters updated while decrypting and resolving
    private var decryptStep = 0
    /**
     * Every update takes a value modulo 128, so these counters stay within 0 to 127.
     */
    private var decryptPhase = 1
    private var resolveStep = 0
    private var resolvePhase = 1

    /**
     * Runs once on first access, so the table and keys are set before sdkInjections can reach
     * decryptString.
     */
    init {
        initLookupTable()
        initKeys()
        resolvePhase = (resolveStep + 1) % 128
    }

    /**
     * Truncation to Int and then to Char keeps only the low 16 bits, so the result is the key's
     * code XORed with those bits, in 0 to 65535.
     */
    private fun mix(k: Char): Int {
        return (k.code.toLong() xor 0xd8e192545eece0f0UL.toLong()).toInt().toChar().code
    }

    /**
     * Decrypts [s] two chars at a time with a 16-round TEA-like cipher whose
     * round functions are looked up by reflection, and stores the first
     * [length] decrypted chars as a string in out[0].
     */
    private fun decryptString(s: String?, length: Int, out: Array<Any?>) {
        // A null input throws here, and the input is read in pairs, so an odd length makes
        // chars[cursor.index + 1] throw on the last char.
        val chars = s!!.toCharArray()
        decryptStep = (decryptPhase + 117) % 128

        val cursor = Cursor()
        val result = CharArray(chars.size)
        cursor.index = 0
        val block = CharArray(2)
        // The loop body never increments cursor.index itself, so it ends only if the reflective
        // advance call moves the cursor.
        while (cursor.index < chars.size) {
            decryptStep = (decryptPhase + 25) % 128

            block[0] = chars[cursor.index]
            block[1] = chars[cursor.index + 1]
            // Drops by 40503 on each of the 16 rounds, ending at 58224 - 16 * 40503 = -589824, so
            // it goes negative partway through.
            var current = 58224
            try {
                for (count in 0..15 step 1) {
                    decryptPhase = (decryptStep + 13) % 128

                    // Each round first derives a new block[1] from the old block[0], then derives
                    // block[0] from that new value, so the two calls must stay in this order.
                    var xx = block[0]
                    val ww = block[1]
                    val firstArgs = arrayOf<Any?>(
                        ww.code,
                        (xx.code + current) xor ((xx.code shl 4) + mix(firstMixKey)),
                        xx.code ushr 5,
                        firstShiftKey.code
                    )
                    // The loader runs only when the cache returns null; both round functions use
                    // the same cache id.
                    var firstRound: Any? = ReflectionCache.cachedMethod(32562426)
                    val intType = Int::class.java
                    if (firstRound == null) {
                        firstRound = ReflectionCache.loadMethod(
                            4817 - TextUtils.indexOf("", '0'),
                            KeyEvent.normalizeMetaState(0).toChar(),
                            35 - KeyEvent.getModifierMetaStateMask().toByte(),
                            917341651,
                            false,
                            lookupName(0, 0, 1),
                            arrayOf<Class<*>>(intType, intType, intType, intType)
                        )
                    }
                    // A null receiver means a static method, and the cast throws
                    // ClassCastException if it returns anything other than a Char.
                    val z = (firstRound as Method).invoke(null, *firstArgs) as Char
                    block[1] = z

                    xx = block[0]
                    val secondArgs = arrayOf<Any?>(
                        xx.code,
                        (z.code + current) xor ((z.code shl 4) + mix(secondMixKey)),
                        z.code ushr 5,
                        secondShiftKey.code
                    )
                    var secondRound: Any? = ReflectionCache.cachedMethod(32562426)
                    if (secondRound == null) {
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        val minVolume = AudioTrack.getMinVolume()
                        secondRound = ReflectionCache.loadMethod(
                            zoomControlsTimeout.compareTo(0L) + 4817,
                            (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1).toChar(),
                            TextUtils.indexOf("", '0', 0, 0) + 37,
                            917341651,
                            false,
                            lookupName(0, 0, 1),
                            arrayOf<Class<*>>(intType, intType, intType, intType)
                        )
                    }
                    block[0] = (secondRound as Method).invoke(null, *secondArgs) as Char

                    current -= 40503
                }
                // Written only after all 16 rounds, at the same positions the pair was read from.
                result[cursor.index] = block[0]
                result[cursor.index + 1] = block[1]

                // Moves the cursor on to the next pair
                val advanceArgs = arrayOf<Any?>(cursor, cursor)
                var advance: Any? = ReflectionCache.cachedMethod(462203092)
                if (advance == null) {
                    val scrollBarOffset = (ViewConfiguration.getScrollBarSize() shr 8) + 4151
                    val uptimeMillis = SystemClock.uptimeMillis()
                    advance = ReflectionCache.loadMethod(
                        scrollBarOffset,
                        (uptimeMillis.compareTo(0L) - 1).toChar(),
                        44 - ExpandableListView.getPackedPositionType(0L),
                        751956477,
                        false,
                        lookupName(0, 0, 0),
                        arrayOf<Class<*>>(Any::class.java, Any::class.java)
                    )
                }
                (advance as Method).invoke(null, *advanceArgs)
            } catch (e: Throwable) {
                // Unwraps the cause of a reflective invocation failure so the callee's own
                // exception propagates; a throwable without a cause is rethrown unchanged.
                throw e.cause ?: e
            }
        }

        // Keeps only the first length chars; a length above the input size throws here.
        out[0] = String(result, 0, length)
    }

    /**
     * Returns the registered instance when one exists; otherwise builds the error message below
     * and throws instead of returning.
     */
    @JvmStatic
    fun sdkInjections(): SdkInjections {
        val step = resolveStep + 51
        resolvePhase = step % 128
        if (step % 2 == 0) {
            DependencyRegistry.resolve(SdkInjections::class)
            throw NullPointerException()
        }
        val instance = DependencyRegistry.resolve(SdkInjections::class)
        if (instance != null) {
            val nextStep = resolveStep + 1
            resolvePhase = nextStep % 128
            if (nextStep % 2 == 0) {
                throw NullPointerException()
            }
            return instance as SdkInjections
        }
        // The message is the simple class name followed by the decrypted text.
        val builder = StringBuilder().append(SdkInjections::class.simpleName)
        val os = arrayOfNulls<Any>(1)
        decryptString(
            "",
            28 - (ViewConfiguration.getTouchSlop() shr 8),
            os
        )
        throw NotImplementedError(builder.append(os[0] as String).toString())
    }

    @JvmStatic
    fun initKeys() {
        // Assigns fixed values, so calling it again after init leaves the keys unchanged.
        secondMixKey = '\uf47f'
        secondShiftKey = '\ua5b9'
        firstMixKey = '\u16c3'
        firstShiftKey = '\uaa91'
    }

    /**
     * Builds a method name for the reflective lookups from the lookup table.
     */
    private fun lookupName(halfLength: Short, offset: Byte, seed: Short): String {
        // Byte 0 is seed * 3 + 65 and each later byte adds the table entry at the advancing
        // position to the previous value; with halfLength 0, last is 0, so one byte is written and
        // returned before the table is read.
        var value = seed * 3 + 65
        val last = halfLength * 2
        var position = 3 - offset * 4
        val table = lookupTable
        val bytes = ByteArray(last + 1)
        if (table == null) {
            value = position + last
        }
        var index = 0
        while (true) {
            bytes[index] = value.toByte()
            position++
            if (index == last) {
                // ISO-8859-1 maps each byte to exactly one char, so the name has last + 1 chars.
                return String(bytes, Charsets.ISO_8859_1)
            }
            index++
            value = table!![position] + value
        }
    }

    @JvmStatic
    fun initLookupTable() {
        // Replaces the table that lookupName reads on its next call.
        lookupTable = byteArrayOf()
        lookupSeed = 156
    }
}
