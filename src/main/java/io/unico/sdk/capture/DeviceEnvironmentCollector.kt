/*
 * Collects device and configuration facts into a DeviceEnvironmentInfo: whether the configuration
 * reports no hardware keyboard, whether a Settings.Global integer equals 1, whether the external
 * storage state equals a decoded string, plus five values copied from EnvironmentCaptureConfig and
 * one more decoded string. Every string it looks up or compares comes from the companion's
 * decrypt, which writes its result into a one-slot array instead of returning it. decrypt reaches
 * three helper methods through ReflectionCache, loading each on first use under a name built by
 * decodeName from nameTable. The companion's init block must finish first, because it fills
 * nameTable, encryptedChars and stringKey, resets the counters decrypt depends on, and sets
 * errorKey and timeoutSessionKey.
 */
package io.unico.sdk.capture

import android.content.ContentResolver
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.os.Environment
import android.os.Process
import android.os.SystemClock
import android.provider.Settings
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import java.lang.reflect.Method

/**
 * Reads resources, settings and environment state afresh on each getCaptureInfo call; config is
 * only read, never changed.
 */
class DeviceEnvironmentCollector(
    private val context: Context,
    private val config: EnvironmentCaptureConfig
) : CaptureInfoSource {
    /**
     * The constructor arguments are positional, so their order here must match
     * DeviceEnvironmentInfo's parameter order exactly; swapping two Boolean or two String values
     * would still compile.
     */
    override fun getCaptureInfo(): DeviceEnvironmentInfo {
        // Configuration.KEYBOARD_NOKEYS means no hardware keyboard is reported, so touch-only
        // devices give true.
        val hasNoKeyboard =
            context.resources.configuration.keyboard == Configuration.KEYBOARD_NOKEYS
        val isUsingAbd = isAdbEnabled()
        // Color.rgb(0, 0, 0) is opaque black, 0xFF000000, which as an Int is -16777216, so adding
        // 16777216 gives an offset of 0.
        val storageOffset = Color.rgb(0, 0, 0) + 16777216
        val storageLength = 5 - TextUtils.lastIndexOf("", '0', 0)
        val storageKey = (44618 - KeyEvent.keyCodeFromString("")).toChar()
        // decrypt fills index 0 only on normal return; if it throws, the slot stays null and the
        // cast below is never reached.
        val storageOut = arrayOfNulls<Any>(1)
        decrypt(storageOffset, storageLength, storageKey, storageOut)
        // Kotlin's == on strings compares content, so intern only changes which instance is held,
        // not the result.
        val externalStorageStateMatches =
            (storageOut[0] as String).intern() == Environment.getExternalStorageState()
        // The five config values pass through unchanged into the result.
        val customConfiguration =
            config.primaryValue
        val environmentDto = config.secondaryValue
        // Shifting right by 24 keeps only the top byte of the maximum drawing cache size, so any
        // size below 16777216 gives an offset of 6.
        val valueOffset = (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 6
        val valueLength = TextUtils.indexOf("", "", 0, 0) + 7
        // Any key repeat timeout below 65536 ms shifts to 0, giving a key char with code 0.
        val valueKey = (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar()
        val valueOut = arrayOfNulls<Any>(1)
        decrypt(valueOffset, valueLength, valueKey, valueOut)
        val embeddedValue = (valueOut[0] as String).intern()
        val appVersion = config.tertiaryValue
        val signature = config.quaternaryValue
        val apiKey = config.quinaryValue
        return DeviceEnvironmentInfo(
            hasNoKeyboard,
            isUsingAbd,
            externalStorageStateMatches,
            customConfiguration,
            environmentDto,
            embeddedValue,
            appVersion,
            signature,
            apiKey
        )
    }

    /**
     * Returns true only when the Settings.Global integer named by the decoded string is exactly 1;
     * a missing setting falls back to the default 0 and gives false.
     */
    private fun isAdbEnabled(): Boolean {
        val cr: ContentResolver = context.contentResolver
        var enabled = false
        val settingOffset = KeyEvent.getDeadChar(0, 0) + 13
        val scrollFriction = ViewConfiguration.getScrollFriction()
        // The sign of the scroll friction is folded into -1, 0 or 1, so positive friction gives a
        // length of 11, zero gives 12 and negative gives 13.
        val settingLength =
            12 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)
        // Color.green(0) is 0, so the key char has code 11054.
        val settingKey = (11054 - Color.green(0)).toChar()
        val settingOut = arrayOfNulls<Any>(1)
        decrypt(settingOffset, settingLength, settingKey, settingOut)
        if (Settings.Global.getInt(cr, (settingOut[0] as String).intern(), 0) == 1) {
            flowCounterA = (flowCounterB + 83) % 128
            enabled = true
        }
        // flowCounterB is set to 1 in init and never changed, so counter is 14 here and the branch
        // below is not taken.
        val counter = flowCounterB + 13
        flowCounterA = counter % 128
        if (counter % 2 != 0) {
            throw NullPointerException()
        }
        return enabled
    }


    /**
     * All fields below are process-wide and shared by every instance, and decrypt updates the
     * decode counters on each call.
     */
    companion object {

        /**
         * Read by decodeName, which indexes into it while building a member name; it must be
         * non-null when decodeName walks past its first byte.
         */
        private var nameTable: ByteArray? = null
        private var nameTableSeed = 0
        /**
         * Passed unchanged as the third argument to the second reflective helper for every
         * character decrypt produces.
         */
        private var stringKey = 0L
        /**
         * decrypt indexes this at offset plus or minus the loop index, so offset and length must
         * stay within its bounds or an ArrayIndexOutOfBoundsException is thrown.
         */
        private var encryptedChars: CharArray? = null
        /**
         * decodeCounterB starts at 1 and every decrypt call leaves it odd, while decodeCounterA is
         * only ever set to an even value, which fixes which branch decrypt takes.
         */
        private var decodeCounterA = 0
        private var decodeCounterB = 0
        private var flowCounterA = 0
        private var flowCounterB = 0

        /**
         * Assigned once by the init block; since that block runs when the companion first loads,
         * outside readers see it set unless init threw.
         */
        lateinit var errorKey: String

        lateinit var timeoutSessionKey: String

        init {
            // Both tables must be set before any decrypt call, because decrypt dereferences
            // nameTable and encryptedChars with !!; running decrypt first would throw
            // NullPointerException.
            initNameTable()
            decodeCounterA = 0
            decodeCounterB = 1
            flowCounterA = 0
            flowCounterB = 1
            initStrings()
            // Any pressed state duration below 65536 shifts to 0, giving an offset of 6; a
            // positive elapsedRealtimeNanos then gives a length of 7.
            val errorOffset = 6 - (ViewConfiguration.getPressedStateDuration() shr 16)
            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            val errorLength =
                8 - (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1)
            val errorChar = Color.red(0).toChar()
            val errorOut = arrayOfNulls<Any>(1)
            decrypt(errorOffset, errorLength, errorChar, errorOut)
            errorKey = (errorOut[0] as String).intern()
            val complexToFloat = TypedValue.complexToFloat(0)
            // complexToFloat(0) is 0.0f, so the offset is 24, and any long press timeout below
            // 65536 ms gives a length of 10.
            val timeoutOffset =
                24 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1)
            val timeoutLength = 10 - (ViewConfiguration.getLongPressTimeout() shr 16)
            val timeoutChar = KeyEvent.getDeadChar(0, 0).toChar()
            val timeoutOut = arrayOfNulls<Any>(1)
            decrypt(timeoutOffset, timeoutLength, timeoutChar, timeoutOut)
            timeoutSessionKey = (timeoutOut[0] as String).intern()
            // flowCounterB is 1 here, so counter is 124 and the branch below is not taken.
            val counter = flowCounterB + 123
            flowCounterA = counter % 128
            if (counter % 2 != 0) {
                throw NullPointerException()
            }
        }

        @JvmStatic
        fun initStrings() {
            encryptedChars = charArrayOf()
            stringKey = -5054145173372278575L
        }

        @JvmStatic
        fun initNameTable() {
            nameTable = byteArrayOf()
            nameTableSeed = 57
        }

        // Rethrows the cause of a failed reflective call, or the failure itself when it has none.
        private inline fun <T> unwrapInvocation(block: () -> T): T =
            try {
                block()
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

        // Decodes a string from the encrypted table through reflectively loaded helpers.
        private fun decrypt(offset: Int, length: Int, key: Char, out: Array<Any?>) {
            // The loop body never changes state.index itself; only the helper given state twice
            // sees it, so the loop finishes only when that helper moves the index up to length.
            val state = DecryptState()
            // Holds one decoded Long per output character: filled in the first pass, then narrowed
            // to chars in the second.
            val values = LongArray(length)
            state.index = 0
            while (true) {
                val index = state.index
                if (index >= length) {
                    break
                }
                // decodeCounterB is always odd when this runs, so counter is even, and only the
                // else branch, which reads encryptedChars upward from offset, runs.
                val counter = decodeCounterB + 107
                decodeCounterA = counter % 128
                // Primitive types are needed so the reflective lookups match parameters declared
                // as int and long rather than their boxed forms.
                val longType = java.lang.Long.TYPE
                val intType = java.lang.Integer.TYPE
                if (counter % 2 != 0) {
                    val encrypted = encryptedChars!![offset - index]
                    val charValue = unwrapInvocation {
                        // On a cache miss the method is loaded with loadMethod, using a name from
                        // decodeName and the given parameter types; otherwise the cached one is
                        // invoked directly.
                        var method: Any? = ReflectionCache.getCachedMethod(-1726319290)
                        if (method == null) {
                            val methodId = (KeyEvent.getMaxKeyCode() shr 16) + 3903
                            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            val methodKey =
                                (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1).toChar()
                            // getPackedPositionChild(0L) returns -1 for a group position, so
                            // methodSize is 49, the same value the else branch gets from 49 minus
                            // Gravity.getAbsoluteGravity(0, 0).
                            val methodSize = ExpandableListView.getPackedPositionChild(0L) + 50
                            val nameStart: Byte = 3
                            val nameOffset = (nameStart - 4).toByte()
                            method = ReflectionCache.loadMethod(
                                methodId, methodKey, methodSize, -1371067281, false,
                                decodeName(nameStart.toShort(), nameOffset, (nameOffset + 1).toByte()),
                                arrayOf<Class<*>>(intType)
                            )
                        }
                        (method as Method).invoke(null, encrypted.code) as Long
                    }
                    // The second helper takes the first helper's Long, the current index,
                    // stringKey and the caller's key, so each output character depends on its
                    // position as well as the key.
                    val position = state.index.toLong()
                    val currentKey = stringKey
                    val decoded = unwrapInvocation {
                        var method: Any? = ReflectionCache.getCachedMethod(483691620)
                        if (method == null) {
                            val methodId = 3803 - (ViewConfiguration.getJumpTapTimeout() shr 16)
                            val methodKey = View.getDefaultSize(0, 0).toChar()
                            val methodSize = (ViewConfiguration.getFadingEdgeLength() shr 16) + 43
                            val nameStart: Byte = 0
                            val nameOffset = (nameStart - 1).toByte()
                            method = ReflectionCache.loadMethod(
                                methodId, methodKey, methodSize, 730453325, false,
                                decodeName(nameStart.toShort(), nameOffset, (nameOffset + 1).toByte()),
                                arrayOf<Class<*>>(longType, longType, longType, intType)
                            )
                        }
                        (method as Method).invoke(null, charValue, position, currentKey, key.code) as Long
                    }
                    values[index] = decoded
                    unwrapInvocation {
                        var method: Any? = ReflectionCache.getCachedMethod(1690502892)
                        if (method == null) {
                            val methodId = TextUtils.getTrimmedLength("") + 4298
                            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                            val methodKey = (1 - (if (zoomControlsTimeout < 0L) -1
                            else if (zoomControlsTimeout == 0L) 0 else 1)).toChar()
                            val methodSize = ImageFormat.getBitsPerPixel(0) + 83
                            val nameStart = nameTable!!.size.toByte()
                            val nameOffset = (nameStart - 5).toByte()
                            method = ReflectionCache.loadMethod(
                                methodId, methodKey, methodSize, 1402888133, false,
                                decodeName(nameStart.toShort(), nameOffset, (nameOffset + 1).toByte()),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, state, state)
                    }
                } else {
                    // Reads upward from offset, so offset plus length must not exceed the array
                    // size.
                    val encrypted = encryptedChars!![offset + index]
                    val charValue = unwrapInvocation {
                        var method: Any? = ReflectionCache.getCachedMethod(-1726319290)
                        if (method == null) {
                            val methodId = 3903 - TextUtils.indexOf("", "", 0, 0)
                            val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                            val methodKey = (-1 - (if (packedPositionForChild < 0L) -1
                            else if (packedPositionForChild == 0L) 0 else 1)).toChar()
                            val methodSize = 49 - Gravity.getAbsoluteGravity(0, 0)
                            val nameStart: Byte = 3
                            val nameOffset = (nameStart - 4).toByte()
                            method = ReflectionCache.loadMethod(
                                methodId, methodKey, methodSize, -1371067281, false,
                                decodeName(nameStart.toShort(), nameOffset, (nameOffset + 1).toByte()),
                                arrayOf<Class<*>>(intType)
                            )
                        }
                        (method as Method).invoke(null, encrypted.code) as Long
                    }
                    val position = state.index.toLong()
                    val currentKey = stringKey
                    val decoded = unwrapInvocation {
                        var method: Any? = ReflectionCache.getCachedMethod(483691620)
                        if (method == null) {
                            val methodId = 3803 - Color.blue(0)
                            val methodKey = (TextUtils.lastIndexOf("", '0', 0, 0) + 1).toChar()
                            val methodSize = (Process.myTid() shr 22) + 43
                            val nameStart: Byte = 0
                            val nameOffset = (nameStart - 1).toByte()
                            method = ReflectionCache.loadMethod(
                                methodId, methodKey, methodSize, 730453325, false,
                                decodeName(nameStart.toShort(), nameOffset, (nameOffset + 1).toByte()),
                                arrayOf<Class<*>>(longType, longType, longType, intType)
                            )
                        }
                        (method as Method).invoke(null, charValue, position, currentKey, key.code) as Long
                    }
                    values[index] = decoded
                    unwrapInvocation {
                        var method: Any? = ReflectionCache.getCachedMethod(1690502892)
                        if (method == null) {
                            val pointLength = PointF.length(0.0f, 0.0f)
                            val methodId =
                                (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1) + 4298
                            val methodKey = View.MeasureSpec.getSize(0).toChar()
                            // Color.argb(0, 0, 0, 0) is 0, giving methodSize 82.
                            val methodSize = Color.argb(0, 0, 0, 0) + 82
                            val nameStart = nameTable!!.size.toByte()
                            val nameOffset = (nameStart - 5).toByte()
                            method = ReflectionCache.loadMethod(
                                methodId, methodKey, methodSize, 1402888133, false,
                                decodeName(nameStart.toShort(), nameOffset, (nameOffset + 1).toByte()),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, state, state)
                    }
                }
            }
            // Second pass: each stored Long is narrowed to a char, and the same index-advancing
            // helper moves the loop forward.
            val chars = CharArray(length)
            state.index = 0
            while (true) {
                val index = state.index
                if (index >= length) {
                    // out[0] is written only on this path, once every character has been filled.
                    val result = String(chars)
                    // decodeCounterA is even, so counter is odd, the throw is skipped and
                    // decodeCounterB stays odd for the next call.
                    val counter = decodeCounterA + 3
                    decodeCounterB = counter % 128
                    if (counter % 2 == 0) {
                        throw NullPointerException()
                    }
                    out[0] = result
                    return
                }
                decodeCounterB = (decodeCounterA + 15) % 128
                // toInt().toChar() keeps only the low 16 bits, so 0x10041L becomes the char with
                // code 0x41.
                chars[index] = values[index].toInt().toChar()
                unwrapInvocation {
                    var method: Any? = ReflectionCache.getCachedMethod(1690502892)
                    if (method == null) {
                        val methodId = 4297 - ExpandableListView.getPackedPositionChild(0L)
                        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        val methodKey =
                            (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1).toChar()
                        val methodSize = (KeyEvent.getMaxKeyCode() shr 16) + 82
                        val nameStart = nameTable!!.size.toByte()
                        val nameOffset = (nameStart - 5).toByte()
                        method = ReflectionCache.loadMethod(
                            methodId, methodKey, methodSize, 1402888133, false,
                            decodeName(nameStart.toShort(), nameOffset, (nameOffset + 1).toByte()),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, state, state)
                }
            }
        }

        // Builds a member name from the byte table.
        private fun decodeName(seed: Short, start: Byte, end: Byte): String {
            // With end 0, as in the calls that pass a start byte of -1, count and last are 0, so
            // the array holds one byte and the loop returns after storing 116 minus seed without
            // reading the table.
            val count = end * 4
            var value = 116 - seed
            var position = start + 4
            val table = nameTable
            // The array size is 1 - count, so for a non-positive end the name has one more
            // character than -count.
            val bytes = ByteArray(1 - count)
            val last = 0 - count
            var index: Int
            if (table == null) {
                index = 0
                // With no table, value is shifted by last before the first byte is stored.
                value = last + value
            } else {
                index = 0
            }
            while (true) {
                bytes[index] = value.toByte()
                position++
                if (index == last) {
                    // Each byte maps to one char in the range 0..255.
                    return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xFF).toChar() })
                }
                index++
                value += table!![position]
            }
        }
    }
}
