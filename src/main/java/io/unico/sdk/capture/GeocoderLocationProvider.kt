/*
 * Builds a location snapshot. fetchLocation gets a provider name from decodeString, reads that
 * provider's last known fix from the LocationManager, stores its coordinates in latitude and
 * longitude, and returns a LocationData made from the fix plus address fields. Each address field
 * comes from its own one-result Geocoder lookup on the stored coordinates, so the coordinates must
 * be set before any address helper runs. Any exception during this sequence resumes the coroutine
 * with null. The companion object holds the tables and the pair-based character decoder that
 * produce the provider name.
 */
package io.unico.sdk.capture

import android.annotation.SuppressLint
import android.graphics.Color
import android.location.Address
import android.location.Geocoder
import android.location.LocationManager
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import java.lang.reflect.Method
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Implements LocationProvider over an injected LocationManager and Geocoder; an instance keeps the
 * coordinates of its latest fetch for the address lookups.
 */
class GeocoderLocationProvider(
    private val locationManager: LocationManager,
    private val geocoder: Geocoder
) : LocationProvider {

    /**
     * Written by fetchLocation and read by addressFromLocation; both fall back to 0.0 when there
     * is no fix.
     */
    private var latitude: Double = 0.0
    private var longitude: Double = 0.0


    @SuppressLint("MissingPermission", "Deprecated")
    override suspend fun fetchLocation(): LocationData? = suspendCoroutine { continuation ->
        try {
            // Single-slot holder that decodeString fills with the decoded provider name in out[0].
            val out = arrayOfNulls<Any>(1)
            decodeString(
                "",
                ((ViewConfiguration.getScrollDefaultDelay() shr 16) + 26).toByte(),
                Color.argb(0, 0, 0, 0) + 7,
                out
            )
            // If out[0] is not a String, the cast throws and the catch below turns it into a null
            // result.
            val location = locationManager.getLastKnownLocation((out[0] as String).intern())
            // With no fix the coordinates become 0.0, so the later geocoding looks up 0,0 while
            // the coordinate fields of LocationData stay null.
            latitude = location?.latitude ?: 0.0
            longitude = location?.longitude ?: 0.0
            // Each of the five address helpers runs its own geocoder lookup, so one fetch can make
            // up to five lookups; the last two arguments are fixed empty strings.
            continuation.resume(
                LocationData(
                    location?.latitude,
                    location?.longitude,
                    location?.altitude,
                    location?.accuracy?.toDouble(),
                    subAdminArea(),
                    adminArea(),
                    countryName(),
                    postalCode(),
                    addressLine(),
                    "",
                    ""
                )
            )
        } catch (e: Exception) {
            // Catches any Exception, including a SecurityException from getLastKnownLocation or an
            // IOException from the Geocoder, and reports it as no location.
            continuation.resume(null)
        }
    }

    private fun addressLine(): String? {
        return addressFromLocation()?.getAddressLine(0)
    }

    private fun countryName(): String? {
        return addressFromLocation()?.countryName
    }

    private fun postalCode(): String? {
        return addressFromLocation()?.postalCode
    }

    private fun adminArea(): String? {
        // Goes through the companion's resolveAdminArea, which reads the provider from args[0] and
        // returns its address's adminArea; the result is cast back to String?.
        return resolveAdminArea(arrayOf(this), -1334152881, 1334152881, System.identityHashCode(this)) as String?
    }

    private fun subAdminArea(): String? {
        return addressFromLocation()?.subAdminArea
    }

    private fun addressFromLocation(): Address? {
        // Asks for at most one result; firstOrNull yields null for an empty list and ?. yields
        // null when the Geocoder returns null.
        return geocoder.getFromLocation(latitude, longitude, 1)?.firstOrNull()
    }

    companion object Helpers {

        private var decodeTable: ByteArray? = null
        private var decodeKey = 0

        /**
         * Initializers run in declaration order, so this runs after decodeTable and decodeKey are
         * declared but before encodedChars and widthKey get their values; initDecodeTables must
         * not set those two.
         */
        init {
            initDecodeTables()
        }

        /**
         * Character grid for decoding; decodeString maps each entry through a reflected static
         * method before reading it as a row-major table.
         */
        private var encodedChars: CharArray? = charArrayOf()
        /**
         * Passed through the same reflected method as the grid entries; the resulting char code is
         * the grid's row width.
         */
        private var widthKey = '\ucd99'

        @JvmStatic
        fun resolveAdminArea(args: Array<Any?>, key: Int, negatedKey: Int, identity: Int): Any? {
            val provider = args[0] as GeocoderLocationProvider
            val address = provider.addressFromLocation()
            if (address != null) {
                return address.adminArea
            }
            return null
        }

        // Decodes an encoded string pair by pair over a character table looked up by reflection; the result goes to out[0].
        private fun decodeString(encoded: String?, shift: Byte, length: Int, out: Array<Any?>) {
            val intType = Int::class.java
            val input = encoded?.toCharArray()
            val state = CipherState()
            try {
                var table = encodedChars
                if (table != null) {
                    val mapped = CharArray(table.size)
                    for (index in table.indices) {
                        // A null from ReflectionCache.cached triggers ReflectionCache.load; this
                        // lookup and the width lookup below share the id 1196947388.
                        val method = ReflectionCache.cached(1196947388) ?: ReflectionCache.load(
                            1920 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                            View.MeasureSpec.getMode(0).toChar(),
                            32 - TextUtils.indexOf("", '0', 0, 0),
                            1879748245,
                            false,
                            "",
                            arrayOf<Class<*>>(intType)
                        )
                        // The method is static (null receiver), takes the char code as an Int and
                        // returns a Char.
                        mapped[index] = (method as Method).invoke(null, table[index].code) as Char
                    }
                    table = mapped
                }
                val widthMethod = ReflectionCache.cached(1196947388) ?: ReflectionCache.load(
                    TextUtils.indexOf("", '0', 0, 0) + 1921,
                    (ViewConfiguration.getWindowTouchSlop() shr 8).toChar(),
                    33 - (ViewConfiguration.getPressedStateDuration() shr 16),
                    1879748245,
                    false,
                    "",
                    arrayOf<Class<*>>(intType)
                )
                val width = ((widthMethod as Method).invoke(null, widthKey.code) as Char).code
                // length sets the output size, so encoded must hold at least length characters or
                // indexing throws.
                val output = CharArray(length)
                val pairEnd: Int
                // Example: length 7 gives pairEnd 6, decodes index 6 alone, then pairs at 0, 2, 4;
                // length 8 gives four pairs.
                if (length % 2 != 0) {
                    pairEnd = length - 1
                    output[pairEnd] = (input!![pairEnd].code - shift).toChar()
                } else {
                    pairEnd = length
                }
                // For length 0 or 1 there is no pair to process.
                if (pairEnd > 1) {
                    state.position = 0
                    while (true) {
                        val position = state.position
                        if (position >= pairEnd) {
                            break
                        }
                        val first = input!![position]
                        // Both characters go into state before the reflected calls, which receive
                        // state; row and column values are read back from state afterwards.
                        state.firstChar = first
                        val second = input[position + 1]
                        state.secondChar = second
                        if (first == second) {
                            output[position] = (first.code - shift).toChar()
                            output[position + 1] = (second.code - shift).toChar()
                        } else {
                            val columnMethod = ReflectionCache.cached(420478824) ?: ReflectionCache.load(
                                (ViewConfiguration.getTapTimeout() shr 16) + 2032,
                                (Color.alpha(0) + 33065).toChar(),
                                View.MeasureSpec.getMode(0) + 36,
                                777168449,
                                false,
                                decodeMethodName(0, 0, 0),
                                arrayOf<Class<*>>(
                                    Any::class.java, Any::class.java, intType, Any::class.java, Any::class.java, intType,
                                    Any::class.java, Any::class.java, intType, Any::class.java, Any::class.java, intType,
                                    Any::class.java
                                )
                            )
                            val columnResult = (columnMethod as Method).invoke(
                                null, state, state, width, state, state, width, state, state, width, state, state,
                                width, state
                            ) as Int
                            val secondColumn = state.secondColumn
                            // In this branch the first index comes from a second reflected method
                            // and the second from secondRow and secondColumn directly.
                            if (columnResult == secondColumn) {
                                val indexMethod = ReflectionCache.cached(-1696776477) ?: ReflectionCache.load(
                                    3440 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                                    Color.green(0).toChar(),
                                    60 - View.MeasureSpec.getSize(0),
                                    -1384093750,
                                    false,
                                    decodeMethodName(0, 0, 1),
                                    arrayOf<Class<*>>(
                                        Any::class.java, Any::class.java, intType, intType, Any::class.java,
                                        Any::class.java, intType, intType, Any::class.java, intType, Any::class.java
                                    )
                                )
                                val firstIndex = (indexMethod as Method).invoke(
                                    null, state, state, width, width, state, state, width, width, state, width, state
                                ) as Int
                                // Row-major index: width 5, row 2, column 3 gives 2 * 5 + 3 = 13.
                                val secondIndex = state.secondRow * width + state.secondColumn
                                val target = state.position
                                output[target] = table!![firstIndex]
                                output[target + 1] = table[secondIndex]
                            } else {
                                val firstRow = state.firstRow
                                val secondRow = state.secondRow
                                // In the same row, each column is replaced by the value from
                                // CipherSupport.Columns.advance and written back to state.
                                if (firstRow == secondRow) {
                                    val firstColumn = CipherSupport.Columns.advance(state.firstColumn, width, 1, width)
                                    state.firstColumn = firstColumn
                                    val nextSecondColumn = CipherSupport.Columns.advance(secondColumn, width, 1, width)
                                    state.secondColumn = nextSecondColumn
                                    val target = state.position
                                    output[target] = table!![firstRow * width + firstColumn]
                                    output[target + 1] = table[secondRow * width + nextSecondColumn]
                                } else {
                                    // In different rows, each character takes the other's column
                                    // within its own row.
                                    val secondIndex = secondRow * width + state.firstColumn
                                    val target = state.position
                                    output[target] = table!![firstRow * width + secondColumn]
                                    output[target + 1] = table[secondIndex]
                                }
                            }
                        }
                        state.position += 2
                    }
                }
                for (index in 0 until length) {
                    // Applies to every position, including the odd trailing character and equal
                    // pairs.
                    output[index] = (output[index].code xor 0x359a).toChar()
                }
                out[0] = String(output)
            } catch (e: Throwable) {
                // Method.invoke wraps failures in InvocationTargetException, so the cause is
                // rethrown when one is present.
                throw e.cause ?: e
            }
        }

        // Builds a name from decodeTable; each byte is taken as one character.
        private fun decodeMethodName(seed: Int, count: Short, offset: Short): String {
            var index = 4 - seed * 4
            val last = count * 3
            val table = decodeTable
            var value = 108 - offset
            val bytes = ByteArray(last + 1)
            var position = 0
            if (table == null) {
                // Without a table the start value drops by last and the index moves one on.
                value += -last
                index++
            }
            while (true) {
                bytes[position] = value.toByte()
                // With count 0, last is 0, so the loop returns a single character before reading
                // decodeTable.
                if (position == last) {
                    // Masking with 0xFF maps each signed byte to a char code from 0 to 255.
                    return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xFF).toChar() })
                }
                position++
                value += -table!![index]
                index++
            }
        }

        /**
         * JvmStatic exposes this as a static method to Java callers; it resets decodeTable and
         * sets decodeKey to 72.
         */
        @JvmStatic
        fun initDecodeTables() {
            decodeTable = byteArrayOf()
            decodeKey = 72
        }
    }
}
