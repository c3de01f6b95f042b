/*
 * Implements DeviceProfilingProvider on top of a HavenSDK instance. getSessionId maps the
 * environment reported by screenState to an EnvTypes value and passes it to sessionFor. sessionFor
 * reads a boolean from the lazily supplied SettingsStore under a key decoded at run time. It
 * returns null when that flag is off; otherwise it asks the SDK's device profiling for a session
 * ID. currentState records the environment the current sdk was built for, and the companion's
 * decoding follows the same two-pass, cache-then-load scheme as ScreenLookupFunction, with its own
 * tables and key.
 */
package io.unico.sdk.capture

import android.annotation.SuppressLint
import android.os.Process
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import br.com.brilerel.haven.HavenHSE
import br.com.brilerel.haven.HavenSDK
import br.com.brilerel.haven.deviceprofiling.enums.EnvTypes

import java.lang.reflect.Method

/**
 * sdk is a var because sessionFor may replace it; currentState starts at PRODUCTION, so a first
 * call in any other environment rebuilds the SDK even if the constructor's instance already
 * targets that environment.
 */
@Suppress("DEPRECATION")
internal class SessionProvider(private val screenState: EnvironmentProvider, private var sdk: HavenSDK) : DeviceProfilingProvider {

    /**
     * The locator is queried on the first successful access and the store is reused afterwards; if
     * the initializer throws, the next access tries again.
     */
    private val screenLookup = lazy(ScreenLookupFunction.INSTANCE)
    private var currentState: SdkEnvironment = SdkEnvironment.PRODUCTION

    private fun stateLookup(): SettingsStore = screenLookup.value

    /**
     * Reads HSE from whichever sdk is current, so it follows any rebuild done in sessionFor.
     */
    override fun getHse(): HavenHSE = sdk.HSE

    /**
     * Used as an expression without else, so these branches must cover every SdkEnvironment value;
     * a new value needs a branch here to compile.
     */
    override fun getSessionId(): String? =
        when (screenState.getEnvironment()) {
            SdkEnvironment.PRODUCTION -> sessionFor(EnvTypes.PROD)
            // STAGING and DEVELOPMENT both map to EnvTypes.UAT; only PRODUCTION uses PROD.
            SdkEnvironment.STAGING -> sessionFor(EnvTypes.UAT)
            SdkEnvironment.DEVELOPMENT -> sessionFor(EnvTypes.UAT)
        }

    // Profiling only runs while the settings flag is on; the SDK is rebuilt when the environment changes.
    @SuppressLint("MissingPermission")
    private fun sessionFor(env: EnvTypes): String? {
        // Resolving the store first means a missing SettingsStore throws before any decoding or
        // SDK work.
        val properties = stateLookup()
        val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
        // Out slot for the decoded settings key.
        val decoded = arrayOfNulls<Any>(1)
        decodeString(
            (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) + 1,
            ExpandableListView.getPackedPositionGroup(0L) + 26,
            View.combineMeasuredStates(0, 0).toChar(),
            decoded
        )
        // intern() returns the pooled copy of the key; a key absent from the store yields the
        // default false, so profiling stays off.
        val enabled = properties.getBoolean((decoded[0] as String).intern(), false)
        return if (!enabled) null
        else {
            // The rebuild happens only when the environment differs from the recorded one, e.g.
            // PRODUCTION then STAGING rebuilds with UAT, and STAGING then DEVELOPMENT also
            // rebuilds though both map to UAT.
            if (currentState != screenState.getEnvironment()) {
                sdk = HavenSDK(env)
                currentState = screenState.getEnvironment()
            }
            // initSDK(true) is called on every enabled request, and its sessionID is returned
            // unchanged.
            sdk.DeviceProfiling.initSDK(true).sessionID
        }
    }

    companion object {
        /**
         * Read by methodName, and its size also serves as the first byte for one helper's name.
         */
        private var encodedBytes : ByteArray = ByteArray(0)
        private val encodedChars: CharArray = CharArray(0)
        private val decodeKey: Long = 2046370021408664101L

        // Decodes a string from the encoded table through reflectively resolved helper methods.
        private fun decodeString(offset: Int, length: Int, key: Char, out: Array<Any?>) {
            // position changes only through the advance helper, which each loop depends on to
            // finish.
            val cursor = DecodeCursor()
            val values = LongArray(length)
            cursor.position = 0
            try {
                while (cursor.position < length) {
                    val index = cursor.position
                    // Indexes encodedChars from offset; an out-of-range slice throws and is
                    // rethrown by the catch below.
                    val encoded = encodedChars[offset + index]
                    // The helper ids match those used in ScreenLookupFunction; the load arguments
                    // apply only on a cache miss.
                    var toLong = MethodCache.lookup(-1726319290)
                    if (toLong == null) {
                        toLong = MethodCache.load(
                            3903 - View.MeasureSpec.getMode(0),
                            View.resolveSize(0, 0).toChar(),
                            48 - TextUtils.lastIndexOf("", '0', 0, 0),
                            -1371067281, false, methodName(0, 0, 1),
                            arrayOf<Class<*>>(Int::class.java)
                        )
                    }
                    // Char code in, Long out, via a static method invoked with a null receiver.
                    val value = (toLong as Method).invoke(null, encoded.code) as Long
                    var mix = MethodCache.lookup(483691620)
                    if (mix == null) {
                        mix = MethodCache.load(
                            3802 - TextUtils.indexOf("", '0'),
                            (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar(),
                            Process.getGidForName("") + 44,
                            730453325, false, methodName(0, 0, encodedBytes.size.toByte()),
                            arrayOf<Class<*>>(Long::class.java, Long::class.java, Long::class.java, Int::class.java)
                        )
                    }
                    // Mixes in the index, this class's decodeKey and the caller's key char.
                    values[index] = (mix as Method).invoke(null, value, cursor.position.toLong(), decodeKey, key.code) as Long
                    var advance = MethodCache.lookup(1690502892)
                    if (advance == null) {
                        val delayFloat = TypedValue.complexToFloat(0)
                        advance = MethodCache.load(
                            4298 - ExpandableListView.getPackedPositionGroup(0L),
                            (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar(),
                            (if (delayFloat > 0.0f) 1 else if (delayFloat == 0.0f) 0 else -1) + 82,
                            1402888133, false, methodName(0, 0, 0),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (advance as Method).invoke(null, cursor, cursor)
                }
                // Narrowing keeps the low 16 bits of each long.
                val chars = CharArray(length)
                cursor.position = 0
                while (cursor.position < length) {
                    val index = cursor.position
                    chars[index] = values[index].toInt().toChar()
                    var advance = MethodCache.lookup(1690502892)
                    if (advance == null) {
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        advance = MethodCache.load(
                            4298 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1),
                            View.MeasureSpec.makeMeasureSpec(0, 0).toChar(),
                            (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 82,
                            1402888133, false, methodName(0, 0, 0),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (advance as Method).invoke(null, cursor, cursor)
                }
                // Set only after both passes succeed, so a failure leaves out[0] null.
                out[0] = String(chars)
            } catch (e: Throwable) {
                // Unwraps the reflective wrapper so callers see the helper's own exception.
                throw e.cause ?: e
            }
        }

        // Builds the name of a helper method from the encoded byte table.
        private fun methodName(seed: Short, start: Int, first: Byte): String {
            // Differs from ScreenLookupFunction.methodName in taking seed as a Short and starting
            // position at start * 3 + 4; with seed 0 and start 0, as in every call in this class,
            // position begins at 4.
            val table = encodedBytes
            var position = start * 3 + 4
            val scaled = seed * 3
            var current = first + 112
            val result = ByteArray(1 - scaled)
            // The loop stops once index reaches -3 * seed, giving 1 - 3 * seed bytes; for seed 0
            // it stops after the first store, so the table is not read.
            val last = 0 - scaled
            var index = -1
            while (true) {
                index++
                result[index] = current.toByte()
                if (index == last) break
                // Later bytes add table entries from position 4 onward, advancing after each read.
                current += table[position]
                position++
            }
            // Each byte maps to the char with the same low byte.
            return String(result, Charsets.ISO_8859_1)
        }
    }

}
