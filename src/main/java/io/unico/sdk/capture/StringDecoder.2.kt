package io.unico.sdk.capture

import android.graphics.PointF
import android.media.AudioTrack
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.camera.camera2.internal.t
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Method

class StringDecoder {

    @SerializedName("dataValue")
    private var dataValue: String = ""

    override fun equals(other: Any?): Boolean {
        var state = lastState
        val next = state + 97
        stateIndex = next % 128
        if (next % 2 != 0) {
            val trap = 11 / 0
            if (this === other) {
                state += 19
                stateIndex = state % 128
                return true
            }
        } else if (this === other) {
            state += 19
            stateIndex = state % 128
            return true
        }
        if (other !is StringDecoder) {
            state += 85
            stateIndex = state % 128
            return false
        }
        val search = other
        if (dataValue != search.dataValue) {
            lastState = (stateIndex + 103) % 128
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        lastState = (stateIndex + 59) % 128
        val result = dataValue.hashCode()
        stateIndex = (lastState + 69) % 128
        return result
    }

    fun dataValue(): String {
        val current = (lastState + 47) % 128
        stateIndex = current
        val value = dataValue
        val next = current + 75
        lastState = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
        return value
    }

    override fun toString(): String {
        val result = StringBuilder()
        val complexToFloat = TypedValue.complexToFloat(0)
        val sign = if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1
        val decoded = arrayOfNulls<Any>(1)
        decodeString("", sign, decoded)
        val res: String = t.q(result.append((decoded[0] as String).intern()), dataValue, ')')
        val next = lastState + 113
        stateIndex = next % 128
        if (next % 2 != 0) {
            val trap = 17 / 0
        }
        return res
    }

    companion object {
        private var encodedBytes: ByteArray? = null
        private var seedOffset: Int = 0

        private var stepA: Int = 0

        private var stepB: Int = 1

        private var stateIndex: Int = 0
        private var lastState: Int = 1

        private var cipherKey: Long = -7076278500890694711

        // Decodes the given characters and stores the resulting string in os[0].
        private fun decodeString(s: String?, i: Int, os: Array<Any?>) {
            stepA = (stepB + 53) % 128
            val cs = s?.toCharArray()
            val geolocation = Geolocation()
            val cs1 = Geolocation.unpack(cipherKey xor 0x877174a63b835c17uL.toLong(), cs, i)
            geolocation.index = 4
            var i1 = stepA + 95
            while (true) {
                stepB = i1 % 128
                val pos = geolocation.index
                if (pos >= cs1.size) break
                geolocation.offset = pos - 4
                val l = (cs1[pos].code xor cs1[pos % 4].code).toLong()
                val l1 = (pos - 4).toLong()
                val key = cipherKey
                val charValue = try {
                    val cached = MethodCache.lookup(54751318)
                    val method = if (cached == null) {
                        val b: Byte = 0
                        val b1: Byte = b
                        MethodCache.resolve(
                            (ViewConfiguration.getDoubleTapTimeout() shr 16) + 2032,
                            (33065 - (ViewConfiguration.getEdgeSlop() shr 16)).toChar(),
                            MotionEvent.axisFromString("") + 37,
                            874391935,
                            false,
                            decodeBytes(b.toInt(), b1, b1),
                            arrayOf<Class<*>>(java.lang.Long.TYPE, java.lang.Long.TYPE, java.lang.Long.TYPE)
                        )
                    } else {
                        cached
                    }
                    (method as Method).invoke(null, l, l1, key) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                cs1[pos] = charValue
                try {
                    val cached = MethodCache.lookup(-402909552)
                    val method = if (cached == null) {
                        val length = PointF.length(0.0f, 0.0f)
                        val first = 4240 - (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1)
                        val c = (KeyEvent.keyCodeFromString("") + 8072).toChar()
                        val maxVolume = AudioTrack.getMaxVolume()
                        val third = 59 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)
                        val b = (seedOffset and 3).toByte()
                        val b1 = (b - 1).toByte()
                        MethodCache.resolve(
                            first,
                            c,
                            third,
                            -794734663,
                            false,
                            decodeBytes(b.toInt(), b1, b1),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    } else {
                        cached
                    }
                    (method as Method).invoke(null, geolocation, geolocation)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                i1 = stepA + 69
            }
            os[0] = String(cs1, 4, cs1.size - 4)
        }

        private fun decodeBytes(i: Int, b: Byte, b1: Byte): String {
            var seed = i + 98
            val arr = encodedBytes
            var pos = 4 - b * 2
            val scaled = b1 * 3

            val bs = ByteArray(1 - scaled)
            val end = 0 - scaled
            var idx = 0
            if (arr == null) {
                seed += pos
                pos++
            }
            while (true) {
                bs[idx] = seed.toByte()

                // Each byte becomes one char with a zero high byte.
                if (idx == end) return String(bs, Charsets.ISO_8859_1)

                idx++
                seed += arr!![pos]
                pos++
            }
        }

        init {
            initBytes()

            stepA = 0
            stepB = 1

            stateIndex = 0
            lastState = 1

            cipherKey = -7076278500890694711L
        }

        fun initBytes() {
            encodedBytes = ByteArray(0)
            seedOffset = 245
        }
    }
}
