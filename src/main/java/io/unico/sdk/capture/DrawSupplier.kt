/*
 * DrawSupplier is a singleton factory: invoking it pulls four dependencies from DependencyLocator
 * and wraps them in a DrawComponent. When a lookup returns null, notFound builds a
 * NotImplementedError. Its message comes from MessageFormatter, combining a type name written by
 * a_2.y with a template produced by decodeChars. decodeChars runs a 16-round Feistel loop over
 * packed character pairs, using keys from encodedChars mapped through reflectively loaded methods
 * whose lookup arguments come from decryptString over keyBytes. The state counters stateA to
 * stateD are shared by every method, updated modulo 128, and their parity chooses branches.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.core.graphics.a_2
import util.MessageFormatter
import java.lang.reflect.Method
import kotlin.math.sign

/**
 * Implementing a no-argument function type lets callers use the object directly as a
 * CaptureComponent supplier.
 */
object DrawSupplier : () -> CaptureComponent {

    /**
     * keyBytes and keySeed are set by initKeys in the first init block, which runs before the
     * later property initializers because object initialization follows declaration order.
     */
    private var keyBytes: ByteArray? = null
    private var keySeed: Int = 0

    init {
        initKeys()
    }

    private var stateA = 0
    private var stateB = 1
    private var stateC = 0
    private var stateD = 1

    private var encodedChars: IntArray? = null

    init {
        initEncodedChars()
        // stateD is still 1 here, so check is 62, stateC becomes 62, and the even value skips the
        // throw.
        val check = stateD + 61
        stateC = check % 128
        if (check % 2 != 0) {
            throw NullPointerException()
        }
    }

    @JvmStatic
    fun initEncodedChars() {
        // decodeChars sizes its key arrays from this array, so whatever length it has sets how
        // many round keys exist.
        encodedChars = intArrayOf()
    }

    @JvmStatic
    fun initKeys() {
        keyBytes = byteArrayOf()
        // keySeed and 7 gives 1 for 193, which decodeChars turns into seed 1 and offset -1 for
        // decryptString.
        keySeed = 193
    }

    override fun invoke(): CaptureComponent {
        // stateD is only assigned at its declaration, so branch is 1 + 91 = 92, which is even, and
        // a single createDraw result is returned.
        val branch = stateD + 91
        stateC = branch % 128
        if (branch % 2 != 0) {
            createDraw()
            throw NullPointerException()
        }
        return createDraw()
    }

    fun createDraw(): CaptureComponent {
        // The four lookups run in order, and the first missing one throws. Each length argument
        // works out to 28, for example 29 minus the sign of a positive uptime, or 76 minus the
        // code of '0', which mirrors to itself.
        val context = DependencyLocator.resolve(CaptureContext::class) as CaptureContext?
            ?: throw notFound(CaptureContext::class.java, intArrayOf(), 29 - SystemClock.uptimeMillis().sign)
        val eventHandler = DependencyLocator.resolve(List::class) as List<Any>?
            ?: throw notFound(List::class.java, intArrayOf(), Color.argb(0, 0, 0, 0) + 28)
        val animationExpectedDuration = DependencyLocator.resolve(AnimationConfig::class) as AnimationConfig?
            ?: throw notFound(
                AnimationConfig::class.java,
                intArrayOf(),
                ViewConfiguration.getZoomControlsTimeout().sign + 27
            )
        val packageConfiguration = DependencyLocator.resolve(PackageConfiguration::class) as PackageConfiguration?
            ?: throw notFound(
                PackageConfiguration::class.java,
                intArrayOf(),
                76 - AndroidCharacter.getMirror('0').code
            )

        return DrawComponent(
            context,
            eventHandler,
            animationExpectedDuration,
            packageConfiguration
        )
    }

    // Builds the error raised when no instance of the given type can be resolved.
    private fun notFound(type: Class<*>, encoded: IntArray, length: Int): NotImplementedError {
        // The builder receives the unresolved type from a_2.y and is passed to MessageFormatter
        // alongside the decoded template.
        val builder = StringBuilder()
        a_2.y(type, builder)
        val decoded = arrayOfNulls<Any>(1)
        decodeChars(encoded, length, decoded)
        return NotImplementedError(MessageFormatter.format(decoded[0] as String, builder))
    }

    // Decrypts packed character pairs with a 16-round Feistel scheme keyed by encodedChars.
    private fun decodeChars(input: IntArray, size: Int, result: Array<Any?>) {
        val stringBuilder = DeviceInfoResult()
        val chars = CharArray(4)
        val buffer = CharArray(input.size * 2)

        // Each key is replaced by the result of a cached reflective method taking an Int. The
        // cache is keyed by the given id, and loadMethod runs only when nothing is cached yet.
        var mappedKeys = encodedChars
        if (mappedKeys != null) {
            val mapped = IntArray(mappedKeys.size)
            for (i in mapped.indices) {
                mapped[i] = try {
                    val value = (ReflectionCache.getCached(-1922917214)
                        ?: ReflectionCache.loadMethod(
                            3319 - (ViewConfiguration.getPressedStateDuration() shr 16),
                            (TextUtils.indexOf("", '0') + 51889).toChar(),
                            75 - TextUtils.indexOf("", ""),
                            -1170225781,
                            false,
                            decryptString(0, -1, 0),
                            arrayOf<Class<*>>(Int::class.java)
                        )) as Method
                    value.invoke(null, mappedKeys[i]) as Int
                } catch (e: Throwable) {
                    // When the reflective call fails, its cause is rethrown if present, so callers
                    // see the underlying exception rather than the reflection wrapper.
                    val th = e.cause ?: throw e
                    throw th
                }
            }
            mappedKeys = mapped
        }

        // The `!!` requires encodedChars to be non-null, which initEncodedChars ensures before any
        // call.
        val intArray = IntArray(mappedKeys!!.size)

        var sourceKeys = encodedChars
        if (sourceKeys != null) {
            val branch = stateB + 103
            stateA = branch % 128
            val copied = IntArray(sourceKeys.size)
            // An odd branch starts the copy at index 1, leaving copied[0] as 0.
            var i = if (branch % 2 != 0) 1 else 0
            while (i < sourceKeys.size) {
                copied[i] = try {
                    val value = (ReflectionCache.getCached(-1922917214)
                        ?: ReflectionCache.loadMethod(
                            3319 - TextUtils.getOffsetAfter("", 0),
                            (51888 - TextUtils.getTrimmedLength("")).toChar(),
                            (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 75,
                            -1170225781,
                            false,
                            decryptString(0, -1, 0),
                            arrayOf<Class<*>>(Int::class.java)
                        )) as Method
                    value.invoke(null, sourceKeys[i]) as Int
                } catch (e: Throwable) {
                    val th = e.cause ?: throw e
                    throw th
                }
                i++
                stateB = (stateA + 39) % 128
            }
            sourceKeys = copied
        }

        System.arraycopy(sourceKeys!!, 0, intArray, 0, intArray.size)
        stringBuilder.index = 0
        // index is not changed anywhere else in this loop, so progress depends on the last
        // reflective call that takes stringBuilder.
        while (stringBuilder.index < input.size) {
            stateA = (stateB + 3) % 128
            val position = stringBuilder.index
            // Each block packs two ints into four 16-bit chars and rejoins them into halves. For
            // example, 0x00410042 splits into 0x0041 and 0x0042 and rejoins as left 0x00410042.
            chars[0] = (input[position] shr 16).toChar()
            chars[1] = input[position].toChar()
            chars[2] = (input[position + 1] shr 16).toChar()
            chars[3] = input[position + 1].toChar()

            stringBuilder.left = (chars[0].code shl 16) + chars[1].code
            stringBuilder.right = (chars[2].code shl 16) + chars[3].code

            // reverseKeys is applied once before and once after the rounds of every block.
            DeviceInfoResult.reverseKeys(intArray)

            var round = 0
            while (round < 16) {
                val branch = stateA + 37
                stateB = branch % 128

                // Rounds read intArray[0..15] and the finish reads entries 16 and 17, so the key
                // array needs at least 18 entries.
                stringBuilder.left = stringBuilder.left xor intArray[round]

                val key = DeviceInfoResult.roundFunction(stringBuilder.left)

                val tt = try {
                    val mm = (ReflectionCache.getCached(-1167101957)
                        ?: ReflectionCache.loadMethod(
                            5503 - (KeyEvent.getMaxKeyCode() shr 16),
                            (55073 - TypedValue.complexToFraction(0, 0f, 0f).compareTo(0f)).toChar(),
                            TextUtils.indexOf("", "", 0, 0) + 55,
                            -1926089006,
                            false,
                            "",
                            arrayOf<Class<*>>(Any::class.java, Int::class.java, Any::class.java, Any::class.java)
                        )) as Method

                    mm.invoke(null, stringBuilder, key, stringBuilder, stringBuilder) as Int
                } catch (e: Throwable) {
                    val th = e.cause ?: throw e
                    throw th
                }
                // The halves swap each round, with the reflective result becoming the new right
                // half.
                stringBuilder.left = stringBuilder.right
                stringBuilder.right = tt
                // An even branch adds 22, which ends the loop after one round. An odd branch
                // advances one round at a time.
                round += if (branch % 2 == 0) 22 else 1
            }

            // The final swap undoes the last round's exchange before entries 16 and 17 are mixed
            // in.
            val tempInt = stringBuilder.left
            stringBuilder.left = stringBuilder.right
            stringBuilder.right = tempInt xor intArray[16]
            stringBuilder.left = stringBuilder.left xor intArray[17]

            chars[0] = (stringBuilder.left ushr 16).toChar()
            chars[1] = stringBuilder.left.toChar()
            chars[2] = (stringBuilder.right ushr 16).toChar()
            chars[3] = stringBuilder.right.toChar()

            DeviceInfoResult.reverseKeys(intArray)

            // Block output lands at index*2 through index*2+3 in buffer, whose length is twice
            // input.size.
            buffer[stringBuilder.index * 2] =
                chars[0]
            buffer[stringBuilder.index * 2 + 1] =
                chars[1]
            buffer[stringBuilder.index * 2 + 2] =
                chars[2]
            buffer[stringBuilder.index * 2 + 3] =
                chars[3]

            try {
                // Only the low three bits of keySeed feed the seed, and the offset is its
                // negation.
                val seed = (keySeed and 7).toByte()
                val offset = (-seed).toByte()
                val ff = (ReflectionCache.getCached(825523840)
                    ?: ReflectionCache.loadMethod(
                        SystemClock.uptimeMillis().sign + 2260,
                        ((ViewConfiguration.getEdgeSlop() shr 16) + 26354).toChar(),
                        36 - ExpandableListView.getPackedPositionGroup(0L),
                        107554729,
                        false,
                        decryptString(seed, offset.toShort(), offset + 1),
                        arrayOf<Class<*>>(Any::class.java, Any::class.java)
                    )) as Method

                ff.invoke(null, stringBuilder, stringBuilder)
            } catch (e: Throwable) {
                val th = e.cause ?: throw e
                throw th
            }
        }
        // Only the first size chars become the result, placed in result[0] for notFound to read.
        val outString = String(buffer, 0, size)
        result[0] = outString
    }

    // Rebuilds a string from running sums over keyBytes, starting at the given offset.
    private fun decryptString(seed: Byte, offset: Short, count: Int): String {
        // Each output char is the low byte of a running sum starting at seed*7+102. The result has
        // count*3+1 chars, so a count of 0 gives one char and a count of 2 gives seven.
        var k = seed * 7 + 102
        val bytes = keyBytes
        var position = offset + 4
        val last = count * 3
        val chars = CharArray(last + 1)

        // With no key bytes, the start position is added to the sum once instead.
        if (bytes == null) {
            k += position
        }
        var i = 0
        while (true) {
            chars[i] = (k and 0xff).toChar()
            if (i == last) {
                return String(chars)
            }
            // position starts at offset+4 and is incremented before each read, so the first byte
            // used is bytes[offset+5].
            position++
            k += bytes!![position]
            i++
        }
    }

}
