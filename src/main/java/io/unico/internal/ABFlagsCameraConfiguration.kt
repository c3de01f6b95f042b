/*
 * Signs a caller payload as a compact JSON Web Signature with jose4j, using caller headers and
 * either a supplied private key or one rebuilt from decoded text. All text the class needs comes
 * from decodeString, which reads a slice of the shared charTable and passes each char through
 * reflectively fetched methods. That text covers a name interned at class load, the Base64 key,
 * the key algorithm name and two default header pairs. The companion init must run initKeyBytes
 * and initCharTable before any decode, since decoding reads charTable, seedValue and keyBytes. The
 * stateA, stateB, cursorA and cursorB counters are shared mutable fields rewritten modulo 128
 * along each path.
 */
package io.unico.internal

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.Base64
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import org.jose4j.jws.JsonWebSignature
import app.util.GeneralHelpers
import java.lang.reflect.Method
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PrivateKey
import java.security.spec.InvalidKeySpecException
import java.security.spec.PKCS8EncodedKeySpec

/**
 * The class holds no instance state; every field and function lives in the companion object.
 */
class ABFlagsCameraConfiguration {
    companion object {
        private var keyOffset = 0
        /**
         * Must be non-null before decodeString runs, because the second reflective lookup reads
         * keyBytes!!.size and throws otherwise.
         */
        private var keyBytes: ByteArray? = null

        /**
         * Reading this before initCharTable assigns it throws
         * UninitializedPropertyAccessException; every decode offset plus length must stay inside
         * the table.
         */
        private lateinit var charTable: CharArray
        /**
         * Passed unchanged as the third argument of the per-character mixing call, so every
         * decoded string depends on it.
         */
        private var seedValue: Long = 0

        /**
         * Each update has the form (other + constant) % 128, which keeps these counters in 0..127
         * as long as they start non-negative.
         */
        private var stateA = 0
        private var stateB = 0
        private var cursorA = 0
        private var cursorB = 0

        /**
         * Decoded and interned once, while the companion object initialises.
         */
        private val decodedName: String

        init {
            // Key bytes come first, then the cursors and states are reset, and only then is the
            // character table filled and the first string decoded.
            initKeyBytes()

            cursorA = 0
            cursorB = 1
            stateA = 0
            stateB = 1

            initCharTable()

            // Length, start offset and mask are derived from platform queries rather than written
            // as literals.
            val nameLength = TextUtils.indexOf("", '0', 0, 0) + 1625
            val nameStart = View.resolveSize(0, 0)
            val nameMask = Color.green(0).toChar()
            val decoded = arrayOfNulls<Any>(1)
            decodeString(nameLength, nameStart, nameMask, decoded)
            // decodeString always stores a String in slot 0, so the cast holds; intern returns the
            // canonical shared instance.
            decodedName = (decoded[0] as String).intern()

            val step = stateB + 9
            stateA = step % 128
            if (step % 2 != 0) {
                val n = 36 / 0
            }
        }

        /**
         * Rebuilds the default signing key by decoding the Base64 key text and the algorithm name
         * from the table, then handing both to KeyFactory.
         */
        @Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class)
        private fun loadPrivateKey(): PrivateKey {
            val complexToFloat = TypedValue.complexToFloat(0)
            // The sign comparison yields -1, 0 or 1, so the decoded length shifts by at most one
            // from 1624.
            val keyLength = 1624 - (if (complexToFloat > 0f) 1 else if (complexToFloat == 0f) 0 else -1)
            val keyStart = ViewConfiguration.getMaximumFlingVelocity() shr 16
            val complexToFraction = TypedValue.complexToFraction(0, 0f, 0f)
            val keyMask = (if (complexToFraction > 0f) 1 else if (complexToFraction == 0f) 0 else -1).toChar()
            val encodedKey = arrayOfNulls<Any>(1)
            decodeString(keyLength, keyStart, keyMask, encodedKey)

            // Flag 0 is Base64.DEFAULT; malformed input makes decode throw
            // IllegalArgumentException.
            val decodedKey = Base64.decode((encodedKey[0] as String).intern(), 0)
            // The decoded bytes must be a PKCS#8 DER encoding, otherwise generatePrivate below
            // fails with InvalidKeySpecException.
            val spec = PKCS8EncodedKeySpec(decodedKey)

            val algorithmLength = 2 - TextUtils.lastIndexOf("", '0', 0, 0)
            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
            val algorithmStart = 1625 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1)
            val algorithmMask = KeyEvent.normalizeMetaState(0).toChar()
            val algorithm = arrayOfNulls<Any>(1)
            decodeString(algorithmLength, algorithmStart, algorithmMask, algorithm)

            // getInstance throws NoSuchAlgorithmException if the decoded name is not a known key
            // algorithm.
            val key = KeyFactory.getInstance((algorithm[0] as String).intern()).generatePrivate(spec)
            stateA = (stateB + 31) % 128
            return key
        }

        // Decodes `length` characters of the character table, starting at `offset`, into out[0].
        private fun decodeString(length: Int, offset: Int, mask: Char, out: Array<Any?>) {
            // Both passes advance only through the reflective call that receives this cursor;
            // nothing else in the loop bodies changes cursor.index, so termination depends on that
            // call.
            val cursor = DecodeCursor()
            // The first pass fills values with one Long per character, and the second pass turns
            // those Longs into chars.
            val values = LongArray(length)
            cursor.index = 0
            while (cursor.index < length) {
                val index = cursor.index
                // Throws ArrayIndexOutOfBoundsException when offset plus length runs past the
                // table.
                val source = charTable[offset + index]

                val converted: Long = try {
                    val args = arrayOf<Any?>(source.code)
                    // A cached Method is reused when the id lookup finds one; only on a miss is it
                    // loaded with the arguments below.
                    var method = MethodRegistry.lookup(-1044261828)
                    if (method == null) {
                        method = MethodRegistry.load(
                            KeyEvent.keyCodeFromString("").toChar(),
                            ((Process.getThreadPriority(0) + 20) shr 6) + 42,
                            1864 - TextUtils.indexOf("", '0'),
                            1959011172,
                            false,
                            decodeWithHandle(-1, 0, 1),
                            arrayOf<Class<*>?>(Int::class.javaPrimitiveType)
                        )
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    // Reflection wraps failures in InvocationTargetException, so the cause is
                    // rethrown to surface the real exception.
                    throw e.cause ?: e
                }

                val position = cursor.index.toLong()
                val seed = seedValue
                // Combines the converted value with its position, the shared seed and the mask, so
                // equal source chars at different positions can decode differently.
                val mixed: Long = try {
                    val args = arrayOf<Any?>(converted, position, seed, mask.code)
                    var method = MethodRegistry.lookup(-1869248685)
                    if (method == null) {
                        method = MethodRegistry.load(
                            (TextUtils.indexOf("", '0', 0, 0) + 1).toChar(),
                            AndroidCharacter.getMirror('0').code + 17,
                            1065 - (ViewConfiguration.getEdgeSlop() shr 16),
                            630222859,
                            false,
                            decodeWithHandle(-1, 0, keyBytes!!.size.toByte().toInt()),
                            arrayOf<Class<*>?>(
                                Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                            )
                        )
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                values[index] = mixed

                // The same cursor object is passed as both arguments.
                try {
                    val args = arrayOf<Any?>(cursor, cursor)
                    var method = MethodRegistry.lookup(-467071883)
                    if (method == null) {
                        method = MethodRegistry.load(
                            (((Process.getThreadPriority(0) + 20) shr 6) + 44418).toChar(),
                            35 - (ViewConfiguration.getTouchSlop() shr 8),
                            (ViewConfiguration.getTouchSlop() shr 8) + 1030,
                            1361902381,
                            false,
                            decodeWithHandle(-1, 0, 0),
                            arrayOf<Class<*>?>(
                                Any::class.java,
                                Any::class.java,
                            )
                        )
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                cursorB = (cursorA + 93) % 128
            }

            // The second pass reuses the cursor from zero.
            val result = CharArray(length)
            cursor.index = 0
            while (cursor.index < length) {
                val index = cursor.index
                cursorB = (cursorA + 41) % 128
                // toInt().toChar() keeps only the low 16 bits; for example 65601 (0x10041) becomes
                // the char with code 65.
                result[index] = values[index].toInt().toChar()
                try {
                    val args = arrayOf<Any?>(cursor, cursor)
                    var method = MethodRegistry.lookup(-467071883)
                    if (method == null) {
                        method = MethodRegistry.load(
                            (44418 - (KeyEvent.getMaxKeyCode() shr 16)).toChar(),
                            TextUtils.indexOf("", '0') + 36,
                            Drawable.resolveOpacity(0, 0) + 1030,
                            1361902381,
                            false,
                            decodeWithHandle(-1, 0, 0),
                            arrayOf<Class<*>?>(
                                Any::class.java,
                                Any::class.java,
                            )
                        )
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The result goes back through the out array because the function itself returns Unit.
            out[0] = String(result)
        }

        // Applies the default headers (mask bit 2) and the default key (mask bit 4), then signs.
        fun signPayloadWithDefaults(
            owner: ABFlagsCameraConfiguration?,
            payload: String,
            headers: Map<String, String>?,
            alternativeKey: PrivateKey?,
            mask: Int,
            marker: Any?,
        ): String {
            stateB = (stateA + 63) % 128
            var headerMap = headers
            var key = alternativeKey
            // Bit 2 replaces the caller's headers entirely with two decoded name/value pairs; for
            // mask 6 both this and the key reset below apply, while mask 0 keeps the caller's
            // headers and key.
            if ((mask and 2) != 0) {
                val firstNameLength = 3 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)
                val elapsedRealtime = SystemClock.elapsedRealtime()
                val firstNameStart = (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) + 1626
                val firstNameMask = (KeyEvent.getMaxKeyCode() shr 16).toChar()
                val firstName = arrayOfNulls<Any>(1)
                decodeString(firstNameLength, firstNameStart, firstNameMask, firstName)
                val firstNameText = (firstName[0] as String).intern()

                val firstValueLength = View.resolveSizeAndState(0, 0, 0) + 5
                val firstValueStart = (ViewConfiguration.getDoubleTapTimeout() shr 16) + 1630
                val firstValueMask = KeyEvent.getDeadChar(0, 0).toChar()
                val firstValue = arrayOfNulls<Any>(1)
                decodeString(firstValueLength, firstValueStart, firstValueMask, firstValue)
                val firstHeader = firstNameText to (firstValue[0] as String).intern()

                val elapsedCpuTime = Process.getElapsedCpuTime()
                val secondNameLength = (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) + 2
                val secondNameStart = 1635 - (ViewConfiguration.getTapTimeout() shr 16)
                val secondNameMask = (36018 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)).toChar()
                val secondName = arrayOfNulls<Any>(1)
                decodeString(secondNameLength, secondNameStart, secondNameMask, secondName)
                val secondNameText = (secondName[0] as String).intern()

                val secondValueLength = 3 - (KeyEvent.getMaxKeyCode() shr 16)
                val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                val secondValueStart = 1639 - (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1)
                val secondValueMask = Color.green(0).toChar()
                val secondValue = arrayOfNulls<Any>(1)
                decodeString(secondValueLength, secondValueStart, secondValueMask, secondValue)

                // mapOf keeps insertion order, and if both decoded names were equal the second
                // pair would win.
                headerMap = mapOf(firstHeader, secondNameText to (secondValue[0] as String).intern())
            }
            // Bit 4 discards any supplied key, so signPayload falls back to loadPrivateKey.
            if ((mask and 4) != 0) {
                stateB = (stateA + 115) % 128
                key = null
            }

            // When bit 2 is clear, headers must be non-null or headerMap!! throws
            // NullPointerException.
            val signed = signPayload(payload, headerMap!!, key)
            val step = stateA + 119
            stateB = step % 128
            if (step % 2 == 0) {
                val n = 69 / 0
            }
            return signed
        }

        /**
         * Nothing here sets an algorithm itself, so jose4j can only serialise when the headers
         * carry the algorithm entry.
         */
        fun signPayload(
            payload: String,
            headers: Map<String, String>,
            alternativeKey: PrivateKey?,
        ): String {
            var key = alternativeKey
            val jws = JsonWebSignature()
            jws.payload = payload
            // Headers are applied in the map's iteration order, and a repeated name would
            // overwrite the earlier value.
            val headerSet = headers.entries.iterator()
            stateA = (stateB + 5) % 128
            while (headerSet.hasNext()) {
                val step = stateB + 17
                stateA = step % 128
                if (step % 2 != 0) {
                    val (k, v) = headerSet.next()
                    jws.setHeader(k, v)
                    val n = 70 / 0
                } else {
                    val (k, v) = headerSet.next()
                    jws.setHeader(k, v)
                }
                stateB = (stateA + 45) % 128
            }
            // A supplied key is used as given.
            if (key != null) {
                val step = stateB + 59
                stateA = step % 128
                if (step % 2 != 0) {
                    throw NullPointerException()
                }
            } else {
                // The default key is decoded and rebuilt on every call that passes no key; it is
                // not cached.
                key = loadPrivateKey()
            }
            jws.key = key
            // compactSerialization computes the signature and returns the three dot-separated
            // Base64URL parts.
            return jws.compactSerialization
        }

        /**
         * Allocates a 1641-char table and sets seedValue in the same step, so both are in place
         * before any decode.
         */
        fun initCharTable() {
            val chars = CharArray(1641)
            GeneralHelpers.decodeCharsInto("", "ISO-8859-1", chars, 0, 1641)
            charTable = chars
            seedValue = 9066042177749502169L
        }

        // Builds a reflective member name from the key bytes.
        private fun decodeWithHandle(
            first: Byte,
            second: Byte,
            base: Int,
        ): String {
            // With second set to s, the result has 2s+1 chars: the first code is 101 - base and
            // each later one adds keyBytes[first + 5 + i]. Every call shown passes second 0, so
            // keyBytes is never indexed and the result is a single char, code 100 for base 1.
            var current = 101 - base
            val source = keyBytes
            val last = second * 2
            var position = first + 4
            val bytes = ByteArray(last + 1)
            var index = 0
            if (source == null) {
                // With no key bytes, the start code becomes position plus last instead of one
                // derived from base.
                current = position + last
            }
            while (true) {
                bytes[index] = current.toByte()
                if (index == last) {
                    // Each byte is masked with 0xff, so codes map into 0..255 rather than going
                    // negative.
                    return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                }
                position++
                index++
                current += source!![position]
            }
        }

        /**
         * Gives keyBytes a non-null array, which decodeString's size lookup requires before the
         * first decode.
         */
        fun initKeyBytes() {
            keyBytes = byteArrayOf()
            keyOffset = 36
        }
    }
}
