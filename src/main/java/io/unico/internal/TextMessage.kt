package io.unico.internal

import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.camera.camera2.internal.t
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Method

internal class TextMessage(
    @SerializedName("wi_fi_ssid") private val wifiSsid: String,
    @SerializedName("sims") private val sims: List<SimInfo>
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is TextMessage) {
            objectStep = (objectState + 83) % 128
            return false
        }
        if (wifiSsid != other.wifiSsid) {
            val step = objectState + 119
            objectStep = step % 128
            return step % 2 == 0
        }
        if (sims != other.sims) {
            val step = objectState + 43
            objectStep = step % 128
            return step % 2 == 0
        }
        return true
    }

    override fun hashCode(): Int {
        objectState = (objectStep + 81) % 128
        val ssidHash = wifiSsid.hashCode() * 31
        val result = sims.hashCode() + ssidHash
        val step = objectState + 105
        objectStep = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        return result
    }

    override fun toString(): String {
        val builder = StringBuilder()
        val params = intArrayOf()
        val out = arrayOfNulls<Any>(1)
        decode(false, params, "", out)
        val prefixed = builder.append((out[0] as String).intern()).append(wifiSsid)
        val params2 = intArrayOf()
        val out2 = arrayOfNulls<Any>(1)
        decode(false, params2, "", out2)
        val text = t.u(prefixed.append((out2[0] as String).intern()), sims, ')')
        val step = objectStep + 61
        objectState = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        return text
    }

    companion object {
        private var nameBytes: ByteArray? = null
        private var nameSeed = 0

        // Counters that drive the parity checks in the decoder and in equals/hashCode/toString.
        private var decodeState = 0
        private var decodeStep = 0
        private var objectState = 0
        private var objectStep = 0

        private var charTable: CharArray? = null

        init {
            initTables()
            decodeState = 0
            decodeStep = 1
            objectState = 0
            objectStep = 1
            charTable = charArrayOf()
        }

        // Rebuilds a string from the char table: reflective per-char transforms, then rotation, reversal and shift.
        private fun decode(reverse: Boolean, params: IntArray, mask: String?, out: Array<Any?>) {
            decodeStep = (decodeState + 15) % 128
            @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
            val maskBytes = if (mask != null) (mask as java.lang.String).getBytes("") else null
            val cursor = DecodeCursor()
            val start = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]
            var table = charTable
            val intType = Int::class.java
            if (table != null) {
                val size = table.size
                val converted = CharArray(size)
                for (index in 0 until size) {
                    val source = table[index]
                    val charValue = try {
                        val args = arrayOf<Any?>(source.code)
                        var method = MethodRegistry.find(-1725199573)
                        if (method == null) {
                            val key = (KeyEvent.getMaxKeyCode() shr 16).toChar()
                            val nameLength = ExpandableListView.getPackedPositionGroup(0L) + 53
                            val offset = 1737 - View.MeasureSpec.makeMeasureSpec(0, 0)
                            val zero: Byte = 0
                            val copy: Byte = zero
                            method = MethodRegistry.resolve(
                                key, nameLength, offset, 741244019, false,
                                buildName(zero, copy, copy.toShort()), arrayOf<Class<*>>(intType)
                            )
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    converted[index] = charValue
                }
                table = converted
            }
            var chars = CharArray(length)
            var previous = '\u0000'
            System.arraycopy(table, start, chars, 0, length)
            if (maskBytes != null) {
                val step = decodeStep + 45
                decodeState = step % 128
                val result: CharArray
                if (step % 2 != 0) {
                    result = CharArray(length)
                    cursor.position = 0
                } else {
                    result = CharArray(length)
                    cursor.position = 0
                    previous = '\u0000'
                }
                while (true) {
                    val position = cursor.position
                    if (position >= length) {
                        chars = result
                        break
                    }
                    val branch = decodeState + 25
                    decodeStep = branch % 128
                    if (if (branch % 2 == 0) maskBytes[position].toInt() == 1 else maskBytes[position].toInt() == 1) {
                        val current = chars[position]
                        result[position] = try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = previous.code
                            args[0] = current.code
                            var method = MethodRegistry.find(1518941513)
                            if (method == null) {
                                val key = TextUtils.indexOf("", "", 0, 0).toChar()
                                val nameLength = ExpandableListView.getPackedPositionChild(0L) + 35
                                val threadTime = SystemClock.currentThreadTimeMillis()
                                val offset = (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) + 2717
                                val zero: Byte = 0
                                method = MethodRegistry.resolve(
                                    key, nameLength, offset, -275987951, false,
                                    buildName(zero, nameBytes!![0], zero.toShort()), arrayOf<Class<*>>(intType, intType)
                                )
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    } else {
                        val current = chars[position]
                        result[position] = try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = previous.code
                            args[0] = current.code
                            var method = MethodRegistry.find(-950230825)
                            if (method == null) {
                                val key = (7891 - (ViewConfiguration.getDoubleTapTimeout() shr 16)).toChar()
                                val nameLength = 34 - Color.blue(0)
                                val uptimeNanos = SystemClock.elapsedRealtimeNanos()
                                method = MethodRegistry.resolve(
                                    key, nameLength,
                                    (if (uptimeNanos < 0L) -1 else if (uptimeNanos == 0L) 0 else 1) + 183,
                                    1918457743, false, "", arrayOf<Class<*>>(intType, intType)
                                )
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    previous = result[cursor.position]
                    try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = cursor
                        args[0] = cursor
                        var method = MethodRegistry.find(-167498408)
                        if (method == null) {
                            val key = (44418 - (ViewConfiguration.getScrollDefaultDelay() shr 16)).toChar()
                            val nameLength = 35 - TextUtils.indexOf("", "")
                            val offset = 1030 - (ViewConfiguration.getEdgeSlop() shr 16)
                            val zero: Byte = 0
                            method = MethodRegistry.resolve(
                                key, nameLength, offset, 1124194816, false,
                                buildName(zero, (zero.toInt() or 0x19).toByte(), zero.toShort()),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            }
            if (reverse) {
                val reversed = CharArray(length)
                cursor.position = 0
                while (true) {
                    var position = cursor.position
                    if (position >= length) {
                        break
                    }
                    decodeState = (decodeStep + 105) % 128
                    reversed[position] = chars[length - position - 1]
                    position++
                    cursor.position = position
                }
                chars = reversed
            }
            if (shift > 0) {
                val step = decodeStep + 109
                decodeState = step % 128
                val parity = step % 2
                cursor.position = 0
                while (true) {
                    var position = cursor.position
                    if (position >= length) {
                        break
                    }
                    chars[position] = chars[position] - params[2]
                    position++
                    cursor.position = position
                }
            }
            out[0] = String(chars)
        }

        // Decodes a reflective method name from the name bytes.
        private fun buildName(offset: Byte, start: Byte, length: Short): String {
            val source = nameBytes
            var index = 3 - offset * 4
            val last = length * 2
            var value = 122 - start * 2
            val bytes = ByteArray(last + 1)
            var position = -1
            if (source == null) {
                value = index + -last
            }
            while (true) {
                index++
                position++
                bytes[position] = value.toByte()
                if (position == last) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                value += -source!![index]
            }
        }

        @JvmStatic
        fun initTables() {
            nameBytes = byteArrayOf()
            nameSeed = 136
        }
    }
}
