/*
 * Holds a JSON capture result that Gson maps by the @SerializedName keys: a top-level
 * CaptureResult with a nested Body, which in turn holds a ScanMetadata. Each class has a
 * no-argument constructor, field-by-field equals and hashCode, and a toString that joins field
 * values with text labels. The labels are not literals: toString asks a private decodeChunk in the
 * class's companion object to rebuild each label from key tables. Each decoder reaches helper
 * methods through Resolver and calls them by reflection. Most members also advance two small
 * counters, stateA and stateB, kept in the companion object and shared by every instance of that
 * class.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import androidx.camera.camera2.internal.t

import com.google.gson.annotations.SerializedName

import java.lang.reflect.Method

class CaptureResult private constructor(
    @SerializedName("body")
    private val body: Body?,
    @JvmField
    @SerializedName("dateTime")
    var dateTime: String?,
    @JvmField
    @SerializedName("endPointValidate")
    var endPointValidate: Any?,
    @JvmField
    @SerializedName("extraBody")
    var extraBody: Any?,
    @JvmField
    @SerializedName("success")
    var success: Boolean?
) {
    /**
     * Starts with every field null, leaving Gson to set the fields from JSON. A JSON document that
     * lacks a key leaves that field null.
     */
    constructor() : this(null, null, null, null, null)

    /**
     * Two results are equal only if the other object is also a CaptureResult and all five fields
     * match. Each comparison uses Kotlin ==, which is null-safe and calls equals on the nested
     * Body.
     */
    override fun equals(other: Any?): Boolean {
        val step = stateA + 43
        var next = step % 128
        stateB = next
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        // Comparing an instance with itself returns true here, before any field is read.
        if (this === other) return true
        if (other !is CaptureResult) {
            next += 79
            stateA = next % 128
            return false
        }
        // The fields are checked in declaration order, and the first mismatch ends the comparison.
        // Because body is compared with ==, Body.equals decides this step.
        if (body != other.body) return false
        if (dateTime != other.dateTime) return false
        if (endPointValidate != other.endPointValidate) {
            val parity = stateB + 95
            stateA = parity % 128
            return parity % 2 != 0
        }
        if (extraBody != other.extraBody) return false
        if (success != other.success) return false
        return true
    }

    /**
     * Folds the five field hashes in declaration order using a multiplier of 31, with 0 for each
     * null field. For example, if only dateTime is set, to "a" with hash 97, the result is 97 ×
     * 31³ = 2,889,727. If only success is true, the result is Boolean true's hash, 1231.
     */
    override fun hashCode(): Int {
        val body = this.body
        var result: Int
        if (body == null) {
            stateB = (stateA + 67) % 128
            result = 0
        } else {
            result = body.hashCode()
            stateB = (stateA + 97) % 128
        }
        result = result * 31 + (dateTime?.hashCode() ?: 0)
        result = result * 31 + (endPointValidate?.hashCode() ?: 0)
        val extraBody = this.extraBody
        val extraHash: Int
        if (extraBody == null) {
            stateB = (stateA + 11) % 128
            extraHash = 0
        } else {
            extraHash = extraBody.hashCode()
        }
        result = result * 31 + extraHash
        result = result * 31 + (success?.hashCode() ?: 0)
        return result
    }

    @JvmName("onErrorAcessoBio")
    fun getBody(): Body? {
        val step = stateB + 61
        stateA = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        return body
    }

    /**
     * Builds the text from five decoded labels, each followed by a field value in the order body,
     * dateTime, endPointValidate, extraBody, success. Each label's five decodeChunk arguments are
     * a fixed base plus a framework call made with zero or empty input.
     */
    override fun toString(): String {
        val builder = StringBuilder()
        // Gravity.getAbsoluteGravity(0, 0) adds the framework's result for gravity 0 to the base
        // offset. The other four arguments are built the same way from different framework calls.
        val offset1 = Gravity.getAbsoluteGravity(0, 0) - 24241977
        val check1 = -92 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
        val shift1 = KeyEvent.getDeadChar(0, 0).toShort()
        val complexToFloat = TypedValue.complexToFloat(0)
        val mask1 = (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1).toByte()
        val maxVolume = AudioTrack.getMaxVolume()
        val seed1 = -21557618 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)
        val out1 = arrayOfNulls<Any>(1)
        decodeChunk(offset1, check1, shift1, mask1, seed1, out1)
        // intern returns the pooled instance of the decoded label, so repeated toString calls
        // share one String object for each label. Appending body calls Body.toString, or appends
        // "null" when body is absent.
        val builder1 = builder.append((out1[0] as String).intern()).append(body)

        val offset2 = (ViewConfiguration.getMinimumFlingVelocity() shr 16) - 24241957
        // TextUtils.lastIndexOf on an empty string finds nothing and returns -1. That makes check2
        // equal to -103 - (-1) = -102.
        val check2 = -103 - TextUtils.lastIndexOf("", '0')
        val shift2 = KeyEvent.keyCodeFromString("").toShort()
        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
        val mask2 = ((if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) - 1).toByte()
        val seed2 = View.MeasureSpec.getMode(0) - 21557655
        val out2 = arrayOfNulls<Any>(1)
        decodeChunk(offset2, check2, shift2, mask2, seed2, out2)
        val builder2 = builder1.append((out2[0] as String).intern()).append(dateTime)

        val scrollFriction = ViewConfiguration.getScrollFriction()
        val offset3 = (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) - 24241948
        val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
        val check3 = -93 - (if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1)
        val shift3 = Color.red(0).toShort()
        val complexToFloat1 = TypedValue.complexToFloat(0)
        val mask3 = (if (complexToFloat1 > 0.0f) 1 else if (complexToFloat1 == 0.0f) 0 else -1).toByte()
        val seed3 = (ViewConfiguration.getKeyRepeatTimeout() shr 16) - 21557655
        val out3 = arrayOfNulls<Any>(1)
        decodeChunk(offset3, check3, shift3, mask3, seed3, out3)
        val builder3 = builder2.append((out3[0] as String).intern()).append(endPointValidate)

        val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
        val offset4 = -24241929 - (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1)
        val check4 = -101 - TextUtils.indexOf("", "", 0)
        val shift4 = TextUtils.indexOf("", "", 0, 0).toShort()
        val mask4 = (ViewConfiguration.getMinimumFlingVelocity() shr 16).toByte()
        val zoomControlsTimeout1 = ViewConfiguration.getZoomControlsTimeout()
        val seed4 = (if (zoomControlsTimeout1 < 0L) -1 else if (zoomControlsTimeout1 == 0L) 0 else 1) - 21557656
        val out4 = arrayOfNulls<Any>(1)
        decodeChunk(offset4, check4, shift4, mask4, seed4, out4)
        val builder4 = builder3.append((out4[0] as String).intern()).append(extraBody)

        val offset5 = -24241918 - View.combineMeasuredStates(0, 0)
        val check5 = -104 - KeyEvent.getModifierMetaStateMask().toByte()
        val shift5 = (android.os.Process.getGidForName("") + 1).toShort()
        val mask5 = TextUtils.getOffsetBefore("", 0).toByte()
        val seed5 = TextUtils.getCapsMode("", 0, 0) - 21557655
        val out5 = arrayOfNulls<Any>(1)
        decodeChunk(offset5, check5, shift5, mask5, seed5, out5)
        // The fifth label and success, plus a closing ')' character, go to t.u. Its return value
        // is what toString returns.
        val result = t.u(builder4.append((out5[0] as String).intern()), success, ')')
        // Updates the shared counter after the text is built. This changes nothing in the returned
        // string.
        stateA = (stateB + 27) % 128
        return result
    }

    /**
     * All state here is static and shared by every CaptureResult. decodeChunk reads it on every
     * toString call, and only decodeChunk, getBody, equals and hashCode change it.
     */
    companion object {
        /**
         * keyOffset, keyMask and each table entry are XORed with this constant before use. The
         * stored numbers are therefore never the values the decoder actually uses.
         */
        private const val XOR_KEY = -0x7156e4ca02725aa2L
        private var encodedKey: ByteArray? = null
        private var keySeed: Int = 0
        private var shortTable: ShortArray? = null
        private var stepCounter: Int = 0
        private var stepIndex: Int = 1
        private var stateA: Int = 0
        private var stateB: Int = 1
        /**
         * These three keys feed decodeChunk. keyMask is passed straight to the reflected length
         * call, and is also unmasked with XOR_KEY when the fallback length is computed. keyOffset
         * is unmasked with XOR_KEY and then shifts table positions. keyOffset2 is passed unchanged
         * to the reflected call that makes the first character.
         */
        private var keyOffset: Int = -50576793
        private var keyMask: Int = -41048785
        private var keyOffset2: Int = -54176611
        /**
         * Source bytes for the fallback length and for the characters that follow the first one.
         * When this is null, the decoder reads from shortTable instead.
         */
        private var tableBytes: ByteArray? = byteArrayOf()

        /**
         * Runs once, when the companion object is first loaded, before any decodeChunk call can
         * read encodedKey.
         */
        init {
            initKey()
        }

        // Rebuilds an obfuscated text fragment from the key tables and stores it in out[0].
        private fun decodeChunk(offset: Int, check: Int, shift: Short, mask: Byte, seed: Int, out: Array<Any?>) {
            // The cursor carries encodedIndex, index, current and previous between the reflected
            // helper and the character loop below. The builder collects the characters in order.
            val cursor = DecodeCursor()
            val builder = StringBuilder()
            val maskKey = keyMask
            // Asks a reflected two-int method, given check and keyMask, for the label length. The
            // Method object is looked up by id first, and it is resolved only when that lookup
            // returns null.
            var length: Int = try {
                var method: Any? = Resolver.lookupCached(1281306617)
                if (method == null) {
                    val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                    val id = 4381 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1)
                    val key = (ImageFormat.getBitsPerPixel(0) + 1).toChar()
                    val resultSize = TextUtils.indexOf("", '0', 0) + 43
                    val first: Byte = 0
                    val second = first
                    method = Resolver.resolveMethod(
                        id, key, resultSize, 2063759056, false,
                        decodeString(first.toShort(), second.toShort(), second.toShort()),
                        arrayOf<Class<*>>(Int::class.java, Int::class.java)
                    )
                }
                (method as Method).invoke(null, check, maskKey) as Int
            } catch (e: Throwable) {
                // Method.invoke wraps any exception thrown by the target method. Rethrowing the
                // cause lets callers see the original exception, not the reflection wrapper.
                throw e.cause ?: e
            }
            // A length of -1 selects the fallback path, which computes the length from the tables.
            // In that case flag is 1, and flag later moves the start index by one.
            val flag = if (length == -1) 1 else 0
            if (flag != 0) {
                val step = stepCounter + 53
                stepIndex = step % 128
                if (step % 2 == 0) {
                    throw NullPointerException()
                }
                // Passes each byte of tableBytes through a reflected one-int method and collects
                // the results in a fresh array. The decoded array is only a local copy, and
                // tableBytes itself is never replaced.
                var table = tableBytes
                if (table != null) {
                    val size = table.size
                    val decoded = ByteArray(size)
                    for (i in 0 until size) {
                        val value = table[i]
                        val converted = try {
                            var method: Any? = Resolver.lookupCached(-1334442143)
                            if (method == null) {
                                val id = TextUtils.indexOf("", '0') + 3847
                                val key = TextUtils.indexOf("", "", 0, 0).toChar()
                                val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                                val resultSize = (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) + 56
                                val first: Byte = 0
                                val second = first
                                method = Resolver.resolveMethod(
                                    id, key, resultSize, -2027200952, false,
                                    decodeString(first.toShort(), second.toShort(), (second + 1).toByte().toShort()),
                                    arrayOf<Class<*>>(Int::class.java)
                                )
                            }
                            (method as Method).invoke(null, value.toInt()) as Byte
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        decoded[i] = converted
                    }
                    // Only the local reference changes here. The length lookup below still indexes
                    // the original tableBytes through bytes.
                    table = decoded
                }
                // Chooses the source for the fallback length: the byte table when one is present,
                // and otherwise shortTable.
                if (table != null) {
                    stepCounter = (stepIndex + 69) % 128
                    val bytes = tableBytes
                    val offsetKey = keyOffset
                    val index = try {
                        var method: Any? = Resolver.lookupCached(1281306617)
                        if (method == null) {
                            val id = Gravity.getAbsoluteGravity(0, 0) + 4380
                            val key = (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar()
                            val resultSize = Color.green(0) + 42
                            val first: Byte = 0
                            val second = first
                            method = Resolver.resolveMethod(
                                id, key, resultSize, 2063759056, false,
                                decodeString(first.toShort(), second.toShort(), second.toShort()),
                                arrayOf<Class<*>>(Int::class.java, Int::class.java)
                            )
                        }
                        (method as Method).invoke(null, offset, offsetKey) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // Reads one entry at the index returned by the reflected call and unmasks it
                    // with XOR_KEY. It then adds the unmasked keyMask and truncates to a byte, so
                    // the fallback length falls between -128 and 127.
                    length = ((bytes!![index].toLong() xor XOR_KEY).toInt().toByte()
                            + (keyMask.toLong() xor XOR_KEY).toInt()).toByte().toInt()
                } else {
                    // Here the index is offset plus the unmasked keyOffset. The entry is unmasked,
                    // keyMask is added, and the sum is truncated to a short.
                    length = ((shortTable!![offset + (keyOffset.toLong() xor XOR_KEY).toInt()].toLong() xor XOR_KEY)
                        .toInt().toShort() + (keyMask.toLong() xor XOR_KEY).toInt()).toShort().toInt()
                }
            }
            // A zero or negative length skips all decoding, and out[0] then receives the empty
            // builder as an empty string.
            if (length > 0) {
                // Sets the cursor's starting read position, which the loop below then walks
                // downward. For example, with offset 10, length 4, an unmasked keyOffset of 0 and
                // flag 0, reading starts at index 12.
                cursor.encodedIndex = offset + length - 2 + (keyOffset.toLong() xor XOR_KEY).toInt() + flag
                val seedKey = keyOffset2
                // The reflected four-argument method receives the cursor, seed, keyOffset2 and the
                // builder. It returns a StringBuilder, and cursor.current after the call becomes
                // the first character.
                val target = try {
                    val method: Any? = Resolver.lookupCached(1283452354)
                    ((method ?: Resolver.resolveMethod(
                        1794 - KeyEvent.getModifierMetaStateMask().toByte(),
                        View.getDefaultSize(0, 0).toChar(),
                        (ViewConfiguration.getWindowTouchSlop() shr 8) + 44, 2065872107, false, "",
                        arrayOf<Class<*>>(Any::class.java, Int::class.java, Int::class.java, Any::class.java)
                    )) as Method).invoke(null, cursor, seed, seedKey, builder)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (target as StringBuilder).append(cursor.current)
                cursor.previous = cursor.current
                // Builds an XOR-unmasked local copy of tableBytes. Depending on the counter's
                // parity, the copy starts at index 0 or 1, and a skipped slot stays 0.
                var table = tableBytes
                if (table != null) {
                    val step = stepCounter + 99
                    stepIndex = step % 128
                    val size: Int
                    val decoded: ByteArray
                    var i: Int
                    if (step % 2 == 0) {
                        size = table.size
                        decoded = ByteArray(size)
                        i = 1
                    } else {
                        size = table.size
                        decoded = ByteArray(size)
                        i = 0
                    }
                    while (i < size) {
                        stepCounter = (stepIndex + 107) % 128
                        decoded[i] = (table[i].toLong() xor XOR_KEY).toInt().toByte()
                        i++
                    }
                    stepCounter = (stepIndex + 105) % 128
                    table = decoded
                }
                // useBytes is 1 only when a byte table exists and the counter step comes out even.
                // Otherwise the loop reads from shortTable.
                val useBytes: Int
                if (table != null) {
                    val step = stepIndex + 41
                    stepCounter = step % 128
                    useBytes = if (step % 2 == 0) 1 else 0
                } else {
                    stepCounter = (stepIndex + 61) % 128
                    useBytes = 0
                }
                // Produces the remaining length - 1 characters, so the label has length characters
                // in total. For example, length 4 reads three entries at encodedIndex e, e-1 and
                // e-2.
                cursor.index = 1
                while (cursor.index < length) {
                    if (useBytes != 0) {
                        // Each character is the previous character plus a delta, so one wrong
                        // entry shifts every later character. The delta is (value + shift),
                        // truncated to 8 bits, XORed with mask. For example, value 120 with shift
                        // 10 gives 130, which truncates to -126 before the XOR.
                        val value = (tableBytes!![cursor.encodedIndex--].toLong() xor XOR_KEY).toInt().toByte()
                        cursor.current = (cursor.previous.code + ((value + shift).toByte().toInt() xor mask.toInt())).toChar()
                    } else {
                        val value = (shortTable!![cursor.encodedIndex--].toLong() xor XOR_KEY).toInt().toShort()
                        cursor.current = (cursor.previous.code + ((value + shift).toShort().toInt() xor mask.toInt())).toChar()
                    }
                    builder.append(cursor.current)
                    cursor.previous = cursor.current
                    cursor.index++
                }
            }
            // The caller reads the result from out[0] and casts it to String. On the zero-length
            // path, this is an empty string.
            out[0] = builder.toString()
        }

        // Builds a lookup name from the encoded key bytes.
        private fun decodeString(offset: Short, seed: Short, xorKey: Short): String {
            // Returns a string built from size bytes. The first byte is xorKey × 3 + 97, and each
            // later byte subtracts the next encodedKey entry from the previous one.
            val key = encodedKey
            var keyIndex = 3 - offset * 2
            // size is seed × 3 + 1. Every caller here passes seed 0, so the array has one byte and
            // the loop returns before it reads the key.
            val size = seed * 3 + 1
            var acc = xorKey * 3 + 97
            val bytes = ByteArray(size)
            var i: Int
            // When no key array exists, the starting byte is replaced by size - keyIndex. The else
            // branch only repeats i = 0.
            if (key == null) {
                acc = -keyIndex + size
                i = 0
            } else {
                i = 0
            }
            while (true) {
                bytes[i] = acc.toByte()
                // java.lang.String(bytes, 0) makes one char from each byte with a high byte of 0,
                // so no charset is involved.
                if (++i == size) {
                    return java.lang.String(bytes, 0).toString()
                }
                keyIndex++
                acc = -key!![keyIndex] + acc
            }
        }

        /**
         * Sets the key array and keySeed. The init block calls it once, and it can also be called
         * from Java as a static method, which resets both values.
         */
        @JvmStatic
        fun initKey() {
            encodedKey = byteArrayOf()
            keySeed = 204
        }
    }

    class Body private constructor(
        @JvmField
        @SerializedName("image")
        var image: String?,
        @SerializedName("live")
        private val live: Boolean?,
        @SerializedName("metadata")
        private val metadata: ScanMetadata?,
        @JvmField
        @SerializedName("notes")
        var notes: String?
    ) {
        /**
         * Gives Gson a constructor with no arguments. All four fields start as null.
         */
        constructor() : this(null, null, null, null)

        /**
         * Compares image, live, metadata and notes in that order. metadata is compared through
         * ScanMetadata.equals, so two bodies match only if their scan blobs match.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                stateA = (stateB + 95) % 128
                return true
            }
            if (other !is Body) {
                val step = stateA + 123
                stateB = step % 128
                return step % 2 == 0
            }
            if (image != other.image) {
                val step = stateB + 111
                stateA = step % 128
                return step % 2 != 0
            }
            // live is a nullable Boolean, so a null value and false count as different here.
            if (live != other.live) {
                stateB = (stateA + 103) % 128
                return false
            }
            if (metadata != other.metadata) return false
            if (notes != other.notes) return false
            return true
        }

        /**
         * Uses the same 31-multiplier fold as CaptureResult, with 0 for each null field. For
         * example, with only live set to true (hash 1231), the result is (1231 × 31) × 31 =
         * 1,182,991.
         */
        override fun hashCode(): Int {
            val image = this.image
            var notesHash = 0
            val imageHash = (image?.hashCode() ?: 0) * 31
            val live = this.live
            val liveHash: Int
            if (live == null) {
                stateB = (stateA + 85) % 128
                liveHash = 0
            } else {
                liveHash = live.hashCode()
            }
            val partial = (imageHash + liveHash) * 31
            val metadata = this.metadata
            val metadataHash: Int
            if (metadata == null) {
                stateB = (stateA + 119) % 128
                metadataHash = 0
            } else {
                metadataHash = metadata.hashCode()
            }
            val combined = (partial + metadataHash) * 31
            val notes = this.notes
            if (notes == null) {
                stateA = (stateB + 83) % 128
            } else {
                notesHash = notes.hashCode()
            }
            return combined + notesHash
        }

        @JvmName("onErrorAcessoBio")
        fun getLive(): Boolean? {
            val counter = stateA
            val live = this.live
            val step = counter + 75
            stateB = step % 128
            if (step % 2 == 0) {
                throw ArithmeticException("/ by zero")
            }
            return live
        }

        /**
         * Returns the private metadata under a different JVM name. It also updates stateA from
         * stateB.
         */
        @JvmName("onSystemChangedTypeCameraTimeoutFaceInference")
        fun getMetadata(): ScanMetadata? {
            val counter = stateB
            val metadata = this.metadata
            stateA = (counter + 115) % 128
            return metadata
        }

        /**
         * Adds one decoded label before each field, in the order image, live, metadata, notes.
         * Each label comes from decodeChunk, called with an empty int array, the reverse flag set
         * to false and an empty flag string.
         */
        override fun toString(): String {
            val builder = StringBuilder()
            val params = intArrayOf()
            val out = arrayOfNulls<Any>(1)
            decodeChunk(params, false, "", out)
            val builder1 = builder.append((out[0] as String).intern()).append(image)
            val params1 = intArrayOf()
            val out1 = arrayOfNulls<Any>(1)
            decodeChunk(params1, false, "", out1)
            val builder2 = builder1.append((out1[0] as String).intern()).append(live)
            val params2 = intArrayOf()
            val out2 = arrayOfNulls<Any>(1)
            decodeChunk(params2, false, "", out2)
            val builder3 = builder2.append((out2[0] as String).intern()).append(metadata)
            val params3 = intArrayOf()
            val out3 = arrayOfNulls<Any>(1)
            decodeChunk(params3, false, "", out3)
            // The last label and notes, plus a closing ')' character, go to t.q. Its result is
            // what toString returns.
            val result = t.q(builder3.append((out3[0] as String).intern()), notes, ')')
            val step = stateA + 51
            stateB = step % 128
            if (step % 2 == 0) {
                throw NullPointerException()
            }
            return result
        }

        /**
         * A separate set of counters and keys, used only by Body's own decodeChunk, decodeString
         * and members. This set is not shared with CaptureResult's companion.
         */
        companion object {
            private var encodedKey: ByteArray? = null
            private var keySeed: Int = 0
            private var stepCounter: Int = 0
            private var stepIndex: Int = 1
            private var stateA: Int = 0
            private var stateB: Int = 1
            /**
             * The source characters for labels. Each decodeChunk call first passes every entry
             * through a reflected method, into a fresh local array.
             */
            private var charTable: CharArray? = charArrayOf()

            init {
                initKey()
            }

            // Rebuilds an obfuscated text fragment from the char table and stores it in out[0].
            private fun decodeChunk(params: IntArray, reverse: Boolean, flags: String?, out: Array<Any?>) {
                // flagBytes is null only when flags is null. A non-null flag string turns on
                // per-character mixing further down.
                val flagBytes = if (flags != null) (flags as java.lang.String).getBytes("") else null
                val position = IndexHolder()
                // params is read as start, count, shiftBack and rotation, so it needs at least
                // four entries.
                val start = params[0]
                val count = params[1]
                val shiftBack = params[2]
                val rotation = params[3]
                // Each table char goes through a reflected one-int method, and the result lands in
                // a local array. charTable itself is left unchanged.
                var table = charTable
                if (table != null) {
                    val size = table.size
                    val decoded = CharArray(size)
                    for (i in 0 until size) {
                        stepCounter = (stepIndex + 81) % 128
                        val value = table[i]
                        val converted = try {
                            var method: Any? = Resolver.lookupCached(432053339)
                            if (method == null) {
                                val id = 1953 - TextUtils.indexOf("", "", 0, 0)
                                val complexToFloat = TypedValue.complexToFloat(0)
                                val key = (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1).toChar()
                                val resultSize = Color.alpha(0) + 38
                                val first: Byte = 0
                                val second = first
                                method = Resolver.resolveMethod(
                                    id, key, resultSize, 782091634, false,
                                    decodeString(first, second.toInt(), second),
                                    arrayOf<Class<*>>(Int::class.java)
                                )
                            }
                            (method as Method).invoke(null, value.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        decoded[i] = converted
                    }
                    table = decoded
                }
                // Takes count characters from the decoded table, starting at start. A start +
                // count past the table's end makes System.arraycopy throw.
                var chars = CharArray(count)
                System.arraycopy(table, start, chars, 0, count)
                // Mixing goes left to right. Each output character depends on the previous output
                // character, which starts at NUL.
                if (flagBytes != null) {
                    val mixed = CharArray(count)
                    position.index = 0
                    var previous = '\u0000'
                    while (true) {
                        val index = position.index
                        if (index >= count) {
                            chars = mixed
                            break
                        }
                        // A flag byte of 1 selects one reflected two-int method, and any other
                        // value selects a second one. Both receive the current char and the
                        // previous output char.
                        if (flagBytes[index].toInt() == 1) {
                            val current = chars[index]
                            val converted = try {
                                var method: Any? = Resolver.lookupCached(1683182008)
                                if (method == null) {
                                    val id = 3593 - TextUtils.getCapsMode("", 0, 0)
                                    val key = (ViewConfiguration.getLongPressTimeout() shr 16).toChar()
                                    val resultSize = Color.alpha(0) + 55
                                    val first: Byte = 0
                                    val second = first
                                    method = Resolver.resolveMethod(
                                        id, key, resultSize, 1393428625, false,
                                        decodeString(first, second.toInt(), (second.toInt() or 0x38).toByte()),
                                        arrayOf<Class<*>>(Int::class.java, Int::class.java)
                                    )
                                }
                                (method as Method).invoke(null, current.code, previous.code) as Char
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            mixed[index] = converted
                            stepIndex = (stepCounter + 91) % 128
                        } else {
                            val current = chars[index]
                            val converted = try {
                                var method: Any? = Resolver.lookupCached(1834798806)
                                if (method == null) {
                                    val complexToFloat = TypedValue.complexToFloat(0)
                                    val id = 2261 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1)
                                    val scrollFriction = ViewConfiguration.getScrollFriction()
                                    val key = (26355
                                            - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)).toChar()
                                    val resultSize = TextUtils.indexOf("", "", 0) + 36
                                    val first: Byte = 0
                                    val second = first
                                    method = Resolver.resolveMethod(
                                        id, key, resultSize, 1510053887, false,
                                        decodeString(first, second.toInt(), (second + 1).toByte()),
                                        arrayOf<Class<*>>(Int::class.java, Int::class.java)
                                    )
                                }
                                (method as Method).invoke(null, current.code, previous.code) as Char
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            mixed[index] = converted
                        }
                        // Feeds the character just produced into the next step, which gives the
                        // chained dependency.
                        previous = mixed[position.index]
                        // The loop has no increment of its own. It ends only when position.index
                        // reaches count, so it depends on this reflected call changing position.
                        try {
                            var method: Any? = Resolver.lookupCached(-889310967)
                            if (method == null) {
                                val id = TextUtils.lastIndexOf("", '0', 0, 0) + 3847
                                val key = (KeyEvent.getModifierMetaStateMask().toByte() + 1).toChar()
                                val resultSize = 57 - (ViewConfiguration.getScrollBarSize() shr 8)
                                val first: Byte = 0
                                val second = first
                                method = Resolver.resolveMethod(
                                    id, key, resultSize, -39622624, false,
                                    decodeString(first, second.toInt(), (second.toInt() or 7).toByte()),
                                    arrayOf<Class<*>>(Any::class.java, Any::class.java)
                                )
                            }
                            (method as Method).invoke(null, position, position)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                }
                // Rotates left by rotation. For example, count 5 and rotation 2 turn ABCDE into
                // CDEAB: the first two chars move to positions 3 and 4, and the other three move
                // to the front.
                if (rotation > 0) {
                    stepIndex = (stepCounter + 61) % 128
                    val copy = CharArray(count)
                    System.arraycopy(chars, 0, copy, 0, count)
                    val split = count - rotation
                    System.arraycopy(copy, 0, chars, split, rotation)
                    System.arraycopy(copy, rotation, chars, 0, split)
                }
                // Reverses the order of the first count chars into a new array. The index is kept
                // in position.index, not in a plain local variable.
                if (reverse) {
                    val reversed = CharArray(count)
                    position.index = 0
                    while (true) {
                        var index = position.index
                        if (index >= count) {
                            break
                        }
                        reversed[index] = chars[count - index - 1]
                        index++
                        position.index = index
                    }
                    chars = reversed
                }
                // Subtracts params[2] from the code of every char. For example, shiftBack 3 turns
                // 'd' into 'a'.
                if (shiftBack > 0) {
                    stepCounter = (stepIndex + 9) % 128
                    position.index = 0
                    while (true) {
                        var index = position.index
                        if (index >= count) {
                            break
                        }
                        chars[index] = chars[index] - params[2]
                        index++
                        position.index = index
                    }
                }
                // Returns the finished char array to the caller through out[0], as a String.
                out[0] = String(chars)
            }

            // Builds a lookup name from the encoded key bytes.
            private fun decodeString(keyStart: Byte, lengthFactor: Int, base: Byte): String {
                // Builds one byte per step. The first byte is base + 66, and each later byte
                // subtracts the next encodedKey entry. The key index starts at 3 - 2 × keyStart
                // and is advanced before every byte.
                val key = encodedKey
                var keyIndex = 3 - keyStart * 2
                var value = base + 66
                val half = lengthFactor * 2
                // The array holds 1 - 2 × lengthFactor bytes. Every caller passes lengthFactor 0,
                // so one byte is written and the loop returns at i == 0.
                val bytes = ByteArray(1 - half)
                val last = 0 - half
                var i: Int
                if (key == null) {
                    value += -last
                    i = 0
                } else {
                    i = 0
                }
                while (true) {
                    keyIndex++
                    bytes[i] = value.toByte()
                    val next = i + 1
                    // The stop test compares the index just written against last, which is 0 - 2 ×
                    // lengthFactor. It does not compare against the array size.
                    if (i == last) {
                        return java.lang.String(bytes, 0).toString()
                    }
                    value += -key!![keyIndex]
                    i = next
                }
            }

            /**
             * Sets Body's key array and seed. This runs from the companion's init block before any
             * decoder reads them.
             */
            @JvmStatic
            fun initKey() {
                encodedKey = byteArrayOf()
                keySeed = 155
            }
        }

        /**
         * Wraps one optional scanResultBlob string. It has its own counters and its own
         * char-cipher decoder for the label in toString.
         */
        class ScanMetadata private constructor(
            @SerializedName("scanResultBlob")
            private val scanResultBlob: String?
        ) {
            constructor() : this(null)

            /**
             * Returns the private blob under a different JVM name. It also advances the companion
             * counters.
             */
            @JvmName("AcessoBioListener")
            fun getScanResultBlob(): String? {
                val step = stateA + 11
                stateB = step % 128
                if (step % 2 == 0) {
                    throw NullPointerException()
                }
                return scanResultBlob
            }

            /**
             * Equal when the other object is a ScanMetadata with the same blob, using null-safe
             * comparison.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) {
                    return true
                }
                if (other !is ScanMetadata) {
                    stateA = (stateB + 71) % 128
                    return false
                }
                if (scanResultBlob != other.scanResultBlob) {
                    val step = stateA + 19
                    stateB = step % 128
                    if (step % 2 == 0) {
                        throw NullPointerException()
                    }
                    return false
                }
                return true
            }

            /**
             * The hash is exactly the blob's String hash, or 0 when the blob is null. It is not
             * multiplied, because there is only one field.
             */
            override fun hashCode(): Int {
                val scanResultBlob = this.scanResultBlob
                val hash: Int
                if (scanResultBlob == null) {
                    stateB = (stateA + 115) % 128
                    hash = 0
                } else {
                    hash = scanResultBlob.hashCode()
                }
                stateB = (stateA + 21) % 128
                return hash
            }

            /**
             * Decodes one label and passes it to t.q, together with the blob and a closing ')'
             * character.
             */
            override fun toString(): String {
                val builder = StringBuilder()
                val keyXor = Color.blue(0).toChar()
                val tableAdd = -1 - TextUtils.lastIndexOf("", '0', 0)
                val out = arrayOfNulls<Any>(1)
                // keyXor comes from Color.blue(0), and tableAdd is -1 - (-1) = 0, because
                // lastIndexOf on an empty string returns -1. The four NUL chars give values a
                // length of 4, so index 2 is in range.
                decodeChunk("",
                    "", keyXor, tableAdd, "\u0000\u0000\u0000\u0000", out)
                val result = t.q(builder.append((out[0] as String).intern()), scanResultBlob, ')')
                val step = stateA + 121
                stateB = step % 128
                if (step % 2 == 0) {
                    throw NullPointerException()
                }
                return result
            }

            /**
             * These static keys and counters are used only by ScanMetadata's decodeChunk and
             * decodeString. XOR_KEY is a different constant from the one in CaptureResult.
             */
            companion object {
                private const val XOR_KEY = 0x5fd43c657c255e6dL
                private var encodedKey: ByteArray? = null
                private var keySeed: Int = 0
                private var stepCounter: Int = 0
                private var stepIndex: Int = 1
                private var stateA: Int = 0
                private var stateB: Int = 1
                /**
                 * These three keys are each unmasked with XOR_KEY inside the output step. The
                 * resulting constant part is XORed into every decoded character.
                 */
                private var keyLong: Long = 6905210535238000237L
                private var keyInt: Int = 2082823789
                private var keyChar: Char = '\u6668'

                init {
                    initKey()
                }

                // Rebuilds an obfuscated text fragment with a key-driven char cipher and stores it in out[0].
                private fun decodeChunk(
                    encoded: String?,
                    keyText: String?,
                    keyXor: Char,
                    tableAdd: Int,
                    tableText: String?,
                    out: Array<Any?>
                ) {
                    // Updates the counter before converting any input. Null tableText or encoded
                    // stay null, and the later !! checks throw on them.
                    var step = (stepCounter + 45) % 128
                    stepIndex = step
                    val tableSource: Any?
                    if (tableText != null) {
                        step += 91
                        stepCounter = step % 128
                        if (step % 2 != 0) {
                            throw ArithmeticException("/ by zero")
                        }
                        tableSource = tableText.toCharArray()
                    } else {
                        tableSource = tableText
                    }
                    // The local arrays take the char arrays made above. keyChars is null only when
                    // keyText is null.
                    val table = tableSource as CharArray?
                    val keyChars = keyText?.toCharArray()
                    val encodedSource: Any?
                    if (encoded != null) {
                        val next = stepIndex + 91
                        stepCounter = next % 128
                        if (next % 2 != 0) {
                            throw ArithmeticException("/ by zero")
                        }
                        encodedSource = encoded.toCharArray()
                    } else {
                        encodedSource = encoded
                    }
                    val data = encodedSource as CharArray?
                    val state = CipherState()
                    // The work is done on copies of the keys and the table, so changes made while
                    // decoding never reach the caller's strings.
                    val keyLength = keyChars!!.size
                    val keys = CharArray(keyLength)
                    val tableLength = table!!.size
                    val values = CharArray(tableLength)
                    System.arraycopy(keyChars, 0, keys, 0, keyLength)
                    System.arraycopy(table, 0, values, 0, tableLength)
                    // Changes only the first key char, using keyXor, and only table entry 2, by
                    // adding tableAdd.
                    keys[0] = (keys[0].code xor keyXor.code).toChar()
                    values[2] = values[2] + tableAdd.toChar().code
                    val dataLength = data!!.size
                    val result = CharArray(dataLength)
                    state.position = 0
                    stepIndex = (stepCounter + 21) % 128
                    // Decodes one char per position, and the reflected calls in each step share
                    // state. Key and table slots change as the loop runs, so the order of
                    // positions matters.
                    while (state.position < dataLength) {
                        // Index into values that a reflected call derives from the current state.
                        // Both lookups and the state update below use it.
                        val mixIndex = try {
                            var method: Any? = Resolver.lookupCached(1350754391)
                            if (method == null) {
                                val id = 3952 - View.resolveSize(0, 0)
                                val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                                val key = (-1 - (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1)).toChar()
                                val resultSize = (ViewConfiguration.getScrollDefaultDelay() shr 16) + 42
                                val first = encodedKey!![0]
                                val second = (first - 2).toByte()
                                method = Resolver.resolveMethod(
                                    id, key, resultSize, 1742715262, false,
                                    decodeString(first, second.toInt(), second),
                                    arrayOf<Class<*>>(Any::class.java)
                                )
                            }
                            (method as Method).invoke(null, state) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        // A second index, also taken from state. It picks the key and table slots
                        // that get overwritten at the end of the step.
                        val swapIndex = try {
                            var method: Any? = Resolver.lookupCached(-310638235)
                            if (method == null) {
                                val id = 3903 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)
                                val key = (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar()
                                val resultSize = View.MeasureSpec.makeMeasureSpec(0, 0) + 49
                                val first: Byte = 0
                                val second = first
                                method = Resolver.resolveMethod(
                                    id, key, resultSize, -635350964, false,
                                    decodeString(first, second.toInt(), second),
                                    arrayOf<Class<*>>(Any::class.java)
                                )
                            }
                            (method as Method).invoke(null, state) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        // The keys cycle with the position modulo 4. For example, position 5 uses
                        // keys[1], whose code is multiplied by 32718 and truncated to an Int.
                        val product = keys[state.position % 4].code * 32718
                        val tableChar = values[mixIndex]
                        // A reflected call takes the state, the product and the table char chosen
                        // by mixIndex. It returns nothing, so its only effect is on state,
                        // including state.current.
                        try {
                            var method: Any? = Resolver.lookupCached(468741255)
                            if (method == null) {
                                val id = 3163 - TextUtils.indexOf("", '0')
                                val key = ((ViewConfiguration.getJumpTapTimeout() shr 16) + 25757).toChar()
                                val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                                val resultSize = (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1) + 101
                                val first = (keySeed and 0xf).toByte()
                                val second = (first - 3).toByte()
                                method = Resolver.resolveMethod(
                                    id, key, resultSize, 749548974, false,
                                    decodeString(first, second.toInt(), second),
                                    arrayOf<Class<*>>(Any::class.java, Int::class.java, Int::class.java)
                                )
                            }
                            (method as Method).invoke(null, state, product, tableChar.code)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        val swapProduct = keys[swapIndex].code * 32718
                        val swapChar = values[mixIndex]
                        // Computes the replacement table char from the swap key's product and
                        // values[mixIndex]. The replacement is then written at swapIndex.
                        val converted = try {
                            var method: Any? = Resolver.lookupCached(-894969560)
                            if (method == null) {
                                val complexToFloat = TypedValue.complexToFloat(0)
                                val id = (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 3846
                                val key = View.combineMeasuredStates(0, 0).toChar()
                                val resultSize = KeyEvent.getDeadChar(0, 0) + 57
                                val first = (keySeed and 5).toByte()
                                val second = (first - 1).toByte()
                                method = Resolver.resolveMethod(
                                    id, key, resultSize, -33914879, false,
                                    decodeString(first, second.toInt(), second),
                                    arrayOf<Class<*>>(Int::class.java, Int::class.java)
                                )
                            }
                            (method as Method).invoke(null, swapProduct, swapChar.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        // Both writes land at swapIndex. The key written there is state.current,
                        // so later steps that read this slot see the new value.
                        values[swapIndex] = converted
                        keys[swapIndex] = state.current
                        val mixed = keys[swapIndex]
                        val position = state.position
                        // The output char is the new key, XORed with the input char and then with
                        // the three unmasked keys, and finally truncated to a char. The position
                        // is advanced only after this write.
                        result[position] = ((mixed.code xor data[position].code).toLong()
                                xor (keyLong xor XOR_KEY)
                                xor (keyInt.toLong() xor XOR_KEY).toInt().toLong()
                                xor (keyChar.code.toLong() xor XOR_KEY).toInt().toChar().code.toLong()).toInt().toChar()
                        state.position = position + 1
                    }
                    // Stores the decoded chars in out[0], where toString reads them.
                    out[0] = String(result)
                }

                // Builds a lookup name from the encoded key bytes.
                private fun decodeString(base: Byte, keyStart: Int, sizeFactor: Byte): String {
                    // The first byte is base + 103, and each later byte adds the next encodedKey
                    // entry to the previous byte. Reading starts at index keyStart × 2 + 4.
                    val key = encodedKey
                    var value = base + 103
                    // size is 1 - 3 × sizeFactor. For example, sizeFactor -1 gives 4 bytes and
                    // sizeFactor 0 gives 1 byte, and a positive factor makes the size negative.
                    val size = 1 - sizeFactor * 3
                    var keyIndex = keyStart * 2 + 4
                    val bytes = ByteArray(size)
                    var i: Int
                    // Without a key array, the index moves one place and size is added to the
                    // first byte. The else branch only sets i to 0.
                    if (key == null) {
                        keyIndex++
                        value = size + value
                        i = 0
                    } else {
                        i = 0
                    }
                    while (true) {
                        val next = i + 1
                        bytes[i] = value.toByte()
                        // Returns once the array is full, turning each byte into one char with a
                        // high byte of 0. When size is 1, the key is never read.
                        if (next == size) {
                            return java.lang.String(bytes, 0).toString()
                        }
                        val delta = key!![keyIndex]
                        keyIndex++
                        value += delta
                        i = next
                    }
                }

                /**
                 * Sets the key array and seed for ScanMetadata. keySeed is masked with 0xf and
                 * with 5 to derive two decodeString arguments in decodeChunk.
                 */
                @JvmStatic
                fun initKey() {
                    encodedKey = byteArrayOf()
                    keySeed = 35
                }
            }
        }
    }
}
