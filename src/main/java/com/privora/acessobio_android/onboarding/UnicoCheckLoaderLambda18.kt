/*
 * Supplies a CameraListener on demand: invoke delegates to createListener, which wraps a
 * CameraListenerDependency found in ServiceLocator or else throws NotImplementedError. The error
 * text is produced by decodeInto, which transforms its input char by char through helper methods
 * that ReflectionCache looks up and caches; buildName derives those lookup names from keyData. The
 * init block must fill keyData and the key constants before any decode runs, because both
 * decodeInto and buildName read them. The counter fields are shared mutable state that every call
 * to invoke or decodeInto updates.
 */
package com.privora.acessobio_android.onboarding

import android.graphics.Color
import android.media.AudioTrack
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import io.unico.sdk.capture.CameraListener
import io.unico.sdk.capture.CameraListenerDependency
import io.unico.sdk.capture.Error
import io.unico.sdk.capture.ReflectionCache
import io.unico.sdk.capture.ServiceLocator

import java.lang.reflect.Method

import util.MessageFormatter
import androidx.core.graphics.MixerHelper

internal object UnicoCheckLoaderLambda18 : Function0<CameraListener> {
    /**
     * Byte source for buildName and for the fourth helper's name lookup in decodeInto; it is null
     * until initKeyData runs.
     */
    private var keyData: ByteArray? = null
    private var keySeed: Int = 0
    private var keyLong: Long = 0L
    private var keyInt: Int = 0
    private var keyChar: Char = '\u0000'
    /**
     * Every update to these counters is reduced modulo 128, so they stay in 0..127; decodeState
     * and decodeSeed advance inside decodeInto, and stateIndex is derived from stateSeed.
     */
    private var decodeState: Int = 0
    private var decodeSeed: Int = 0
    private var stateIndex: Int = 0
    private var stateSeed: Int = 0

    /**
     * initKeyData runs first so keyData is set before anything reads it. With stateSeed at 1, the
     * last line gives stateIndex = (1 + 117) % 128 = 118.
     */
    init {
        initKeyData()
        decodeState = 0
        decodeSeed = 1
        stateIndex = 0
        stateSeed = 1
        initKeys()
        stateIndex = (stateSeed + 117) % 128
    }

    override fun invoke(): CameraListener {
        // stateSeed stays at 1 after init, so the counter is 16, stateIndex becomes 16, and the
        // even branch that returns createListener() is the one taken.
        val counter: Int = (stateSeed + 15)
        stateIndex = counter % 128
        if (counter % 2 != 0) {
            val cameraListener: CameraListener = createListener()
            val j: Int = (47 / 0)
            return cameraListener
        } else {
            return createListener()
        }
    }

    /**
     * Reads CameraListener.start and discards the value, then asks ServiceLocator for a registered
     * CameraListenerDependency. A hit is wrapped in a new CameraListener; a miss leads to the
     * error path below.
     */
    fun createListener(): CameraListener {
        CameraListener.start
        val dependency = ServiceLocator.getOrNull(CameraListenerDependency::class)
        if (dependency != null) {
            return CameraListener(dependency as CameraListenerDependency)
        }
        // On a miss, MixerHelper.appendType writes a description of the dependency type into
        // builder, and that text is formatted into the error message.
        val type = CameraListenerDependency::class.java
        val builder = StringBuilder()
        MixerHelper.appendType(type, builder)
        // keyMask and offset come from platform calls and set decodeInto's tweaks to key char 0
        // and table char 2.
        val keyMask = (64789 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar()
        val offset = TextUtils.lastIndexOf("", '0') + 1
        val out = arrayOfNulls<Any>(1)
        decodeInto("", "", keyMask, offset, "\u0000\u0000\u0000\u0000", out)
        val message = MessageFormatter.format(out[0] as String, builder)
        // This is thrown whenever no dependency is registered, so a CameraListenerDependency must
        // be in ServiceLocator before the factory is invoked.
        throw NotImplementedError(message)
    }

    fun initKeyData() {
        keyData = byteArrayOf()
        keySeed = 77
    }

    fun initKeys() {
        keyLong = 6905210535238000237L
        keyInt = 2082823789
        keyChar = '\u7101'
    }

    // Decodes a string into out[0]; the cipher steps run through methods resolved by reflection.
    private fun decodeInto(
        data: String,
        key: String,
        keyMask: Char,
        offset: Int,
        table: String,
        out: Array<Any?>
    ) {
        // Key and table are copied into mutable arrays that the loop rewrites; the output array
        // always has the same length as data.
        val charArray: CharArray =
            data.toCharArray()
        decodeState = (decodeSeed + 71) % 128
        val charArray2: CharArray = key.toCharArray()
        decodeSeed = (decodeState + 75) % 128
        val charArray3: CharArray = table.toCharArray()
        val error = Error()
        val charArray4: CharArray = CharArray(charArray2.size)
        val charArray5: CharArray = CharArray(charArray3.size)
        System.arraycopy(charArray2, 0, charArray4, 0, charArray2.size)
        System.arraycopy(charArray3, 0, charArray5, 0, charArray3.size)
        // As a precondition, key needs at least one char and table at least three, since indexes 0
        // and 2 are written here.
        charArray4[0] = (charArray4[0].code xor keyMask.code).toChar()
        charArray5[2] = (charArray5[2].code + offset.toChar().code).toChar()
        val charArray6 = CharArray(charArray.size)
        // error acts as the loop's shared cursor: its index is passed to each helper, and its
        // currentChar is read back after the helpers run.
        error.index = 0
        while (error.index < charArray.size) {
            decodeState = (decodeSeed + 113) % 128
            val first: Int = try {
                // Each helper Method is fetched from ReflectionCache by a fixed id and is resolved
                // only on a miss, using values from platform calls and a name from buildName.
                var method: Any? = ReflectionCache.getCached(1350754391)
                if (method == null) {
                    val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                    val code = (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) + 3951
                    val minVolume = AudioTrack.getMinVolume()
                    val marker = (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1).toChar()
                    val size = KeyEvent.normalizeMetaState(0) + 42
                    method = ReflectionCache.resolve(
                        code, marker, size, 1742715262, false,
                        buildName(0, 0, 1), arrayOf<Class<*>>(Any::class.java)
                    )
                }
                (method as Method).invoke(null, error) as Int
            } catch (th: Throwable) {
                // Method.invoke wraps a helper's exception in InvocationTargetException;
                // rethrowing the cause surfaces the helper's own exception.
                throw if (th.cause != null) th.cause!! else th
            }
            val second: Int = try {
                var method: Any? = ReflectionCache.getCached(-310638235)
                if (method == null) {
                    val minVolume = AudioTrack.getMinVolume()
                    val code = (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 3903
                    val marker = Color.blue(0).toChar()
                    val size = TextUtils.indexOf("", "", 0) + 49
                    method = ReflectionCache.resolve(
                        code, marker, size, -635350964, false,
                        buildName(0, 0, 3), arrayOf<Class<*>>(Any::class.java)
                    )
                }
                (method as Method).invoke(null, error) as Int
            } catch (th: Throwable) {
                throw if (th.cause != null) th.cause!! else th
            }
            // The key index is error.index % 4, so key chars cycle in groups of four; for example,
            // index 5 uses key char 1.
            val factor = charArray4[error.index % 4].code * 32718
            val tableChar = charArray5[first]
            val intType: Class<Int> = Int::class.java
            try {
                val args = arrayOf<Any?>(error, factor, tableChar.code)
                var method: Any? = ReflectionCache.getCached(468741255)
                if (method == null) {
                    val code = View.resolveSizeAndState(0, 0, 0) + 3164
                    val marker = (ExpandableListView.getPackedPositionType(0L) + 25757).toChar()
                    val size = (ViewConfiguration.getDoubleTapTimeout() shr 16) + 102
                    method = ReflectionCache.resolve(
                        code, marker, size, 749548974, false,
                        buildName(0, 0, 0), arrayOf<Class<*>>(Any::class.java, intType, intType)
                    )
                }
                (method as Method).invoke(null, *args)
            } catch (th: Throwable) {
                throw if (th.cause != null) th.cause!! else th
            }
            // second, from the second helper, picks both the key char used here and the table slot
            // that is overwritten below.
            val product = charArray4[second].code * 32718
            val swapChar = charArray5[first]
            val charValue: Char = try {
                val args = arrayOf<Any?>(product, swapChar.code)
                var method: Any? = ReflectionCache.getCached(-894969560)
                if (method == null) {
                    val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                    val code = 3846 - (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1)
                    val marker = TextUtils.getCapsMode("", 0, 0).toChar()
                    val size = Color.red(0) + 57
                    method = ReflectionCache.resolve(
                        code, marker, size, -33914879, false,
                        buildName(0, 0, keyData!![0].toInt()), arrayOf<Class<*>>(intType, intType)
                    )
                }
                (method as Method).invoke(null, *args) as Char
            } catch (th: Throwable) {
                throw if (th.cause != null) th.cause!! else th
            }
            // Writing back into the table and the key makes each step depend on the steps before
            // it, so chars must be processed strictly in order.
            charArray5[second] = charValue
            val current: Char = error.currentChar
            charArray4[second] = current
            val index = error.index
            // Each output char is the cursor's current char XOR the input char, further XORed with
            // the three key constants, each unmasked by the same 64-bit mask, and then truncated
            // to 16 bits.
            charArray6[index] = ((current.code xor charArray[index].code).toLong() xor
                    (keyLong xor 0x5fd43c657c255e6dL) xor
                    (keyInt.toLong() xor 0x5fd43c657c255e6dL).toInt().toLong() xor
                    (keyChar.code.toLong() xor 0x5fd43c657c255e6dL).toInt().toChar().code.toLong()
                    ).toInt().toChar()
            error.index = index + 1
        }
        out[0] = String(charArray6)
    }

    // Builds a reflective method name from keyData; each byte becomes one char with a zero high byte.
    private fun buildName(count: Int, offset: Short, base: Int): String {
        // position starts at 4 - 4 * offset, and value starts at 106 - base.
        var position = 4 - offset * 4
        val bytes = keyData
        val doubled = count * 2
        var value = 106 - base
        // The result size is 1 - 2 * count, so count must be 0 or less; with count 0, a single
        // byte is written and bytes is never read.
        val result = ByteArray(1 - doubled)
        val last = 0 - doubled
        var written = -1
        // When keyData is null, value is only adjusted by position here.
        if (bytes == null) {
            value += -position++
        }
        while (true) {
            written++
            result[written] = value.toByte()
            // The loop returns once written reaches -2 * count. Masking with 0xFF keeps bytes
            // above 127 from being sign-extended into the chars.
            if (written == last) {
                return String(CharArray(result.size) { (result[it].toInt() and 0xFF).toChar() })
            }
            // Each later byte is the previous value minus the next keyData byte, so bytes are read
            // from position onward.
            val b = bytes!![position]
            position++
            value += -b
        }
    }
}
