/*
 * Implements CaptureItem as a value fixed at construction: a non-null string, two nullable
 * strings, a boolean and a CaptureDetail. equals and hashCode compare and combine all five fields,
 * and toString builds its text from those fields and from labels. The labels are not literals:
 * decodeString rebuilds them on every call from slices of encodedChars, using helper methods that
 * it fetches from ReflectionCache and invokes reflectively. decodeName builds the method-name
 * arguments for ReflectionCache.loadMethod from nameBytes. Every override and getter also updates
 * the shared companion counters accessCounter and accessState, and the companion init runs
 * initTables before any decode.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.graphics.PointF
import android.media.AudioTrack
import android.os.Process
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method

/**
 * All five constructor values are private vals, so equality and hashing rest only on state set
 * here; delegateField is exposed read-only through delegate.
 */
class CaptureEntry(
    private val first: String,
    private val second: String?,
    private val flag: Boolean,
    private val third: String?,
    private val delegateField: CaptureDetail
) : CaptureItem {

    override fun toString(): String {
        // Each label is decoded the same way: an offset, length and key are derived from platform
        // calls plus constants, then decodeString writes the resulting String into a one-element
        // array.
        val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
        val prefixOffset = if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1
        val prefixLength = View.combineMeasuredStates(0, 0) + 24
        val prefixKey = ((ViewConfiguration.getScrollDefaultDelay() shr 16) + 5282).toChar()
        val prefixOut = arrayOfNulls<Any>(1)
        decodeString(prefixOffset, prefixLength, prefixKey, prefixOut)
        // intern returns the pooled instance, so repeated toString calls share one copy of each
        // decoded label.
        val prefix = (prefixOut[0] as String).intern()
        val firstValue = first
        val firstOffset = (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 24
        val firstLength = (ViewConfiguration.getTouchSlop() shr 8) + 17
        val firstKey = ((Process.getThreadPriority(0) + 20) shr 6).toChar()
        val firstOut = arrayOfNulls<Any>(1)
        decodeString(firstOffset, firstLength, firstKey, firstOut)
        val firstSeparator = (firstOut[0] as String).intern()
        val secondValue = second
        val secondOffset = View.combineMeasuredStates(0, 0) + 41
        val secondLength = View.resolveSize(0, 0) + 15
        val secondKey = (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar()
        val secondOut = arrayOfNulls<Any>(1)
        decodeString(secondOffset, secondLength, secondKey, secondOut)
        val secondSeparator = (secondOut[0] as String).intern()
        val flagValue = flag
        val thirdOffset = View.getDefaultSize(0, 0) + 56
        val thirdLength = TextUtils.getOffsetAfter("", 0) + 8
        val thirdKey = (55395 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)).toChar()
        val thirdOut = arrayOfNulls<Any>(1)
        decodeString(thirdOffset, thirdLength, thirdKey, thirdOut)
        val thirdSeparator = (thirdOut[0] as String).intern()
        val thirdValue = third
        val fourthOffset = KeyEvent.keyCodeFromString("") + 64
        val fourthLength = Color.rgb(0, 0, 0) + 16777227
        val fourthKey = Color.alpha(0).toChar()
        val fourthOut = arrayOfNulls<Any>(1)
        decodeString(fourthOffset, fourthLength, fourthKey, fourthOut)
        // String concatenation renders a null second or third as the text null, so toString never
        // fails on the nullable fields.
        val result = prefix + firstValue + firstSeparator + secondValue + secondSeparator + flagValue +
            thirdSeparator + thirdValue + (fourthOut[0] as String).intern() + delegateField + ")"
        // Because the counter is updated with mod 128 from a non-negative value, it stays in
        // 0..127.
        accessCounter = (accessState + 59) % 128
        return result
    }

    override fun equals(other: Any?): Boolean {
        var state = accessState
        var next = (state + 51) % 128
        accessCounter = next
        // The identity check returns before any field comparison.
        if (this === other) {
            state += 9
            accessCounter = state % 128
            return true
        }
        // A non-CaptureEntry, including null, is rejected before any field is read, so the casts
        // implied by other.first and later fields are safe.
        if (other !is CaptureEntry) {
            next += 111
            accessState = next % 128
            return false
        }
        // Fields are compared in declaration order and the first mismatch returns false; String
        // comparison with != treats two nulls as equal.
        if (first != other.first) {
            return false
        }
        if (second != other.second) {
            val step = accessState + 7
            accessCounter = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
            return false
        }
        if (flag != other.flag) {
            return false
        }
        if (third == other.third) {
            // delegateField is compared with ==, which calls CaptureDetail.equals, so entries
            // differing only in the detail are unequal.
            return delegateField == other.delegateField
        }
        return false
    }

    override fun hashCode(): Int {
        accessCounter = (accessState + 9) % 128
        // Fields are folded as (acc + fieldHash) * 31, with null strings contributing 0. For
        // example, with first hashing to 2, second null, flagHash 1 and third null, the steps are
        // 62, then 1922, then 59613, and then 1848003 plus the delegate hash.
        val firstHash = first.hashCode() * 31
        val secondHash = (firstHash + (second?.hashCode() ?: 0)) * 31
        var flagHash = if (flag) 1 else 0
        if (flagHash != 0) {
            val step = accessCounter + 65
            accessState = step % 128
            flagHash = if (step % 2 == 0) 0 else 1
        }
        val flagPart = (secondHash + flagHash) * 31
        val thirdPart = (flagPart + (third?.hashCode() ?: 0)) * 31
        // The delegate's hash is added last without a further multiply by 31.
        return delegateField.hashCode() + thirdPart
    }

    companion object {
        /**
         * Source of the per-step increments that decodeName adds; it is set by initTables before
         * first use.
         */
        private var nameBytes: ByteArray? = null
        private var nameSeed = 0

        // Control-flow counters updated as a side effect of most members
        private var decodeCounter = 0
        private var decodeState = 1
        /**
         * Shared by all instances, so calls on any entry change the values that other entries read
         * next.
         */
        private var accessCounter = 0
        private var accessState = 1

        /**
         * Holds the encoded label text; decodeString reads only indices offset through
         * offset+length-1, so the caller must keep that range inside the array.
         */
        private var encodedChars: CharArray = charArrayOf()
        /**
         * Passed unchanged as the third argument of each per-character mix call.
         */
        private var decodeKey = -431490158833556213L

        /**
         * Running initTables at class initialisation makes the nameBytes!! dereferences in
         * decodeString non-null.
         */
        init {
            initTables()
        }

        @JvmStatic
        fun initTables() {
            // Calling this again resets nameBytes and nameSeed to these values.
            nameBytes = byteArrayOf()
            nameSeed = 13
        }

        // Decodes a slice of encodedChars through reflectively resolved helper methods
        private fun decodeString(offset: Int, length: Int, key: Char, out: Array<Any?>) {
            // The cursor is the only loop variable; its position is changed only by the
            // reflectively invoked method, so the loops end only once that call has moved position
            // to length.
            val cursor = DecodeCursor()
            val values = LongArray(length)
            cursor.position = 0
            decodeState = (decodeCounter + 95) % 128
            while (true) {
                val position = cursor.position
                if (position >= length) {
                    break
                }
                // Each encoded char is first passed as its int code to a single-int method, and
                // the resulting Long is fed into the mix step.
                val code = encodedChars[offset + position]
                try {
                    val codeArgs = arrayOf<Any?>(code.code)
                    // Each helper is looked up by a fixed id, and loadMethod runs only when
                    // getCached returns null.
                    var codeMethod = ReflectionCache.getCached(-1726319290)
                    val intType = Int::class.javaPrimitiveType!!
                    if (codeMethod == null) {
                        val methodId = TextUtils.lastIndexOf("", '0') + 3904
                        val methodKey = TextUtils.getOffsetAfter("", 0).toChar()
                        val pointLength = PointF.length(0.0f, 0.0f)
                        val methodSize = (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1) + 49
                        codeMethod = ReflectionCache.loadMethod(
                            methodId, methodKey, methodSize, -1371067281, false,
                            decodeName(0, 0, 3), arrayOf<Class<*>>(intType)
                        )
                    }
                    val codeValue = (codeMethod as Method).invoke(null, *codeArgs) as Long
                    val positionValue = cursor.position.toLong()
                    val keyValue = decodeKey
                    // Argument order is (code value, position, decodeKey, key code) to match the
                    // declared parameter types long, long, long, int.
                    val mixArgs = arrayOfNulls<Any>(4)
                    mixArgs[3] = key.code
                    mixArgs[2] = keyValue
                    mixArgs[1] = positionValue
                    mixArgs[0] = codeValue
                    var mixMethod = ReflectionCache.getCached(483691620)
                    if (mixMethod == null) {
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        val methodId = (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) + 3802
                        val methodKey = Color.blue(0).toChar()
                        val methodSize = 43 - (KeyEvent.getMaxKeyCode() shr 16)
                        val methodName = decodeName(0, 0, 0)
                        val longType = Long::class.javaPrimitiveType!!
                        mixMethod = ReflectionCache.loadMethod(
                            methodId, methodKey, methodSize, 730453325, false, methodName,
                            arrayOf<Class<*>>(longType, longType, longType, intType)
                        )
                    }
                    // values holds one Long per output char, at the same index as its source char.
                    values[position] = (mixMethod as Method).invoke(null, *mixArgs) as Long
                    val advanceArgs = arrayOfNulls<Any>(2)
                    advanceArgs[1] = cursor
                    // The same cursor is passed in both argument slots.
                    advanceArgs[0] = cursor
                    var advanceMethod = ReflectionCache.getCached(1690502892)
                    if (advanceMethod == null) {
                        val methodId = (ViewConfiguration.getFadingEdgeLength() shr 16) + 4298
                        val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                        val methodKey = (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1).toChar()
                        val methodSize = KeyEvent.keyCodeFromString("") + 82
                        advanceMethod = ReflectionCache.loadMethod(
                            methodId, methodKey, methodSize, 1402888133, false,
                            decodeName(0, 0, nameBytes!!.size.toByte().toShort()),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (advanceMethod as Method).invoke(null, *advanceArgs)
                } catch (t: Throwable) {
                    // Method.invoke wraps failures in InvocationTargetException, so unwrapping the
                    // cause lets the original exception reach the caller.
                    throw t.cause ?: t
                }
            }
            // The second pass narrows each Long to an Int and then to a Char, so only the low 16
            // bits of each mixed value appear in the text.
            val chars = CharArray(length)
            cursor.position = 0
            while (true) {
                val charIndex = cursor.position
                if (charIndex >= length) {
                    // Output goes through the out array instead of a return value, and callers
                    // cast out[0] to String.
                    out[0] = String(chars)
                    return
                }
                val step = decodeCounter + 15
                decodeState = step % 128
                chars[charIndex] = values[charIndex].toInt().toChar()
                try {
                    val advanceArgs = arrayOfNulls<Any>(2)
                    advanceArgs[1] = cursor
                    advanceArgs[0] = cursor
                    var advanceMethod = ReflectionCache.getCached(1690502892)
                    if (advanceMethod == null) {
                        val methodId: Int
                        val methodKey: Char
                        val methodSize: Int
                        // Both branches pass arguments to loadMethod under the same id as the
                        // first pass.
                        if (step % 2 == 0) {
                            methodId = 4298 - Color.alpha(0)
                            methodKey = TextUtils.getOffsetBefore("", 0).toChar()
                            methodSize = 82 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)
                        } else {
                            methodId = KeyEvent.normalizeMetaState(0) + 4298
                            val maxVolume = AudioTrack.getMaxVolume()
                            methodKey = (1 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)).toChar()
                            methodSize = 81 - TextUtils.indexOf("", '0', 0)
                        }
                        advanceMethod = ReflectionCache.loadMethod(
                            methodId, methodKey, methodSize, 1402888133, false,
                            decodeName(0, 0, nameBytes!!.size.toByte().toShort()),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (advanceMethod as Method).invoke(null, *advanceArgs)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
                if (step % 2 == 0) {
                    throw NullPointerException()
                }
            }
        }

        private fun decodeName(count: Short, shift: Byte, start: Short): String {
            // decodeName starts from a base value, writes it, and then adds the next nameBytes
            // element after each write, producing count * 4 + 1 bytes.
            var value = 116 - start
            var index = 3 - shift * 2
            val last = count * 4
            val source = nameBytes
            val bytes = ByteArray(last + 1)
            var target = -1
            // Without a source table, the start index is folded into the base value.
            if (source == null) {
                value = index + value
            }
            while (true) {
                index++
                target++
                bytes[target] = value.toByte()
                // With count 0, last is 0, so the first byte written ends the loop and a
                // one-character string is returned without reading source.
                if (target == last) {
                    // Each byte becomes one char in the range 0..255
                    return String(bytes, Charsets.ISO_8859_1)
                }
                // Indexing starts past shift-dependent position 3 - 2 * shift, so larger counts
                // need nameBytes long enough for those reads.
                value += source!![index]
            }
        }
    }

    /**
     * Returns the constructor's CaptureDetail and also moves accessState.
     */
    val delegate: CaptureDetail
        get() {
            val counter = accessCounter
            val value = delegateField
            accessState = (counter + 119) % 128
            return value
        }

    /**
     * Exposes the nullable third string and updates both access counters before returning.
     */
    val thirdValue: String?
        get() {
            accessState = (accessCounter + 15) % 128
            val state = accessState
            val value = third
            val step = state + 87
            accessCounter = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
            return value
        }

    /**
     * Returns the constructor flag; reading it advances accessCounter.
     */
    val enabled: Boolean
        get() {
            val state = accessState
            val value = flag
            accessCounter = (state + 27) % 128
            return value
        }
}
