/*
 * Gives a header and three nullable lists of obtainStyledAttributes equality, a hash, a map form
 * and a text form. equals and hashCode visit the four fields in the same order, header, items,
 * extras, footer, so equal objects hash alike. The map and text forms get each field's label from
 * decode, which returns its String through a one-slot array. List fields are turned into maps item
 * by item through listToMaps. The companion's counters are shared by every instance and every
 * call, and methods rewrite them mod 128 as they run.
 */
package io.unico.sdk.capture

import android.graphics.ImageFormat
import android.graphics.PointF
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.camera.camera2.internal.t
import java.lang.reflect.Method

/**
 * header and each list may be null. A null list becomes an empty list in the map form but prints
 * as null in toString.
 */
class showLockTaskEscapeMessage(

    private val header: requestDragAndDropPermissions?,
    private val items: List<obtainStyledAttributes>?,
    private val extras: List<obtainStyledAttributes>?,
    private val footer: List<obtainStyledAttributes>?
) {

    /**
     * After the identity check, fields are compared in the order header, items, extras, footer
     * with ==, so two nulls match and lists match element by element. The first mismatch returns
     * false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is showLockTaskEscapeMessage) {
            flowCounter = (flowCursor + 19) % 128
            return false
        }
        if (header == other.header) {
            if (items != other.items) {
                flowCursor = (flowCounter + 35) % 128
                return false
            }
            if (extras != other.extras) {
                return false
            }
            if (footer != other.footer) {
                return false
            }
            return true
        }
        return false
    }

    /**
     * Combines the field hashes as ((h*31 + i)*31 + e)*31 + f, using 0 for each null field. For
     * example, all four null gives 0, and only footer set gives footer.hashCode(). It uses the
     * same fields as equals, so equal objects get equal hashes.
     */
    override fun hashCode(): Int {
        val header = this.header
        val headerHash: Int
        if (header == null) {
            flowCursor = (flowCounter + 35) % 128
            headerHash = 0
        } else {
            headerHash = header.hashCode()
        }
        val afterHeader = headerHash * 31
        val items = this.items
        val itemsHash: Int
        if (items == null) {
            itemsHash = 0
        } else {
            itemsHash = items.hashCode()
            flowCursor = (flowCounter + 45) % 128
        }
        val afterItems = (afterHeader + itemsHash) * 31
        val afterExtras = (afterItems + (extras?.hashCode() ?: 0)) * 31
        val result = afterExtras + (footer?.hashCode() ?: 0)
        val step = flowCounter + 109
        flowCursor = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        return result
    }

    /**
     * Method that maps this object to a [Map]
     * @return the map
     */
    fun onUserClosedCameraManually(): Map<String, Any?> {
        // getPackedPositionChild(0L) returns -1 because 0L packs a group position, so the header
        // offset is 127.
        val headerOffset = 126 - ExpandableListView.getPackedPositionChild(0L)
        val headerOut = arrayOfNulls<Any>(1)
        // decode hands back its String in slot 0 of headerOut, which the cast on the next line
        // reads.
        decode(null, headerOffset, null, "", headerOut)
        val headerKey = (headerOut[0] as String).intern()
        // A missing header still gets its key, paired with null rather than with the map from
        // onSystemClosedCameraTimeoutSession.
        val headerMap = if (header != null) {
            flowCursor = (flowCounter + 41) % 128
            header.onSystemClosedCameraTimeoutSession()
        } else {
            flowCursor = (flowCounter + 15) % 128
            null
        }
        val headerPair = headerKey to headerMap
        // A long-press timeout under 65536 ms shifts down to 0, so this offset is 127.
        val itemsOffset = 127 - (ViewConfiguration.getLongPressTimeout() shr 16)
        val itemsOut = arrayOfNulls<Any>(1)
        decode(null, itemsOffset, null, "", itemsOut)
        // Unlike the header, a null list maps to an empty list, never to null.
        val itemsPair = (itemsOut[0] as String).intern() to listToMaps(items)
        // getBitsPerPixel(ImageFormat.UNKNOWN) is -1, giving 127.
        val extrasOffset = 126 - ImageFormat.getBitsPerPixel(0)
        val extrasOut = arrayOfNulls<Any>(1)
        decode(null, extrasOffset, null, "", extrasOut)
        val extrasPair = (extrasOut[0] as String).intern() to listToMaps(extras)
        val footerOffset = TextUtils.indexOf("", "", 0) + 127
        val footerOut = arrayOfNulls<Any>(1)
        decode(null, footerOffset, null, "", footerOut)
        // mapOf keeps the insertion order header, items, extras, footer. If two decoded keys were
        // equal, the later pair would replace the earlier one.
        return mapOf(
            headerPair,
            itemsPair,
            extrasPair,
            (footerOut[0] as String).intern() to listToMaps(footer)
        )
    }

    /**
     * Each decoded label is followed by its field. StringBuilder.append(Any?) writes "null" for an
     * absent field, so null lists show as null here instead of as empty lists.
     */
    override fun toString(): String {
        val builder = StringBuilder()
        val uptime = SystemClock.uptimeMillis()
        // uptimeMillis counts up from boot and is positive, so the sign term is 1 and the offset
        // is 128 - 1 = 127.
        val headerOffset = 128 - (if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1)
        val headerOut = arrayOfNulls<Any>(1)
        decode(null, headerOffset, null,
            "",
            headerOut)
        val withHeader = builder.append((headerOut[0] as String).intern())
            .append(header)
        // The length of the vector (0, 0) is 0, so the sign term is 0 and the offset is 127.
        val length = PointF.length(0.0f, 0.0f)
        val itemsOffset = (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1) + 127
        val itemsOut = arrayOfNulls<Any>(1)
        decode(null, itemsOffset, null, "", itemsOut)
        val withItems = withHeader.append((itemsOut[0] as String).intern()).append(items)
        val extrasOffset = android.os.Process.getGidForName("") + 128
        val extrasOut = arrayOfNulls<Any>(1)
        decode(null, extrasOffset, null, "", extrasOut)
        val withExtras = withItems.append((extrasOut[0] as String).intern()).append(extras)
        // A key-repeat delay under 65536 ms shifts down to 0, giving 127.
        val footerOffset = (ViewConfiguration.getKeyRepeatDelay() shr 16) + 127
        val footerOut = arrayOfNulls<Any>(1)
        decode(null, footerOffset, null, "", footerOut)
        // The builder, footer and the closing ')' go to t.u, and its result is the returned
        // string.
        val result = t.u(withExtras.append((footerOut[0] as String).intern()), footer, ')')
        flowCursor = (flowCounter + 31) % 128
        return result
    }

    companion object {
        /**
         * initKeys sets nameBytes and nameKey. decodeName reads nameBytes only when its loop runs
         * past the first byte.
         */
        private var nameBytes: ByteArray? = null

        private var nameKey: Int = 0

        /**
         * Companion initializers run in textual order, so this block runs after nameBytes and
         * nameKey are initialized and before the fields below. Moving it above those two would let
         * their initializers overwrite what initKeys stores.
         */
        init {
            initKeys()
        }

        /**
         * decodeCounter and decodeCursor step each other mod 128 inside decode, and the parity of
         * those sums picks its branches.
         */
        private var decodeCounter: Int = 0

        private var decodeCursor: Int = 1

        /**
         * flowCounter and flowCursor are shared by all instances. Each update has the form (other
         * + n) % 128, which keeps both in 0..127.
         */
        private var flowCounter: Int = 0

        private var flowCursor: Int = 1
        /**
         * decode maps every char of this table through a reflected method into a local copy. It
         * never writes that copy back, so the mapping runs again on each call.
         */
        private var charTable: CharArray? = charArrayOf()

        /**
         * decode passes seed to a reflected method, and the Int it returns is the key subtracted
         * from the output chars.
         */
        private var seed: Int = 1208454053

        /**
         * decodeBytesMode wins when true, and decode then reads bytesSource. Otherwise
         * decodeCharsMode selects chars, and with both false the codes array is used.
         */
        private var decodeCharsMode = true
        private var decodeBytesMode = true

        /**
         * Calling this again resets nameBytes and nameKey to these values.
         */
        @JvmStatic
        fun initKeys() {
            nameBytes = byteArrayOf()
            nameKey = 11
        }

        /**
         * Maps each [obtainStyledAttributes] in [list] to its map representation and returns a
         * new immutable list. Returns an empty list when [list] is null.
         */
        private fun listToMaps(list: List<obtainStyledAttributes>?): List<Map<String, Any?>> {
            // Items are converted in list order. toList returns a separate List, so later changes
            // to result do not show through.
            val result = mutableListOf<Map<String, Any?>>()
            if (list != null) {
                val iterator = list.iterator()
                while (iterator.hasNext()) {
                    val step = flowCursor + 125
                    flowCounter = step % 128
                    if (step % 2 != 0) {
                        result.add(iterator.next().onUserClosedCameraManually())
                        throw NullPointerException()
                    }
                    result.add(iterator.next().onUserClosedCameraManually())
                }
            } else {
                flowCursor = (flowCounter + 31) % 128
            }
            return result.toList()
        }

        /** Decodes an obfuscated string and stores the result in the first slot of [out]. */
        private fun decode(
            chars: String?,
            offset: Int,
            codes: IntArray?,
            bytesSource: String?,
            out: Array<Any?>
        ) {
            // bytes is null only when bytesSource is null. The bytes branch dereferences it with
            // !!, so a caller must pass bytesSource while decodeBytesMode is true.
            val bytes: ByteArray? = bytesSource?.let { (it as java.lang.String).getBytes("") }
            val source: CharArray?
            if (chars != null) {
                val step = decodeCursor + 65
                decodeCounter = step % 128
                if (step % 2 != 0) {
                    chars.toCharArray()
                    throw NullPointerException()
                }
                source = chars.toCharArray()
            } else {
                source = null
            }
            // state holds the length (onUserClosedCameraManually) and position
            // (onSystemChangedTypeCameraTimeoutFaceInference) that all three branches below read
            // back on each pass.
            val state = getGeolocation()
            var table: CharArray? = charTable
            val intType: Class<*> = Int::class.java
            if (table != null) {
                val length = table.size
                val decoded = CharArray(length)
                var index = 0
                while (index < length) {
                    val step = decodeCounter + 55
                    decodeCursor = step % 128
                    if (step % 2 == 0) {
                        val code = table[index]
                        val value: Char = try {
                            val args = arrayOf<Any?>(code.code)
                            // The Method is first fetched by id. Only when that yields null is it
                            // built through onSystemClosedCameraTimeoutSession.
                            var method: Any? = onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(-2094644729)
                            if (method == null) {
                                method = onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(
                                    TextUtils.lastIndexOf("", '0', 0, 0) + 1755,
                                    (TextUtils.lastIndexOf("", '0', 0) + 40593).toChar(),
                                    (android.os.Process.myPid() shr 22) + 41, -1267000530, false, "",
                                    arrayOf<Class<*>>(intType)
                                )
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            // Method.invoke wraps failures in InvocationTargetException, so
                            // rethrowing the cause surfaces the underlying exception.
                            throw e.cause ?: e
                        }
                        decoded[index] = value
                        continue
                    }
                    val code = table[index]
                    val value: Char = try {
                        val args = arrayOf<Any?>(code.code)
                        var method: Any? = onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(-2094644729)
                        if (method == null) {
                            // resolveSizeAndState(0, 0, 0) is 0 and getPackedPositionChild(0L) is
                            // -1, so first is 1754 and second is the char with code 40592.
                            // getMinVolume() is 0.0, so the third argument is 41.
                            val first = View.resolveSizeAndState(0, 0, 0) + 1754
                            val second = (40591 - ExpandableListView.getPackedPositionChild(0L)).toChar()
                            val minVolume = AudioTrack.getMinVolume()
                            method = onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(
                                first,
                                second, (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 41, -1267000530,
                                false, "", arrayOf<Class<*>>(intType)
                            )
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    decoded[index] = value
                    index++
                }
                table = decoded
            }
            val seedValue = seed
            // Every pass of the bytes and chars branches subtracts this key from the table char it
            // picks.
            val key: Int = try {
                val args = arrayOf<Any?>(seedValue)
                val method: Any? = onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(167492279)
                ((if (method == null)
                    onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(
                        1644 - (android.os.Process.myTid() shr 22),
                        ExpandableListView.getPackedPositionGroup(0L).toChar(),
                        35 - TextUtils.indexOf("", '0', 0, 0), 1051124638, false, "", arrayOf<Class<*>>(intType)
                    ) else method) as Method)
                    .invoke(null, *args) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            if (decodeBytesMode) {
                // The output length equals the byte count, and the position starts at 0.
                state.onUserClosedCameraManually = bytes!!.size
                val decoded = CharArray(state.onUserClosedCameraManually)
                state.onSystemChangedTypeCameraTimeoutFaceInference = 0
                while (true) {
                    val position = state.onSystemChangedTypeCameraTimeoutFaceInference
                    val count = state.onUserClosedCameraManually
                    if (position >= count) {
                        out[0] = String(decoded)
                        return
                    }
                    // Output comes out reversed: for 3 bytes, positions 0, 1 and 2 read bytes[2],
                    // bytes[1] and bytes[0]. Each byte plus offset indexes the table, and key is
                    // subtracted from the char found there.
                    decoded[position] = (table!![bytes[count - 1 - position] + offset].code - key).toChar()
                    // No line in this loop changes the position, so the loop ends only if the
                    // reflected call, given state in both slots, moves it up to the length.
                    try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = state
                        args[0] = state
                        var method: Any? = onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(255605173)
                        if (method == null) {
                            val uptime = SystemClock.uptimeMillis()
                            val first = (if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1) + 3592
                            val second = (-1 - TextUtils.lastIndexOf("", '0')).toChar()
                            val length = PointF.length(0.0f, 0.0f)
                            val third = (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1) + 55
                            val zero: Byte = 0
                            val minusOne = (zero - 1).toByte()
                            method = onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(
                                first,
                                second, third, 945905820, false, decodeName(zero, minusOne.toInt(), (minusOne + 1).toByte().toInt()),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }
            if (decodeCharsMode) {
                // This branch reads from chars, and its length drives the loop.
                state.onUserClosedCameraManually = source!!.size
                val decoded = CharArray(state.onUserClosedCameraManually)
                state.onSystemChangedTypeCameraTimeoutFaceInference = 0
                while (true) {
                    val position = state.onSystemChangedTypeCameraTimeoutFaceInference
                    // count is lowered by one for this pass only, so with 3 chars position 0 reads
                    // source[2] and position 2 reads source[0]. Each char's code minus offset
                    // indexes the table.
                    var count = state.onUserClosedCameraManually
                    if (position >= count) {
                        break
                    }
                    count--
                    decoded[position] = (table!![source[count - position].code - offset].code - key).toChar()
                    try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = state
                        args[0] = state
                        var method: Any? = onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(255605173)
                        if (method == null) {
                            val first = (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 3593
                            val second = (-1 - TextUtils.indexOf("", '0')).toChar()
                            val third = (ViewConfiguration.getJumpTapTimeout() shr 16) + 55
                            val zero: Byte = 0
                            val minusOne = (zero - 1).toByte()
                            method = onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(
                                first,
                                second, third, 945905820, false, decodeName(zero, minusOne.toInt(), (minusOne + 1).toByte().toInt()),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    decodeCounter = (decodeCursor + 45) % 128
                }
                out[0] = String(decoded)
                return
            }
            // With both mode flags false, codes must be non-null.
            state.onUserClosedCameraManually = codes!!.size
            val decoded = CharArray(state.onUserClosedCameraManually)
            state.onSystemChangedTypeCameraTimeoutFaceInference = 0
            while (true) {
                var position = state.onSystemChangedTypeCameraTimeoutFaceInference
                var count = state.onUserClosedCameraManually
                if (position >= count) {
                    break
                }
                // The even branch reads codes from the end like the other branches, then advances
                // position by one and writes it back to state.
                val step = decodeCursor + 29
                decodeCounter = step % 128
                if (step % 2 != 0) {
                    decoded[position] = (table!![codes[count * position] + offset].code % key).toChar()
                } else {
                    count--
                    decoded[position] = (table!![codes[count - position] - offset].code - key).toChar()
                    position++
                }
                state.onSystemChangedTypeCameraTimeoutFaceInference = position
            }
            out[0] = String(decoded)
        }

        /** Builds a short name from [nameBytes]; each byte becomes the char with the same low 8 bits. */
        private fun decodeName(base: Byte, shift: Int, size: Int): String {
            // With the call-site arguments (0, -1, 0), index starts at 3 and value at 119. result
            // has 1 - 2*0 = 1 byte, and last is 0.
            var index = shift + 4
            val source = nameBytes
            var value = base * 2 + 119
            val doubled = size * 2
            val result = ByteArray(1 - doubled)
            val last = 0 - doubled
            // When nameBytes is null, the first byte is last - index instead.
            if (source == null) {
                value = last + -index
            }
            var position = 0
            while (true) {
                // Each pass stores the low 8 bits of value and returns once position reaches last.
                // Otherwise value drops by the next nameBytes entry, so size 0 returns after one
                // byte.
                result[position] = value.toByte()
                index++
                if (position == last) {
                    return String(result, Charsets.ISO_8859_1)
                }
                position++
                value += -source!![index]
            }
        }
    }


}
