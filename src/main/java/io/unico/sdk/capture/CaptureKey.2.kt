/*
 * Holds a capture key of five values (position, two strings, an enabled flag and a label), with
 * value equality over all five and a toString that interleaves them with text fragments decoded at
 * run time. toString calls decodeInto five times, each with its own offset, count key, delta, mask
 * and seed computed from platform calls, and appends the decoded fragment before each field.
 * decodeInto gets a fragment's length and its first character from methods obtained through
 * ReflectionCache. It then rebuilds the remaining characters one by one from the companion's
 * tables, each relative to the previous one. The companion's tables and keys are shared by every
 * call.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.media.AudioTrack
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method

/**
 * All five properties are private vals, so an instance never changes, and only enabled is exposed,
 * through isEnabled.
 */
class CaptureKey(
    private val position: CapturePosition,
    private val left: String,
    private val enabled: Boolean,
    private val label: String,
    private val right: String
) {
    fun isEnabled(): Boolean = enabled

    /**
     * Two keys are equal only when all five fields match; each field is compared with ==, so
     * position is compared by its own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as CaptureKey
        if (left != other.left) return false
        if (right != other.right) return false
        if (enabled != other.enabled) return false
        if (position != other.position) return false
        if (label != other.label) return false

        return true
    }

    /**
     * Hashes the same five fields that equals compares, so equal keys hash alike; each step
     * multiplies by 31 and adds the next hash, e.g. with left hash 2 and right hash 3 the second
     * step gives 31*2+3 = 65, and an enabled key then gives 31*65+1 = 2016.
     */
    override fun hashCode(): Int {
        var headerResult = left.hashCode()
        headerResult = 31 * headerResult + right.hashCode()
        headerResult = 31 * headerResult + (if (enabled) 1 else 0)
        headerResult = 31 * headerResult + position.hashCode()
        headerResult = 31 * headerResult + label.hashCode()
        return headerResult
    }

    /**
     * The output is five decoded fragments, each followed by one field in the order left, right,
     * enabled, position, label, and closed by ')'; each fragment is interned before it is
     * appended.
     */
    override fun toString(): String {
        val builder = StringBuilder()

        // Each decodeInto argument is a fixed constant adjusted by a platform call on empty or
        // zero input, by a sign test giving -1, 0 or 1 on a returned value, or by a setting
        // shifted right; the result lands in a one-element array that is read back as a String.
        val leftOffset = MotionEvent.axisFromString("") - 1207729378
        val scrollFriction = ViewConfiguration.getScrollFriction()
        val leftCount = -38 - (if (scrollFriction > 0f) 1 else if (scrollFriction == 0f) 0 else -1)
        val leftDelta = (ViewConfiguration.getFadingEdgeLength() shr 16).toShort()
        val leftMask = TextUtils.getOffsetBefore("", 0).toByte()
        val leftSeed = -2074055975 - (ViewConfiguration.getScrollBarSize() shr 8)
        val leftPart = arrayOfNulls<Any>(1)
        decodeInto(leftOffset, leftCount, leftDelta, leftMask, leftSeed, leftPart)
        // Unless decodeInto throws, it stores a String in out[0], so this cast holds.
        val withLeft = builder.append((leftPart[0] as String).intern()).append(left)

        val minVolume = AudioTrack.getMinVolume()
        val rightOffset = -1207729352 - (if (minVolume > 0f) 1 else if (minVolume == 0f) 0 else -1)
        val rightCount = TextUtils.indexOf("", '0') - 47
        val rightDelta = (ViewConfiguration.getKeyRepeatTimeout() shr 16).toShort()
        val rightMask = (ViewConfiguration.getLongPressTimeout() shr 16).toByte()
        val rightSeed = -2074055999 - ((android.os.Process.getThreadPriority(0) + 20) shr 6)
        val rightPart = arrayOfNulls<Any>(1)
        decodeInto(rightOffset, rightCount, rightDelta, rightMask, rightSeed, rightPart)
        val withRight = withLeft.append((rightPart[0] as String).intern()).append(right)

        val enabledOffset = (ViewConfiguration.getFadingEdgeLength() shr 16) - 1207729334
        val enabledCount = -57 - (KeyEvent.getMaxKeyCode() shr 16)
        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
        val enabledDelta = (if (fraction > 0f) 1 else if (fraction == 0f) 0 else -1).toShort()
        val enabledMask = (ViewConfiguration.getKeyRepeatTimeout() shr 16).toByte()
        val pointLength = PointF.length(0.0f, 0.0f)
        val enabledSeed = -2074055999 - (if (pointLength > 0f) 1 else if (pointLength == 0f) 0 else -1)
        val enabledPart = arrayOfNulls<Any>(1)
        decodeInto(enabledOffset, enabledCount, enabledDelta, enabledMask, enabledSeed, enabledPart)
        val withEnabled = withRight.append((enabledPart[0] as String).intern()).append(enabled)

        val positionOffset = -1207729325 - TextUtils.getCapsMode("", 0, 0)
        val positionCount = (ViewConfiguration.getTapTimeout() shr 16) - 60
        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
        val positionDelta = (1 - zoomControlsTimeout.compareTo(0L)).toShort()
        val complexFloat = TypedValue.complexToFloat(0)
        val positionMask = (if (complexFloat > 0f) 1 else if (complexFloat == 0f) 0 else -1).toByte()
        val positionSeed = TextUtils.indexOf("", "", 0) - 2074055999
        val positionPart = arrayOfNulls<Any>(1)
        decodeInto(positionOffset, positionCount, positionDelta, positionMask, positionSeed, positionPart)
        val withPosition = withEnabled.append((positionPart[0] as String).intern()).append(position)

        val labelOffset = KeyEvent.normalizeMetaState(0) - 1207729319
        val labelCount = -55 - TextUtils.indexOf("", "")
        val labelDelta = (ViewConfiguration.getMinimumFlingVelocity() shr 16).toShort()
        val labelMask = (-1 - TextUtils.indexOf("", '0', 0, 0)).toByte()
        val labelSeed = View.resolveSizeAndState(0, 0, 0) - 2074055999
        val labelPart = arrayOfNulls<Any>(1)
        decodeInto(labelOffset, labelCount, labelDelta, labelMask, labelSeed, labelPart)
        return withPosition.append((labelPart[0] as String).intern()).append(label).append(')').toString()
    }

    companion object {
        /**
         * These keys are passed to the reflected methods or, XORed with XOR_MASK and truncated to
         * Int, used as index and length adjustments in decodeInto.
         */
        private const val OFFSET_KEY = -1166943811
        private const val COUNT_KEY = -41048803
        private const val STATE_KEY = -2045628363
        /**
         * Each table entry is widened to Long, XORed with this value, then narrowed to Int and
         * then to Byte or Short, so only its low bits take effect.
         */
        private const val XOR_MASK = -0x7156e4ca02725aa2L

        /**
         * decodeInto reads payloadTable when it is non-null and shortTable otherwise.
         */
        private val methodNameTable: ByteArray? = byteArrayOf()
        private val payloadTable: ByteArray? = byteArrayOf()
        private val shortTable: ShortArray? = null

        // Builds the name of a reflectively resolved helper method.
        private fun methodName(first: Byte, second: Byte, third: Byte): String {
            val table = methodNameTable
            // size is three bytes per unit of second plus one; with second = 0, as in both calls
            // in decodeInto, size is 1, so the first byte is written and the string returned
            // before the table is read.
            val size = second * 3 + 1
            var value = 100 - first * 3
            var index = 4 - third * 3
            val bytes = ByteArray(size)
            var position = 0
            if (table == null) {
                // Without a table, the starting byte comes from size and index instead of from
                // first.
                value = size + -index
                index++
            }
            while (true) {
                val next = position + 1
                bytes[position] = value.toByte()
                if (next == size) {
                    // Each byte maps to exactly one character under ISO-8859-1.
                    return String(bytes, Charsets.ISO_8859_1)
                }
                // Each later byte is the previous one minus the table entry at the next index,
                // walking the table forward.
                value += -table!![index]
                index++
                position = next
            }
        }

        // Decodes one text fragment into out[0] with the help of reflectively resolved methods.
        private fun decodeInto(offset: Int, lengthKey: Int, delta: Short, mask: Byte, seed: Int, out: Array<Any?>) {
            // state carries position, index and the current and previous characters between the
            // reflected first-character step and the loop below; builder collects the output and
            // is also handed to that step.
            val state = DecodeState()
            val builder = StringBuilder()
            val intType = Int::class.java
            var count = try {
                // The method is taken from ReflectionCache.lookup by key and resolved by name and
                // parameter types only when lookup returns null; it is invoked statically with
                // lengthKey and COUNT_KEY to give the fragment length.
                var lengthMethod = ReflectionCache.lookup(1281306617)
                if (lengthMethod == null) {
                    lengthMethod = ReflectionCache.resolve(
                        4379 - ImageFormat.getBitsPerPixel(0),
                        (AndroidCharacter.getMirror('0').code - 48).toChar(),
                        42 - View.MeasureSpec.makeMeasureSpec(0, 0),
                        2063759056,
                        false,
                        methodName(1, 0, 0),
                        arrayOf<Class<*>>(intType, intType)
                    )
                }
                (lengthMethod as Method).invoke(null, lengthKey, COUNT_KEY) as Int
            } catch (e: Throwable) {
                // Method.invoke wraps failures in InvocationTargetException, so the wrapped cause
                // is rethrown when present.
                throw e.cause ?: e
            }
            // A count of -1 sends the length lookup to the tables instead; fallback is then 1,
            // which also moves the starting position one entry higher.
            val fallback = if (count == -1) 1 else 0
            if (fallback != 0) {
                var mappedTable = payloadTable
                if (mappedTable != null) {
                    val size = mappedTable.size
                    val mapped = ByteArray(size)
                    // Each byte of payloadTable passes through a second reflected method taking an
                    // Int, and a failure there aborts the whole decode.
                    for (index in 0 until size) {
                        val raw = mappedTable[index]
                        val value = try {
                            var byteMethod = ReflectionCache.lookup(-1334442143)
                            if (byteMethod == null) {
                                val maxVolume = AudioTrack.getMaxVolume()
                                byteMethod = ReflectionCache.resolve(
                                    (if (maxVolume > 0f) 1 else if (maxVolume == 0f) 0 else -1) + 3845,
                                    TextUtils.indexOf("", "").toChar(),
                                    57 - Color.green(0),
                                    -2027200952,
                                    false,
                                    methodName(0, 0, 0),
                                    arrayOf<Class<*>>(intType)
                                )
                            }
                            (byteMethod as Method).invoke(null, raw.toInt()) as Byte
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        mapped[index] = value
                    }
                    mappedTable = mapped
                }
                // The length is the table entry at an index that the first reflected method
                // derives from offset and OFFSET_KEY, XORed with XOR_MASK, narrowed, offset by the
                // masked COUNT_KEY and narrowed again to Byte or Short.
                count = if (mappedTable != null) {
                    val source = payloadTable
                    val key = try {
                        var indexMethod = ReflectionCache.lookup(1281306617)
                        if (indexMethod == null) {
                            indexMethod = ReflectionCache.resolve(
                                (ViewConfiguration.getDoubleTapTimeout() shr 16) + 4380,
                                ((android.os.Process.getThreadPriority(0) + 20) shr 6).toChar(),
                                42 - ExpandableListView.getPackedPositionForGroup(0).compareTo(0L),
                                2063759056,
                                false,
                                methodName(1, 0, 0),
                                arrayOf<Class<*>>(intType, intType)
                            )
                        }
                        (indexMethod as Method).invoke(null, offset, OFFSET_KEY) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    ((source!![key].toLong() xor XOR_MASK).toInt().toByte() +
                            (COUNT_KEY.toLong() xor XOR_MASK).toInt()).toByte().toInt()
                } else {
                    ((shortTable!![offset + (OFFSET_KEY.toLong() xor XOR_MASK).toInt()].toLong() xor XOR_MASK)
                        .toInt().toShort() + (COUNT_KEY.toLong() xor XOR_MASK).toInt()).toShort().toInt()
                }
            }
            // A count of zero or less skips decoding, so builder stays empty.
            if (count > 0) {
                // Decoding starts at offset + count - 2 plus the masked OFFSET_KEY and fallback,
                // then walks toward lower indices, one entry per character after the first.
                state.position = offset + count - 2 + (OFFSET_KEY.toLong() xor XOR_MASK).toInt() + fallback
                val result = try {
                    // The first character comes from a reflected method taking state, seed,
                    // STATE_KEY and builder; it has to set state.current and return a
                    // StringBuilder, as the cast and append below rely on.
                    var stateMethod = ReflectionCache.lookup(1283452354)
                    if (stateMethod == null) {
                        stateMethod = ReflectionCache.resolve(
                            1843 - AndroidCharacter.getMirror('0').code,
                            (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar(),
                            44 - (android.os.Process.myTid() shr 22),
                            2065872107,
                            false,
                            "",
                            arrayOf<Class<*>>(Any::class.java, intType, intType, Any::class.java)
                        )
                    }
                    (stateMethod as Method).invoke(null, state, seed, STATE_KEY, builder)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (result as StringBuilder).append(state.current)
                state.previous = state.current
                var maskedTable = payloadTable
                if (maskedTable != null) {
                    val size = maskedTable.size
                    val masked = ByteArray(size)
                    for (index in 0 until size) {
                        masked[index] = (maskedTable[index].toLong() xor XOR_MASK).toInt().toByte()
                    }
                    maskedTable = masked
                }
                // Whether payloadTable exists decides whether the loop reads byte or short
                // entries.
                val useBytes = maskedTable != null
                state.index = 1
                // Each further character is the previous character's code plus the masked entry
                // added to delta, narrowed, then XORed with mask; e.g. previous 'A' (65), entry 3,
                // delta 0 and mask 1 give 65 + (3 xor 1) = 67, 'C'.
                while (state.index < count) {
                    if (useBytes) {
                        // state.position-- reads the current entry and then steps back one for the
                        // next character.
                        val value = (payloadTable!![state.position--].toLong() xor XOR_MASK).toInt().toByte()
                        state.current = (state.previous.code + ((value + delta).toByte().toInt() xor mask.toInt())).toChar()
                    } else {
                        val value = (shortTable!![state.position--].toLong() xor XOR_MASK).toInt().toShort()
                        state.current = (state.previous.code + ((value + delta).toShort().toInt() xor mask.toInt())).toChar()
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    state.index++
                }
            }
            // The text goes back to the caller through out[0], not as a return value.
            out[0] = builder.toString()
        }
    }
}
