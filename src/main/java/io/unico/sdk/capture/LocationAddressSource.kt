package io.unico.sdk.capture

import android.annotation.SuppressLint
import android.graphics.Color
import android.location.Address
import android.location.Geocoder
import android.location.LocationManager
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method

class LocationAddressSource(
    private val locationManager: LocationManager,
    private val geocoder: Geocoder
) : GeolocationProvider {

    @SuppressLint("MissingPermission", "Deprecated")
    override suspend fun getGeolocation(): Geolocation? {
        return try {
            val provider = arrayOfNulls<Any>(1)
            decode(
                Color.argb(0, 0, 0, 0),
                6 - KeyEvent.getModifierMetaStateMask().toByte(),
                (12118 - (Process.myPid() shr 22)).toChar(),
                provider
            )
            val location = locationManager.getLastKnownLocation((provider[0] as String).intern())
            val completion = findAddresses(location?.latitude ?: 0.0, location?.longitude ?: 0.0)
            val firstAddress = completion?.firstOrNull()

            Geolocation(
                address = firstAddress?.getAddressLine(0),
                altitude = location?.altitude,
                city = firstAddress?.subAdminArea,
                country = firstAddress?.countryName,
                latitude = location?.latitude,
                longitude = location?.longitude,
                postalCode = firstAddress?.postalCode,
                precision = location?.accuracy?.toDouble(),
                state = firstAddress?.adminArea
            )
        } catch (ex: Exception) {
            return null
        }
    }

    @Suppress("DEPRECATION")
    private fun findAddresses(latitude: Double, longitude: Double): MutableList<Address>? {
        return geocoder.getFromLocation(latitude, longitude, 1)
    }

    companion object {
        private val nameBytes = byteArrayOf()
        private val encodedChars = charArrayOf()
        private const val CIPHER_KEY = -3267055395855817445L

        /**
         * Decodes [length] characters of [encodedChars] starting at [offset] through methods
         * resolved at runtime and stores the resulting string in [out].
         */
        private fun decode(offset: Int, length: Int, key: Char, out: Array<Any?>) {
            try {
                val cursor = CipherCursor()
                val values = LongArray(length)
                cursor.index = 0
                while (cursor.index < length) {
                    val index = cursor.index
                    val encoded = encodedChars[offset + index]

                    var mixMethod: Any? = ReflectionCache.cachedMethod(-1726319290)
                    if (mixMethod == null) {
                        val threadTime = SystemClock.currentThreadTimeMillis()
                        val start = 0.toByte()
                        val end = (start + 3).toByte()
                        mixMethod = ReflectionCache.loadMethod(
                            3904 - threadTime.compareTo(-1L),
                            KeyEvent.normalizeMetaState(0).toChar(),
                            49 - ExpandableListView.getPackedPositionType(0L),
                            -1371067281,
                            false,
                            decodeName(start, end, (end - 3).toByte().toShort()),
                            arrayOf<Class<*>>(Int::class.java)
                        )
                    }
                    val mixed = (mixMethod as Method).invoke(null, encoded.code) as Long

                    val position = cursor.index.toLong()
                    var cipherMethod: Any? = ReflectionCache.cachedMethod(483691620)
                    if (cipherMethod == null) {
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        cipherMethod = ReflectionCache.loadMethod(
                            3803 - TextUtils.indexOf("", "", 0, 0),
                            (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1).toChar(),
                            42 - TextUtils.lastIndexOf("", '0'),
                            730453325,
                            false,
                            decodeName(0, 0, 0),
                            arrayOf<Class<*>>(Long::class.java, Long::class.java, Long::class.java, Int::class.java)
                        )
                    }
                    values[index] = (cipherMethod as Method).invoke(null, mixed, position, CIPHER_KEY, key.code) as Long

                    var advanceMethod: Any? = ReflectionCache.cachedMethod(1690502892)
                    if (advanceMethod == null) {
                        val complex = TypedValue.complexToFloat(0)
                        val cpuTime = Process.getElapsedCpuTime()
                        val realtime = SystemClock.elapsedRealtimeNanos()
                        val size = nameBytes.size.toByte()
                        advanceMethod = ReflectionCache.loadMethod(
                            4298 - (if (complex > 0.0f) 1 else if (complex == 0.0f) 0 else -1),
                            (1 - cpuTime.compareTo(0L)).toChar(),
                            83 - realtime.compareTo(0L),
                            1402888133,
                            false,
                            decodeName(0, size, (size - 4).toByte().toShort()),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (advanceMethod as Method).invoke(null, cursor, cursor)
                }

                val chars = CharArray(length)
                cursor.index = 0
                while (cursor.index < length) {
                    val index = cursor.index
                    chars[index] = values[index].toInt().toChar()

                    var advanceMethod: Any? = ReflectionCache.cachedMethod(1690502892)
                    if (advanceMethod == null) {
                        val size = nameBytes.size.toByte()
                        advanceMethod = ReflectionCache.loadMethod(
                            (ViewConfiguration.getPressedStateDuration() shr 16) + 4298,
                            TextUtils.getOffsetAfter("", 0).toChar(),
                            82 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                            1402888133,
                            false,
                            decodeName(0, size, (size - 4).toByte().toShort()),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (advanceMethod as Method).invoke(null, cursor, cursor)
                }
                out[0] = String(chars)
            } catch (e: Throwable) {
                // Reflective calls wrap the real failure; rethrow that one when present
                throw e.cause ?: e
            }
        }

        /** Builds a method name from [nameBytes]; each byte becomes one character. */
        private fun decodeName(seed: Byte, start: Byte, halfLength: Short): String {
            var index = 3 - seed * 4
            val source = nameBytes
            var value = 116 - start
            val last = halfLength * 2
            val result = ByteArray(last + 1)
            var position = -1
            while (true) {
                position++
                index++
                result[position] = value.toByte()
                if (position == last) {
                    return String(CharArray(result.size) { (result[it].toInt() and 0xff).toChar() })
                }
                value += -source[index]
            }
        }
    }
}
