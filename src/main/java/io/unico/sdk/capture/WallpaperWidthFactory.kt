/*
 * Provides a WallpaperWidth by wrapping a registered SharedDependency in DefaultWallpaperWidth;
 * otherwise create throws NotImplementedError, and its message ends with text from decrypt.
 * decrypt unpacks the payload with Geolocation.unpack under a key derived from xorKey. It then
 * rewrites each char after the first four through one reflectively loaded Method and advances the
 * Geolocation state through a second one. decodeName turns encodedBytes into method names for
 * those loads, so init must set encodedBytes and xorKey first.
 */
package io.unico.sdk.capture

import android.graphics.ImageFormat
import android.text.AndroidCharacter
import android.view.KeyEvent
import android.view.ViewConfiguration
import java.lang.reflect.Method

internal object WallpaperWidthFactory : () -> WallpaperWidth {
    private var encodedBytes: ByteArray? = null
    private var constantB: Int = 0
    /**
     * A 64-bit seed set by initKey; decrypt XORs it with a fixed mask for Geolocation.unpack and
     * also passes it unchanged to the per-char Method.
     */
    private var xorKey: Long = 0

    // Counters that steer the guarded branches.
    private var cursorA: Int = 0
    private var cursorB: Int = 0
    private var flagA: Int = 0
    private var flagB: Int = 0

    /**
     * Init fixes flagB at (0 + 107) % 128 = 107, and invoke's parity checks depend on that value.
     */
    init {
        initEncoded()
        cursorA = 0
        cursorB = 1
        flagA = 0
        flagB = 1
        initKey()
        flagB = (flagA + 107) % 128
    }

    fun initKey() {
        xorKey = 7740114571193837107L
    }

    /**
     * Decodes an encrypted string with the derived 64-bit key and stores it in [result].
     */
    private fun decrypt(payload: String?, length: Int, result: Array<Any?>) {
        // With cursorA at 0 and a non-null payload, counter becomes 67, which is odd, so the
        // second branch runs and cursorA ends at (67 + 11) % 128 = 78.
        var counter = cursorA
        cursorB = (counter + 47) % 128
        val chars: CharArray?
        if (payload != null) {
            counter += 67
            cursorB = counter % 128
            if (counter % 2 == 0) {
                chars = payload.toCharArray()
                52 / 0
            } else {
                chars = payload.toCharArray()
            }
            cursorA = (cursorB + 11) % 128
        } else {
            chars = null
        }
        val state = Geolocation()
        val buffer = Geolocation.unpack(xorKey xor 0x877174a63b835c17uL.toLong(), chars, length)
        // The first four chars of the unpacked buffer act as a seed and are left out of the
        // result, so decoding starts at index 4.
        state.index = 4
        while (true) {
            val index = state.index
            if (index >= buffer.size) {
                break
            }
            cursorA = (cursorB + 83) % 128
            state.offset = index - 4
            val offset = state.offset
            // Each char is first XORed with seed char index % 4, then passed with its offset
            // (index - 4) and xorKey to the Method under id 54751318, whose Char result replaces
            // it.
            val mixed = (buffer[index].code xor buffer[index % 4].code).toLong()
            val position = offset.toLong()
            val key = xorKey
            buffer[index] = try {
                val arguments = arrayOf<Any?>(mixed, position, key)
                var method = MethodCache.cached(54751318)
                if (method == null) {
                    val longType: Class<*> = java.lang.Long.TYPE
                    method = MethodCache.load(
                        2032 - KeyEvent.getDeadChar(0, 0),
                        ((ViewConfiguration.getTouchSlop() shr 8) + 33065).toChar(),
                        36 - KeyEvent.normalizeMetaState(0),
                        874391935,
                        false,
                        decodeName(0, 0, 1),
                        arrayOf(longType, longType, longType)
                    )
                }
                (method as Method).invoke(null, *arguments) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // Advances the state to the next position.
            try {
                // The loop body never increments state.index itself, so the loop only ends if this
                // call moves the index forward until it reaches buffer.size.
                val arguments = arrayOf<Any?>(state, state)
                var method = MethodCache.cached(-402909552)
                if (method == null) {
                    method = MethodCache.load(
                        KeyEvent.keyCodeFromString("") + 4240,
                        (ImageFormat.getBitsPerPixel(0) + 8073).toChar(),
                        58 - KeyEvent.getDeadChar(0, 0),
                        -794734663,
                        false,
                        decodeName(0, 0, 0),
                        arrayOf<Class<*>>(Any::class.java, Any::class.java)
                    )
                }
                (method as Method).invoke(null, *arguments)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // The four seed chars are skipped: for a 10-char buffer the result holds chars 4 through
        // 9.
        result[0] = String(buffer, 4, buffer.size - 4)
    }

    /**
     * With flagB at 107, counter is 176 and nextCounter is 136, both even, so neither guarded
     * branch runs.
     */
    override fun invoke(): WallpaperWidth {
        val counter = flagB + 69
        flagA = counter % 128
        if (counter % 2 != 0) {
            create()
            throw NullPointerException()
        }
        val width = create()
        val nextCounter = flagB + 29
        flagA = nextCounter % 128
        if (nextCounter % 2 != 0) {
            82 / 0
        }
        return width
    }

    /**
     * Wraps the registered SharedDependency, or else throws NotImplementedError naming the class
     * plus the decrypted suffix.
     */
    fun create(): WallpaperWidth {
        val dependency = DependencyRegistry.resolve(SharedDependency::class)
        if (dependency != null) {
            return DefaultWallpaperWidth(dependency as SharedDependency)
        }
        val builder = StringBuilder().append(SharedDependency::class.simpleName)
        // '0' (code 48) has no mirrored counterpart, so getMirror returns it unchanged and length
        // is 0.
        val length = 48 - AndroidCharacter.getMirror('0').code
        val result = arrayOfNulls<Any>(1)
        decrypt("", length, result)
        throw NotImplementedError(builder.append(result[0] as String).toString())
    }

    /**
     * Builds a method name from [encodedBytes].
     */
    private fun decodeName(first: Byte, second: Int, third: Int): String {
        // Output length is 1 - 3*first, so first = 0 returns a single byte derived from third
        // without reading encodedBytes. Otherwise each later byte subtracts encodedBytes[position]
        // from the running value, with the first read at index 4 - 4*second.
        var value = 99 - third
        var position = 3 - second * 4
        val bytes = encodedBytes
        val scaled = first * 3
        val outArray = ByteArray(1 - scaled)
        val last = 0 - scaled
        var out = 0
        if (bytes == null) {
            value = -value + last
        }
        while (true) {
            outArray[out] = value.toByte()
            position++
            if (out == last) {
                // Each byte becomes one char with a zero high byte.
                return String(CharArray(outArray.size) { (outArray[it].toInt() and 0xFF).toChar() })
            }
            out++
            value = -bytes!![position] + value
        }
    }

    /**
     * init calls this before initKey, so encodedBytes is in place before decrypt can call
     * decodeName.
     */
    fun initEncoded() {
        encodedBytes = ByteArray(0)
        constantB = 31
    }
}
