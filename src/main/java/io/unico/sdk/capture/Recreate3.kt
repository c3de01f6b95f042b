/*
 * Builds a finishAndRemoveTask from four dependencies that it fetches by class from willNotDraw,
 * and serves as the function object registered for that type. Any missing dependency stops
 * construction with a NotImplementedError. The error message is the class's simple name followed
 * by a suffix that decodeString rebuilds at runtime. The companion's init block fills the key
 * fields before the shared instance AcessoBioListener is created. decodeString then reads those
 * fields together with a cursor object from getIp and reflective helpers located through
 * lookupName.
 */
package io.unico.sdk.capture

import java.lang.reflect.Method

internal class Recreate3 : () -> Any {

    /**
     * recreate.launchCapture registers the shared instance under finishAndRemoveTask, so every
     * call builds and returns a new finishAndRemoveTask.
     */
    override fun invoke(): Any {
        return onUserClosedCameraManually()
    }

    fun onUserClosedCameraManually(): finishAndRemoveTask {
        // Each lookup below follows one pattern: null means nothing is registered for that class,
        // and the run block throws with the class's simple name plus the decoded suffix. All four
        // calls pass identical arguments, so the suffix is always the same.
        val reader = willNotDraw.onSystemClosedCameraTimeoutSession(dispatchApplyWindowInsets::class)
            ?: run {
                val builder = StringBuilder().append(dispatchApplyWindowInsets::class.simpleName)
                val message = arrayOfNulls<Any>(1)
                decodeString(-358410162, -73, 0, 48, -1716278493, message)
                throw NotImplementedError(builder.append(message[0] as String).toString())
            }
        val imageFileSizeInput =
            willNotDraw.onSystemClosedCameraTimeoutSession(isSaveFromParentEnabled::class)
                ?: run {
                    val builder = StringBuilder().append(isSaveFromParentEnabled::class.simpleName)
                    val message = arrayOfNulls<Any>(1)
                    decodeString(-358410162, -73, 0, 48, -1716278493, message)
                    throw NotImplementedError(builder.append(message[0] as String).toString())
                }
        val locker = willNotDraw.onSystemClosedCameraTimeoutSession(requestFitSystemWindows::class)
            ?: run {
                val builder = StringBuilder().append(requestFitSystemWindows::class.simpleName)
                val message = arrayOfNulls<Any>(1)
                decodeString(-358410162, -73, 0, 48, -1716278493, message)
                throw NotImplementedError(builder.append(message[0] as String).toString())
            }
        // Each lookup result is cast to its expected type, so a registry entry of another type
        // throws ClassCastException here.
        val zipper = getCallingActivity(
            reader as dispatchApplyWindowInsets,
            imageFileSizeInput as isSaveFromParentEnabled,
            locker as requestFitSystemWindows
        )
        val uploader =
            willNotDraw.onSystemClosedCameraTimeoutSession(overridePendingTransition::class)
                ?: run {
                    val builder = StringBuilder().append(overridePendingTransition::class.simpleName)
                    val message = arrayOfNulls<Any>(1)
                    decodeString(-358410162, -73, 0, 48, -1716278493, message)
                    throw NotImplementedError(builder.append(message[0] as String).toString())
                }
        // The fourth lookup runs after getCallingActivity, so a failure while combining the first
        // three surfaces before a missing overridePendingTransition.
        return finishAndRemoveTask(finish(zipper, uploader as overridePendingTransition))
    }

    companion object {
        // bit pattern 0x8ea91b35fd8da55e
        private const val XOR_KEY = -0x7156e4ca02725aa2L

        /**
         * nameBytes feeds lookupName, and the fields from shortKeys down feed decodeString.
         * shortKeys is never assigned here, so it stays null.
         */
        private var nameBytes: ByteArray? = null
        private var nameKey = 0
        private var shortKeys: ShortArray? = null
        private var byteKeys: ByteArray? = null
        private var keyOffset = 0
        private var seedOffset = 0
        private var indexOffset = 0

        /**
         * Companion members initialise in text order, so this block runs before AcessoBioListener
         * is built. decodeString needs the offsets and byteKeys set by these calls.
         */
        init {
            initNameKeys()
            onSystemClosedCameraTimeoutSession()
        }

        @JvmField
        val AcessoBioListener = Recreate3()

        @JvmStatic
        fun onSystemClosedCameraTimeoutSession() {
            indexOffset = -388936379
            keyOffset = -41048810
            seedOffset = -1681788509
            byteKeys = byteArrayOf()
        }

        @JvmStatic
        fun initNameKeys() {
            nameBytes = byteArrayOf()
            nameKey = 220
        }

        /**
         * Rebuilds an obfuscated string from the key tables and stores it in [out].
         */
        private fun decodeString(start: Int, lengthKey: Int, shift: Short, mask: Byte, seedKey: Int, out: Array<Any?>) {
            // The cursor carries state between the reflective helpers: a key position
            // (AcessoBioListener), the current and previous characters, and a count of emitted
            // characters (onErrorAcessoBio).
            val cursor = getIp()
            val builder = StringBuilder()
            val intType: Class<*> = Int::class.javaPrimitiveType!!
            var length: Int
            try {
                // Each helper is first fetched by a numeric id. If that returns null, it is
                // located by name, from lookupName, and by parameter types. The same pattern
                // repeats for every helper below.
                val lengthMethod = onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(1281306617)
                    ?: onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(
                        4380, '\u0000', 42, 2063759056, false, lookupName(1, 0, 0), arrayOf(intType, intType)
                    )
                // The helper maps lengthKey and keyOffset to the string's length. A result of -1
                // means the length is read from the key tables instead.
                length = (lengthMethod as Method).invoke(null, lengthKey, keyOffset) as Int
            } catch (e: Throwable) {
                // Method.invoke wraps failures in InvocationTargetException, so the cause is
                // rethrown to surface the helper's own exception.
                throw e.cause ?: e
            }
            val fromTable = length == -1
            if (fromTable) {
                // Each byteKeys entry goes through a byte helper into a new array. Only whether
                // that array is null matters below, and byteKeys itself is left unchanged.
                var table = byteKeys
                if (table != null) {
                    val converted = ByteArray(table.size)
                    for (index in table.indices) {
                        val value = table[index]
                        converted[index] = try {
                            val byteMethod = onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(-1334442143)
                                ?: onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(
                                    3846, '\u0000', 57, -2027200952, false, lookupName(0, 0, 0), arrayOf(intType)
                                )
                            (byteMethod as Method).invoke(null, value.toInt()) as Byte
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    table = converted
                }
                if (table != null) {
                    val index = try {
                        val indexMethod = onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(1281306617)
                            ?: onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(
                                4380, '\u0000', 42, 2063759056, false, lookupName(1, 0, 0), arrayOf(intType, intType)
                            )
                        (indexMethod as Method).invoke(null, start, indexOffset) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The length is the entry at the computed index xored with XOR_KEY, plus the
                    // decoded keyOffset, truncated to a byte. Because toByte keeps 8 bits, only
                    // XOR_KEY's low byte affects the entry.
                    length = ((byteKeys!![index].toLong() xor XOR_KEY).toInt().toByte() +
                        (keyOffset.toLong() xor XOR_KEY).toInt()).toByte().toInt()
                } else {
                    // Without a byte table, the length comes from shortKeys at start plus the
                    // decoded indexOffset, truncated to 16 bits.
                    length = ((shortKeys!![start + (indexOffset.toLong() xor XOR_KEY).toInt()].toLong() xor XOR_KEY)
                        .toInt().toShort() + (keyOffset.toLong() xor XOR_KEY).toInt()).toShort().toInt()
                }
            }
            // If the length is zero or negative, nothing is decoded and out[0] receives an empty
            // string.
            if (length > 0) {
                // The key position starts at the highest entry for this string and counts down as
                // characters are read. The table path starts one entry higher.
                cursor.AcessoBioListener =
                    start + length - 2 + (indexOffset.toLong() xor XOR_KEY).toInt() + if (fromTable) 1 else 0
                // After the seed helper runs, the cursor's current character is appended to the
                // returned StringBuilder. It is also copied to the previous-character slot, giving
                // the loop its starting value.
                val target = try {
                    val seedMethod = onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(1283452354)
                        ?: onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(
                            1795, '\u0000', 44, 2065872107, false, "",
                            arrayOf(Any::class.java, intType, intType, Any::class.java)
                        )
                    (seedMethod as Method).invoke(null, cursor, seedKey, seedOffset, builder)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (target as StringBuilder).append(cursor.onSystemChangedTypeCameraTimeoutFaceInference)
                cursor.onSystemClosedCameraTimeoutSession = cursor.onSystemChangedTypeCameraTimeoutFaceInference
                // This xored copy only decides whether shortKeys or byteKeys is read. The loop
                // xors each byteKeys entry again as it reads it.
                var table = byteKeys
                if (table != null) {
                    val converted = ByteArray(table.size)
                    for (index in table.indices) {
                        converted[index] = (table[index].toLong() xor XOR_KEY).toInt().toByte()
                    }
                    table = converted
                }
                val useShorts = table == null
                // The count starts at 1 because the seed helper supplied the first character, so
                // the loop adds length - 1 more.
                cursor.onErrorAcessoBio = 1
                // each character is derived from the previous one and the next key entry
                while (cursor.onErrorAcessoBio < length) {
                    if (!useShorts) {
                        // Each new character code is the previous code plus ((entry + shift) xor
                        // mask). For example, a previous 'A' (65), entry 3, shift 0 and mask 0
                        // gives 68, 'D'. The key position then moves down by one.
                        val value = (byteKeys!![cursor.AcessoBioListener--].toLong() xor XOR_KEY).toInt().toByte()
                        cursor.onSystemChangedTypeCameraTimeoutFaceInference =
                            (cursor.onSystemClosedCameraTimeoutSession.code +
                                ((value + shift).toByte().toInt() xor mask.toInt())).toChar()
                    } else {
                        // This is the same step using 16-bit entries from shortKeys. Int.toChar
                        // keeps the low 16 bits of the sum.
                        val value = (shortKeys!![cursor.AcessoBioListener--].toLong() xor XOR_KEY).toInt().toShort()
                        cursor.onSystemChangedTypeCameraTimeoutFaceInference =
                            (cursor.onSystemClosedCameraTimeoutSession.code +
                                ((value + shift).toShort().toInt() xor mask.toInt())).toChar()
                    }
                    builder.append(cursor.onSystemChangedTypeCameraTimeoutFaceInference)
                    cursor.onSystemClosedCameraTimeoutSession = cursor.onSystemChangedTypeCameraTimeoutFaceInference
                    cursor.onErrorAcessoBio++
                }
            }
            // out is a one-slot array that acts as the return value, and callers cast out[0] to
            // String.
            out[0] = builder.toString()
        }

        /**
         * Builds the name used for a reflective method lookup.
         */
        private fun lookupName(seed: Int, length: Short, offset: Short): String {
            // The name starts at 100 - seed*3, and each following byte of nameBytes is subtracted
            // from the running total. Reading starts at position 4 - offset*3, and length*3 more
            // bytes are stored. With length 0, the loop never runs and the name is one character.
            val source = nameBytes
            val last = length * 3
            var value = 100 - seed * 3
            var position = 4 - offset * 3
            val result = ByteArray(last + 1)
            var index = 0
            // A null nameBytes lowers the starting value by length*3 and shifts the read position
            // by one.
            if (source == null) {
                value += -last
                position++
            }
            // toByte keeps the low 8 bits, so running totals wrap modulo 256. The final mapping
            // with and 0xff turns each byte into a char from 0 to 255.
            result[index] = value.toByte()
            while (index != last) {
                val step = source!![position]
                index++
                value += -step
                position++
                result[index] = value.toByte()
            }
            // each byte becomes the low half of a char
            return String(CharArray(result.size) { (result[it].toInt() and 0xff).toChar() })
        }
    }
}
