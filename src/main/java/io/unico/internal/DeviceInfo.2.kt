/*
 * Collects device and build details from android.os.Build and the SDK preferences, and packages
 * them as MediaTag metadata, a ClientInfo record and a "brand model" tag string. Fixed text pieces
 * are produced at run time by decodeString, which maps a character table through a reflected
 * method, substitutes characters in pairs and then XORs each char. Reads of instanceId, getValue
 * and display go through dispatch, which picks its branch from the sum of two integer arguments.
 * Most methods advance the shared companion counters callCounter and callParity modulo 128, and
 * the parity of those sums picks between alternate branches. A call's path can therefore depend on
 * the order of earlier calls, even across instances.
 */
package io.unico.internal

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Build
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import io.unico.liveness.sdk.core.OzLivenessSDK
import java.lang.reflect.Method

/**
 * Each instance holds one mutable string; every other value is read from the platform or the SDK
 * preferences through companion members.
 */
internal class DeviceInfo {

    /**
     * Backing storage for setValue; getValue reaches it only indirectly, through dispatch and
     * readValue.
     */
    private var value: String = ""

    /**
     * The two constants sum to 0, so dispatch takes its fallback branch. That branch returns the
     * preferences' storedJson and saves it again, paired with a decoded key. The identity hash is
     * only the salt and cancels out, and every read repeats the save, so buildRelease performs
     * three saves.
     */
    val instanceId: String
        get() = dispatch(arrayOf<Any?>(this), 563959037, -563959037, System.identityHashCode(this)) as String

    /**
     * The arguments are positional, so their order here fixes which value lands in each DeviceMeta
     * slot: manufacturer, device, model, display, decoded label, API level, instance id.
     */
    internal val meta: MediaTag.Metadata.DeviceMeta
        get() {
            val deviceMeta = MediaTag.Metadata.DeviceMeta(
                getManufacturer(),
                device,
                getModel(),
                display,
                decodedLabel(),
                getApi(),
                instanceId
            )
            // Advances the shared counter after all the reads, so the next call's branch choice
            // depends on this one.
            callCounter = (callParity + 111) % 128
            return deviceMeta
        }

    /**
     * Builds "<brand> <model>"; for example, brand acme and model X1 give "acme X1". The
     * manufacturer replaces a brand that is empty or equal to a decoded string, and a decoded
     * default replaces an empty model.
     */
    val deviceTag: String
        get() {
            val sb = StringBuilder()
            // This local named device shadows the companion property device inside this getter.
            var device: String? = getBrand()
            // present is 1 for a non-empty brand, so the following test is true only when present
            // is 1.
            val present = if (device!!.length > 0) 1 else 0
            var fallback: String? = null
            if ((present xor 1) != 1) {
                val shift = ((ViewConfiguration.getScrollBarFadeDuration() shr 16) + 67).toByte()
                val length = 6 - TextUtils.indexOf("", '0', 0)
                val out = arrayOfNulls<Any>(1)
                decodeString(shift, "", length, out)
                // In Kotlin, != on strings compares with equals, so intern() does not change the
                // result; a brand equal to the decoded text is dropped.
                if (device != (out[0] as String).intern()) {
                    callParity = (callCounter + 107) % 128
                } else {
                    device = null
                }
            } else {
                device = null
            }
            // Reached with null both for an empty brand and for a dropped one; the manufacturer is
            // then the fallback.
            if (device == null) {
                val step = callParity + 13
                callCounter = step % 128
                if (step % 2 != 0) {
                    getManufacturer()
                    throw NullPointerException()
                }
                device = getManufacturer()
            }
            // sb and withBrand are the same builder; the space is added even when the chosen name
            // is empty.
            val withBrand = sb.append(device).append(' ')
            val model = getModel()
            // Only a non-empty model is kept; an empty model falls through to the decoded default
            // below.
            if (model.length > 0) {
                fallback = model
            } else {
                callParity = (callCounter + 117) % 128
            }
            if (fallback == null) {
                val shift = (67 - (android.os.Process.myTid() shr 22)).toByte()
                val length = 7 - (ViewConfiguration.getEdgeSlop() shr 16)
                val out = arrayOfNulls<Any>(1)
                decodeString(shift, "", length, out)
                fallback = (out[0] as String).intern()
            }
            return withBrand.append(fallback).toString()
        }

    fun getValue(): String {
        // The constants sum to 2, which selects readValue; it returns the value field of this
        // instance.
        return dispatch(arrayOf<Any?>(this), 1825985144, -1825985142, System.identityHashCode(this)) as String
    }

    /**
     * No length limit is applied here; buildRelease cuts the value to 256 characters when it reads
     * it.
     */
    fun setValue(n: String) {
        callCounter = (callParity + 79) % 128
        value = n
        callParity = (callCounter + 49) % 128
    }

    /**
     * Assembles ClientInfo positionally from eleven values. The third is instanceId joined with
     * itself, so an id "abc" gives "abcabc". The nullable version and app arguments are passed
     * through unchanged, and take(256) returns the whole stored value when it is shorter.
     */
    fun buildRelease(
        version: String?,
        appName: String?,
        appVersion: String?
    ): ClientInfo {
        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
        // The shift is 42 minus the sign (-1, 0 or 1) of the converted degrees.
        val shift = (42 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)).toByte()
        val length = 6 - TextUtils.lastIndexOf("", '0', 0)
        val out = arrayOfNulls<Any>(1)
        decodeString(shift, "", length, out)
        val leadingText = (out[0] as String).intern()
        val release = Build.VERSION.RELEASE
        val doubledId = instanceId + instanceId
        val tag = deviceTag
        val id = instanceId
        val label = decodedLabel()
        val storedValue = getValue().take(256)
        val trailingShift = (ImageFormat.getBitsPerPixel(0) + 43).toByte()
        val trailingLength = 7 - TextUtils.getTrimmedLength("")
        val trailingOut = arrayOfNulls<Any>(1)
        decodeString(trailingShift, "", trailingLength, trailingOut)
        val trailingText = (trailingOut[0] as String).intern()
        val info = ClientInfo(
            leadingText,
            release,
            doubledId,
            tag,
            id,
            version,
            appName,
            appVersion,
            label,
            storedValue,
            trailingText
        )
        callParity = (callCounter + 119) % 128
        return info
    }

    /**
     * The event session id is fetched before meta, so that SDK call happens ahead of the device
     * reads and their counter updates.
     */
    fun toTag(withId: Boolean): MediaTag {
        val eventSessionId = OzLivenessSDK.getEventSessionId()
        val deviceMeta = meta
        val metadata = MediaTag.Metadata(deviceMeta, withId = withId, eventSessionId = eventSessionId)
        val tag = MediaTag(metadata = metadata)
        val step = callCounter + 71
        callParity = step % 128
        if (step % 2 == 0) {
            // always throws ArithmeticException
            31 / 0
        }
        return tag
    }

    /**
     * Holds state shared by all instances: the key material, two counter pairs and the character
     * table that decodeString uses.
     */
    companion object {
        /**
         * Must stay above the init block. Kotlin runs companion initializers and init blocks in
         * source order, so a declaration placed after it would reset keyBytes to null after
         * initKey had run.
         */
        private var keyBytes: ByteArray? = null

        private var keySeed = 0

        init {
            initKey()
        }

        /**
         * decodeCounter and decodeParity are a separate pair that only decodeString updates; the %
         * 128 keeps both in 0..127.
         */
        private var decodeCounter = 0

        private var decodeParity = 1

        /**
         * callCounter and callParity each take (other + constant) % 128, so they stay in 0..127.
         * The parity of these sums chooses the branches in getBrand, toTag, decodedLabel and
         * others.
         */
        private var callCounter = 0

        private var callParity = 1

        /**
         * decodeString indexes this table as row * width + column, after remapping every char.
         */
        private var charMap: CharArray? = charArrayOf()

        /**
         * Fed through the same reflected char method to produce the table width.
         */
        private var tableWidthSeed = '\u8bf8'

        /**
         * Runs once from the companion init; a later call resets keyBytes and keySeed to the same
         * values.
         */
        @JvmStatic
        fun initKey() {
            keyBytes = byteArrayOf()
            keySeed = 115
        }

        /**
         * Selects the operation from the sum of [first] and [second]:
         * 1 reads the display, 2 reads the stored value, anything else reads and stores the instance id.
         */
        @JvmStatic
        fun dispatch(
            args: Array<Any?>, first: Int, second: Int, salt: Int
        ): Any? {
            val notSecond = second.inv()
            // Bit for bit, this expression equals first + second, and the salt cancels. For
            // first=1, second=1 and salt=0 the terms are -301 - 301 + 602 + 302 - 300 = 2. So
            // 563959037 + -563959037 selects 0, and -867893410 + 867893411 selects 1.
            val selector = ((first.inv() or salt).inv() or notSecond) * 301 +
                (((notSecond or salt).inv() or (salt.inv() or first).inv()) * -301 +
                    ((first or second or salt).inv() * -301 + (second * 302 + first * -300)))
            if (selector != 1) {
                if (selector != 2) {
                    // The cast requires args[0] to be a DeviceInfo; any other type throws
                    // ClassCastException before preferences are touched.
                    args[0] as DeviceInfo
                    callCounter = (callParity + 115) % 128
                    val s = OzLivenessSDK.getPreferences().storedJson
                    val customization = OzLivenessSDK.getPreferences()
                    val complexToFloat = TypedValue.complexToFloat(0)
                    val shift = ((if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 89).toByte()
                    val length = 36 - ExpandableListView.getPackedPositionGroup(0L)
                    val out = arrayOfNulls<Any>(1)
                    decodeString(shift, "", length, out)
                    // Writes the pair (decoded key, storedJson) through saveJoinedSet, then
                    // returns storedJson unchanged.
                    customization.saveJoinedSet((out[0] as String).intern() to s)
                    callCounter = (callParity + 85) % 128
                    return s
                }
                return readValue(args)
            }
            return readDisplay(args)
        }

        /**
         * os.Build.MODEL
         */
        @JvmStatic
        fun getModel(): String {
            callParity = (callCounter + 109) % 128
            var s: String? = Build.MODEL
            // A null Build.MODEL becomes an empty string, so deviceTag can test its length without
            // a null check.
            if (s == null) {
                callCounter = (callParity + 43) % 128
                s = ""
            }
            callParity = (callCounter + 87) % 128
            return s
        }

        /**
         * os.Build.MANUFACTURER
         */
        @JvmStatic
        fun getManufacturer(): String {
            callParity = (callCounter + 5) % 128
            var s: String? = Build.MANUFACTURER
            // A null manufacturer becomes an empty string; deviceTag then still appends the
            // separating space.
            if (s == null) {
                callCounter = (callParity + 37) % 128
                s = ""
            }
            return s
        }

        /**
         * os.Build.BRAND
         */
        @JvmStatic
        fun getBrand(): String {
            val step = callParity + 3
            callCounter = step % 128
            var s: String?
            if (step % 2 != 0) {
                s = Build.BRAND
                // always throws ArithmeticException
                56 / 0
                if (s == null) {
                    s = ""
                }
            } else {
                // A null BRAND becomes an empty string, which deviceTag treats as absent and
                // replaces with the manufacturer.
                s = Build.BRAND
                if (s == null) {
                    s = ""
                }
            }
            callParity = (callCounter + 17) % 128
            return s
        }

        /**
         * Returns true when Class.forName finds the decoded class name and false on
         * ClassNotFoundException. Other failures, such as LinkageError, propagate. Which of two
         * decoded names is checked depends on the parity of callParity + 75.
         */
        @JvmStatic
        fun hasClass(): Boolean {
            val step = callParity + 75
            callCounter = step % 128
            val branch = step % 2
            var result = true
            try {
                val name: String
                if (branch != 0) {
                    val shift = (77 - ImageFormat.getBitsPerPixel(1)).toByte()
                    val length = 86 - View.resolveSize(1, 0)
                    val out = arrayOfNulls<Any>(1)
                    decodeString(shift, "", length, out)
                    name = out[0] as String
                } else {
                    val shift = (ImageFormat.getBitsPerPixel(0) + 41).toByte()
                    val length = 41 - View.resolveSize(0, 0)
                    val out = arrayOfNulls<Any>(1)
                    decodeString(shift, "", length, out)
                    name = out[0] as String
                }
                // forName also initializes the class it finds, so its static initializers run when
                // the check succeeds.
                Class.forName(name.intern())
            } catch (e: ClassNotFoundException) {
                result = false
            }
            callParity = (callCounter + 15) % 128
            return result
        }

        /**
         * os.Build.DEVICE
         */
        private val device: String
            get() {
                callCounter = (callParity + 33) % 128
                var s: String? = Build.DEVICE
                if (s == null) {
                    // The null case recomputes callCounter from callParity, overwriting the update
                    // made just above.
                    callCounter = (callParity + 31) % 128
                    s = ""
                }
                return s
            }

        /**
         * os.Build.DISPLAY
         */
        private val display: String
            get() = dispatch(arrayOf<Any?>(), -867893410, 867893411, System.currentTimeMillis().toInt()) as String

        private fun readDisplay(args: Array<Any?>): Any {
            callParity = (callCounter + 99) % 128
            val s: String = Build.DISPLAY
            val step = callParity + 35
            callCounter = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
            return s
        }

        private fun readValue(args: Array<Any?>): Any {
            // args[0] must be the DeviceInfo whose value field is returned.
            val info = args[0] as DeviceInfo
            val step = callParity + 89
            callCounter = step % 128
            val branch = step % 2
            val s = info.value
            if (branch != 0) {
                throw NullPointerException()
            }
            return s
        }

        /**
         * Decodes one of two fixed labels, chosen by the parity of callParity + 13, with shift and
         * length derived from platform constants.
         */
        private fun decodedLabel(): String {
            val step = callParity + 13
            callCounter = step % 128
            val decoded: Any?
            if (step % 2 != 0) {
                val shift = (KeyEvent.normalizeMetaState(1) + 49).toByte()
                val keyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                // Shifts 16 by the sign of the timeout; a timeout above 1 gives 16 shr 1 = 8.
                val length = 16 shr (if (keyTimeout < 1L) -1 else if (keyTimeout == 1L) 0 else 1)
                val out = arrayOfNulls<Any>(1)
                decodeString(shift, "", length, out)
                decoded = out[0]
            } else {
                val shift = (12 - KeyEvent.normalizeMetaState(0)).toByte()
                val keyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                // A positive timeout gives length 9 - 1 = 8.
                val length = 9 - (if (keyTimeout < 0L) -1 else if (keyTimeout == 0L) 0 else 1)
                val out = arrayOfNulls<Any>(1)
                decodeString(shift, "", length, out)
                decoded = out[0]
            }
            val s = (decoded as String).intern()
            val next = callParity + 125
            callCounter = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
            return s
        }

        /**
         * os.Build.VERSION.SDK_INT.toString()
         */
        private fun getApi(): String {
            // Renders SDK_INT as decimal text; for example, API level 34 becomes "34".
            val step = callParity + 79
            callCounter = step % 128
            val s: String
            if (step % 2 != 0) {
                s = Build.VERSION.SDK_INT.toString()
                // always throws ArithmeticException
                76 / 0
            } else {
                s = Build.VERSION.SDK_INT.toString()
            }
            val next = callParity + 107
            callCounter = next % 128
            if (next % 2 != 0) {
                // always throws ArithmeticException
                5 / 0
            }
            return s
        }

        /**
         * Builds a name from the key bytes, one byte per step.
         */
        private fun buildKeyString(start: Int, halfLength: Int, offset: Short): String {
            // The output length is 2 * halfLength + 1, so halfLength 0 gives 1 byte and halfLength
            // 2 gives 5.
            val length = halfLength * 2 + 1
            var current = 119 - start * 3
            val key = keyBytes
            var keyIndex = offset + 4
            val strBytes = ByteArray(length)
            var index = 0
            // When a key is present, each later byte adds the next key byte to the running value.
            if (key == null) {
                current += keyIndex
            }
            while (true) {
                val next = index + 1
                strBytes[index] = current.toByte()
                // Returns before the key is read on the last byte, so the call from decodeString
                // with halfLength 0 never indexes keyBytes.
                if (next == length) {
                    // ISO-8859-1 maps each byte to the char with the same unsigned code, so only
                    // the low 8 bits of current survive toByte.
                    return String(strBytes, Charsets.ISO_8859_1)
                }
                keyIndex++
                current += key!![keyIndex]
                index = next
            }
        }

        /**
         * Decodes [encoded] through a digraph substitution over [charMap] followed by an XOR,
         * and stores the result in out[0].
         */
        private fun decodeString(shift: Byte, encoded: String?, length: Int, out: Array<Any?>) {
            val intType: Class<*> = Int::class.javaPrimitiveType!!
            var input: CharArray? = null
            if (encoded != null) {
                val step = decodeParity + 31
                decodeCounter = step % 128
                if (step % 2 != 0) {
                    encoded.toCharArray()
                    throw NullPointerException()
                }
                input = encoded.toCharArray()
            }
            // DigraphState carries the position, the pair's chars and their rows and columns
            // between the reflected helpers and this loop.
            val state = DigraphState()
            var table = charMap
            // First pass: every table char is replaced through the reflected Int-to-Char method
            // into a fresh array, and charMap itself is not reassigned.
            if (table != null) {
                val size = table.size
                val mapped = CharArray(size)
                var index = 0
                while (index < size) {
                    val step = decodeCounter + 83
                    decodeParity = step % 128
                    if (step % 2 == 0) {
                        val entry = table[index]
                        val mappedChar = try {
                            // ReflectionCache is checked by id first; load runs only on a cache
                            // miss, with one int parameter type.
                            var method = ReflectionCache.cached(-742959123)
                            if (method == null) {
                                val elapsedRealtime = SystemClock.elapsedRealtime()
                                val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                                val keyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                                method = ReflectionCache.load(
                                    ((if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) - 1).toChar(),
                                    (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 28,
                                    253 - (if (keyTimeout < 0L) -1 else if (keyTimeout == 0L) 0 else 1),
                                    1722982581, false, "", arrayOf<Class<*>>(intType)
                                )
                            }
                            (method as Method).invoke(null, entry.code) as Char
                        } catch (e: Throwable) {
                            // Method.invoke wraps exceptions thrown by the target in
                            // InvocationTargetException; rethrowing the cause surfaces the
                            // original exception.
                            throw e.cause ?: e
                        }
                        mapped[index] = mappedChar
                        index--
                        continue
                    }
                    val entry = table[index]
                    val mappedChar = try {
                        var method = ReflectionCache.cached(-742959123)
                        if (method == null) {
                            val color = (Color.rgb(0, 0, 0) + 16777216).toChar()
                            val offset = 28 - Color.red(0)
                            val nanos = SystemClock.elapsedRealtimeNanos()
                            method = ReflectionCache.load(
                                color, offset,
                                253 - (if (nanos < 0L) -1 else if (nanos == 0L) 0 else 1),
                                1722982581, false, "", arrayOf<Class<*>>(intType)
                            )
                        }
                        (method as Method).invoke(null, entry.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    mapped[index] = mappedChar
                    index++
                }
                table = mapped
            }
            // The table width comes from the reflected method applied to tableWidthSeed; its char
            // code serves as the row length in all index math below.
            val width = try {
                val cachedMethod = ReflectionCache.cached(-742959123)
                ((if (cachedMethod == null) ReflectionCache.load(
                    (-16777216 - Color.rgb(0, 0, 0)).toChar(),
                    28 - (android.os.Process.myPid() shr 22),
                    Color.rgb(0, 0, 0) + 16777468,
                    1722982581, false, "", arrayOf<Class<*>>(intType)
                ) else cachedMethod) as Method).invoke(null, tableWidthSeed.code) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val result = CharArray(length)
            val pairEnd: Int
            // With an odd length the final char has no partner and is only shifted; for example,
            // code 100 with shift 3 becomes 97. Pairs cover the indices below pairEnd.
            if (length % 2 != 0) {
                pairEnd = length - 1
                result[pairEnd] = (input!![pairEnd].code - shift).toChar()
                decodeParity = (decodeCounter + 29) % 128
            } else {
                pairEnd = length
            }
            if (pairEnd > 1) {
                decodeParity = (decodeCounter + 95) % 128
                state.position = 0
                while (true) {
                    val position = state.position
                    if (position >= pairEnd) {
                        break
                    }
                    decodeCounter = (decodeParity + 79) % 128
                    val first = input!![position]
                    state.firstChar = first
                    val second = input[position + 1]
                    state.secondChar = second
                    // A doubled char skips the table and is shifted like the unpaired tail.
                    if (first == second) {
                        result[position] = (first.code - shift).toChar()
                        result[position + 1] = (second.code - shift).toChar()
                    } else {
                        // The result is compared with state.secondColumn, and state's rows and
                        // columns are read afterwards, so this call must run before those reads.
                        val firstColumn = try {
                            var method = ReflectionCache.cached(-1614362391)
                            if (method == null) {
                                val packed = ExpandableListView.getPackedPositionForChild(0, 0)
                                method = ReflectionCache.load(
                                    (48985 - Drawable.resolveOpacity(0, 0)).toChar(),
                                    Gravity.getAbsoluteGravity(0, 0) + 32,
                                    379 - (if (packed < 0L) -1 else if (packed == 0L) 0 else 1),
                                    717438897, false, "",
                                    arrayOf<Class<*>>(
                                        Any::class.java, Any::class.java, intType, Any::class.java, Any::class.java,
                                        intType, Any::class.java, Any::class.java, intType, Any::class.java,
                                        Any::class.java, intType, Any::class.java
                                    )
                                )
                            }
                            (method as Method).invoke(
                                null, state, state, width.code, state, state, width.code, state, state,
                                width.code, state, state, width.code, state
                            ) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        val secondColumn = state.secondColumn
                        // Same column: the first char takes a reflected index, and the second
                        // takes secondRow * width + secondColumn; for example, width 5, row 2 and
                        // column 3 give index 13.
                        if (firstColumn == secondColumn) {
                            decodeParity = (decodeCounter + 123) % 128
                            val firstIndex = try {
                                var method = ReflectionCache.cached(535615353)
                                if (method == null) {
                                    val priority = ((android.os.Process.getThreadPriority(0) + 20) shr 6).toChar()
                                    val offset = KeyEvent.getModifierMetaStateMask().toByte() + 37
                                    val maxVolume = AudioTrack.getMaxVolume()
                                    val limit = (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 3118
                                    val startByte: Byte = 0
                                    val lengthByte: Byte = startByte
                                    // With start 0 and halfLength 0, buildKeyString returns a
                                    // one-byte name.
                                    method = ReflectionCache.load(
                                        priority, offset, limit, -1427562463, false,
                                        buildKeyString(
                                            startByte.toInt(),
                                            lengthByte.toInt(),
                                            (lengthByte - 1).toByte().toShort()
                                        ),
                                        arrayOf<Class<*>>(
                                            Any::class.java, Any::class.java, intType, intType, Any::class.java,
                                            Any::class.java, intType, intType, Any::class.java, intType,
                                            Any::class.java
                                        )
                                    )
                                }
                                (method as Method).invoke(
                                    null, state, state, width.code, width.code, state, state, width.code,
                                    width.code, state, width.code, state
                                ) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            val secondIndex = state.secondRow * width.code + state.secondColumn
                            val target = state.position
                            result[target] = table!![firstIndex]
                            result[target + 1] = table[secondIndex]
                        } else {
                            val firstRow = state.firstRow
                            val secondRow = state.secondRow
                            if (firstRow == secondRow) {
                                // Same row: both columns advance through IndexMath.Cyclic.step
                                // with step 1 and the width, and are written back into state
                                // before indexing.
                                val shiftedFirst = IndexMath.Cyclic.step(state.firstColumn, width.code, 1, width.code)
                                state.firstColumn = shiftedFirst
                                val shiftedSecond = IndexMath.Cyclic.step(secondColumn, width.code, 1, width.code)
                                state.secondColumn = shiftedSecond
                                val target = state.position
                                // For example, width 5, row 1 and shifted column 4 read index 9.
                                result[target] = table!![firstRow * width.code + shiftedFirst]
                                result[target + 1] = table[secondRow * width.code + shiftedSecond]
                            } else {
                                // Different row and column: each char takes the other's column in
                                // its own row. With width 5, rows 0 and 2, and columns 1 and 3,
                                // this reads indices 3 and 11.
                                val secondIndex = secondRow * width.code + state.firstColumn
                                val target = state.position
                                result[target] = table!![firstRow * width.code + secondColumn]
                                result[target + 1] = table[secondIndex]
                            }
                        }
                    }
                    // Moves to the next pair; the loop ends once position reaches pairEnd.
                    state.position += 2
                }
            }
            // The XOR with 0x359a applies to every char last, including the tail and doubled
            // pairs, so the table and shift steps work on pre-XOR values.
            for (i in 0 until length) {
                result[i] = (result[i].code xor 0x359a).toChar()
            }
            // The result goes back through out[0] instead of a return value; each caller casts it
            // to String and most intern it.
            out[0] = String(result)
        }
    }
}
