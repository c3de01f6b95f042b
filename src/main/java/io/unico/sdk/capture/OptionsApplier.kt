/*
 * Copies every option of a UnicoCheckException.Options object into the matching SdkSettings entry,
 * reading four of them through a reflective dispatch call. The remaining members are private
 * helpers that share the object's mutable fields: two byte tables set by the init functions,
 * counter pairs that each call advances modulo 128, and three key constants. invokeHiddenMethod
 * reads a static field by reflection, obtains a string from decryptString and a method name from
 * decodeName, then calls that method on the field value. decryptString resolves its helper methods
 * through MethodCache using names built by decodeBytes, so both tables must be set before any
 * decoding runs.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method

/**
 * All state lives in fields of this singleton, so the counters and tables are shared by every
 * caller.
 */
object OptionsApplier {

    /**
     * Byte tables indexed by decodeName (A) and decodeBytes (B) at positions derived from their
     * arguments; both helpers read them with !!, so they must be set before use.
     */
    private var stringKeyA: ByteArray? = null
    private var stringOffsetA = 0
    private var stringKeyB: ByteArray? = null
    private var stringOffsetB = 0

    /**
     * Counters advanced by decryptString; each update keeps them in 0..127 through % 128, and the
     * parity of the sum before the modulo picks a branch.
     */
    private var cursorA = 0
    private var cursorB = 0
    /**
     * Same kind of counters, advanced by applyOptions and invokeHiddenMethod.
     */
    private var flagA = 0
    private var flagB = 0

    /**
     * Constants folded into every output character of decryptString; each is XORed with the same
     * 64-bit mask before use.
     */
    private var keyLong = 0L
    private var keyInt = 0
    private var keyChar = '\u0000'

    /**
     * Sets table B, then the cursors, then table A, then the flags and key constants; everything
     * is in place before any other member of the object can run.
     */
    init {
        initStringKeyB()
        cursorA = 0
        cursorB = 1
        initStringKeyA()
        flagA = 0
        flagB = 1
        keyLong = 6905210535238000237L
        keyInt = 2082823789
        keyChar = '\u5322'
    }

    // Copies the capture options into the SDK settings.
    @JvmStatic
    fun applyOptions(exception: UnicoCheckException.Options) {
        // The counter updates at the start and end change no setting; with flagB at 1, flagA
        // becomes (1 + 65) % 128 = 66 and flagB then becomes (66 + 119) % 128 = 57.
        flagA = (flagB + 65) % 128
        // Getters are not paired with settings by matching name (the onStop setting takes
        // onBackPressed(), for example), so each line's pairing must be kept exactly when editing.
        SdkSettings.AcessoBioListener.update(exception.onSystemChangedTypeCameraTimeoutFaceInference())
        SdkSettings.onUserClosedCameraManually.update(exception.onUserClosedCameraManually())
        SdkSettings.onSystemChangedTypeCameraTimeoutFaceInference_3.update(exception.onSystemClosedCameraTimeoutSession())
        SdkSettings.onErrorAcessoBio.update(exception.onErrorAcessoBio())
        SdkSettings.onSystemClosedCameraTimeoutSession.update(exception.AcessoBioListener())
        // Four settings come from Options.dispatch, called with the options object, two integer
        // constants and its identity hash; the result is cast to Boolean, so any other return type
        // throws ClassCastException.
        SdkSettings.onRequestPermissionsResult.update(
            UnicoCheckException.Options.dispatch(
                arrayOf<Any>(exception), 821220506, -821220504, System.identityHashCode(exception)
            ) as Boolean
        )
        SdkSettings.AskPermissionActivity.update(exception.e1())
        SdkSettings.e1.update(exception.start())
        SdkSettings.startdefault.update(exception.AskPermissionActivity())
        SdkSettings.start.update(exception.startdefault())
        SdkSettings.setAnalizy.update(
            UnicoCheckException.Options.dispatch(
                arrayOf<Any>(exception), -526375948, 526375948, System.identityHashCode(exception)
            ) as Boolean
        )
        SdkSettings.onStop.update(exception.onBackPressed())
        SdkSettings.onBackPressed.update(exception.SelfieXActivity())
        SdkSettings.SelfieXActivity.update(exception.onStop())
        SdkSettings.CameraXBaseActivity.update(exception.setAnalizy())
        SdkSettings.insertTvStatus.update(exception.insertTvStatus())
        SdkSettings.setCameraBioManager.update(exception.getHeightPixels())
        SdkSettings.getHeightPixels.update(exception.insertLogoUnico())
        SdkSettings.insertLogoUnico.update(exception.setCameraBioManager())
        SdkSettings.dpToPx.update(
            UnicoCheckException.Options.dispatch(
                arrayOf<Any>(exception), 579027864, -579027863, System.identityHashCode(exception)
            ) as Boolean
        )
        SdkSettings.processMLImage.update(exception.getWidthPixels())
        SdkSettings.detectFaces.update(
            UnicoCheckException.Options.dispatch(
                arrayOf<Any>(exception), 1434553781, -1434553778, System.identityHashCode(exception)
            ) as Boolean
        )
        flagB = (flagA + 119) % 128
    }

    /**
     * Reads a static field of InvocationTarget, obtains a string from decryptString, decodes a
     * method name from stringKeyA and calls that single-String-parameter method on the field
     * value; the parity of flagB + 99 selects one of two branches that differ only in how mask and
     * shift are computed.
     */
    private fun invokeHiddenMethod(arg0: Long, arg1: Long) {
        val step = flagB + 99
        flagA = step % 128
        val target: Any?
        val decrypted: Any?
        if (step % 2 != 0) {
            target = InvocationTarget::class.java.getField("").get(null)
            // Only the low five bits of the shift count are used, and for Color.rgb(0, 0, 1) they
            // equal 1, so the mask is 16827487 shifted right by one, truncated to a Char.
            val mask = (16827487 ushr Color.rgb(0, 0, 1)).toChar()
            val shift = ViewConfiguration.getScrollDefaultDelay() * 46
            val out = arrayOfNulls<Any>(1)
            decryptString("",
                "", mask, shift, "\u0000\u0000\u0000\u0000", out)
            decrypted = out[0]
        } else {
            target = InvocationTarget::class.java.getField("").get(null)
            // Color.rgb(0, 0, 0) is the opaque-black int, -16777216, so the sum is 50271 before
            // the Char conversion.
            val mask = (Color.rgb(0, 0, 0) + 16827487).toChar()
            val shift = ViewConfiguration.getScrollDefaultDelay() shr 16
            val out = arrayOfNulls<Any>(1)
            decryptString("",
                "", mask, shift, "\u0000\u0000\u0000\u0000", out)
            decrypted = out[0]
        }
        // The cast requires decryptString to have put a String into out[0]; intern returns the
        // canonical instance of that string.
        val name = (decrypted as String).intern()
        val check = flagB + 21
        flagA = check % 128
        try {
            if (check % 2 != 0) {
                val args = arrayOfNulls<Any>(0)
                args[0] = name
                val seed = stringKeyA!![0]
                val out = arrayOfNulls<Any>(1)
                decodeName(seed, seed, seed, out)
                val method = InvocationTarget::class.java.getDeclaredMethod(out[0] as String, String::class.java)
                method.isAccessible = false
                method.invoke(target, *args)
                return
            }
            // The decrypted string is the method's single argument; decodeName receives the first
            // byte of stringKeyA for all three of its parameters.
            val args = arrayOf<Any?>(name)
            val seed = stringKeyA!![0]
            val out = arrayOfNulls<Any>(1)
            decodeName(seed, seed, seed, out)
            val method = InvocationTarget::class.java.getDeclaredMethod(out[0] as String, String::class.java)
            method.isAccessible = true
            method.invoke(target, *args)
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
    }

    // Decodes an obfuscated string; the result is written to offset[0].
    private fun decryptString(
        key0: String?,
        key1: String?,
        key2: Char,
        key3: Int,
        input: String?,
        offset: Array<Any?>
    ) {
        // input becomes the substitution table and key1 the key; both are required, since the !!
        // on their arrays below throws on null.
        val tableChars: CharArray?
        if (input != null) {
            val step = cursorB + 53
            cursorA = step % 128
            if (step % 2 != 0) {
                tableChars = input.toCharArray()
                val trap = 58 / 0
            } else {
                tableChars = input.toCharArray()
            }
        } else {
            tableChars = null
        }
        val keyChars: CharArray?
        if (key1 != null) {
            cursorA = (cursorB + 123) % 128
            keyChars = key1.toCharArray()
        } else {
            keyChars = null
        }
        // key0 supplies the data characters, and the output has exactly as many characters as
        // key0.
        val dataChars = key0?.toCharArray()
        val state = CipherState()
        val keyLength = keyChars!!.size
        // The loop works on copies so the caller's strings stay unchanged; before it starts, key2
        // is XORed into the key's first char and key3 is added to the table's third char, so the
        // key needs at least one char and the table at least three.
        val keyCopy = CharArray(keyLength)
        val tableLength = tableChars!!.size
        val tableCopy = CharArray(tableLength)
        System.arraycopy(keyChars, 0, keyCopy, 0, keyLength)
        System.arraycopy(tableChars, 0, tableCopy, 0, tableLength)
        keyCopy[0] = (keyCopy[0].code xor key2.code).toChar()
        tableCopy[2] = (tableCopy[2].code + key3).toChar()
        val dataLength = dataChars!!.size
        val result = CharArray(dataLength)
        // CipherState carries the position and the current char between the reflected helpers,
        // which read and update it through the same instance.
        state.position = 0
        while (state.position < dataLength) {
            try {
                // Each helper is looked up in MethodCache by id and resolved only on a miss, so
                // later iterations reuse the cached Method; the resolve arguments and the
                // decodeBytes name must stay paired with that id.
                var indexMethod = MethodCache.find(1350754391)
                if (indexMethod == null) {
                    val packed = ExpandableListView.getPackedPositionForChild(0, 0)
                    val seed = stringKeyB!![2]
                    val negated = (-seed).toByte()
                    indexMethod = MethodCache.resolve(
                        3951 - TextUtils.indexOf("", '0', 0),
                        (packed.compareTo(0L) + 1).toChar(),
                        Color.argb(0, 0, 0, 0) + 42,
                        1742715262,
                        false,
                        decodeBytes((seed + 1).toByte().toInt(), negated.toShort(), (negated - 2).toByte().toShort()),
                        arrayOf<Class<*>>(Any::class.java)
                    )
                }
                // Yields an index into tableCopy computed from the state.
                val tableIndex = (indexMethod as Method).invoke(null, state) as Int

                var keyIndexMethod = MethodCache.find(-310638235)
                if (keyIndexMethod == null) {
                    val seed = (stringKeyB!![2] + 1).toByte()
                    val next = (seed + 1).toByte()
                    keyIndexMethod = MethodCache.resolve(
                        TextUtils.getOffsetAfter("", 0) + 3903,
                        (ViewConfiguration.getTapTimeout() shr 16).toChar(),
                        49 - (ViewConfiguration.getTouchSlop() shr 8),
                        -635350964,
                        false,
                        decodeBytes(seed.toInt(), next.toShort(), next.toShort()),
                        arrayOf<Class<*>>(Any::class.java)
                    )
                }
                // keyIndex is used on both keyCopy and tableCopy below, so it must be in range for
                // both arrays.
                val keyIndex = (keyIndexMethod as Method).invoke(null, state) as Int

                // keyCopy is indexed by position % 4, so once the data reaches four chars the key
                // must have at least four.
                val mixValue = keyCopy[state.position % 4].code * 32718
                val tableValue = tableCopy[tableIndex]
                var mixMethod = MethodCache.find(468741255)
                if (mixMethod == null) {
                    val seed = (stringKeyB!![2] + 1).toByte()
                    val next = (seed + 4).toByte()
                    mixMethod = MethodCache.resolve(
                        3164 - View.MeasureSpec.getSize(0),
                        (25757 - Drawable.resolveOpacity(0, 0)).toChar(),
                        102 - TextUtils.indexOf("", ""),
                        749548974,
                        false,
                        decodeBytes(seed.toInt(), next.toShort(), (next - 3).toByte().toShort()),
                        arrayOf<Class<*>>(Any::class.java, Int::class.java, Int::class.java)
                    )
                }
                (mixMethod as Method).invoke(null, state, mixValue, tableValue.code)

                // The swap helper's result is written into the table at keyIndex, and
                // state.current is copied into the key at the same index, so each later iteration
                // works on the updated key and table.
                val swapValue = keyCopy[keyIndex].code * 32718
                val swapTableValue = tableCopy[tableIndex]
                var swapMethod = MethodCache.find(-894969560)
                if (swapMethod == null) {
                    val uptime = SystemClock.uptimeMillis()
                    val elapsed = SystemClock.elapsedRealtime()
                    val seed = (stringKeyB!![2] + 1).toByte()
                    val negated = (-seed).toByte()
                    swapMethod = MethodCache.resolve(
                        uptime.compareTo(0L) + 3845,
                        (ViewConfiguration.getJumpTapTimeout() shr 16).toChar(),
                        elapsed.compareTo(0L) + 56,
                        -33914879,
                        false,
                        decodeBytes(seed.toInt(), negated.toShort(), (negated - 1).toByte().toShort()),
                        arrayOf<Class<*>>(Int::class.java, Int::class.java)
                    )
                }
                tableCopy[keyIndex] = (swapMethod as Method).invoke(null, swapValue, swapTableValue.code) as Char
                val current = state.current
                keyCopy[keyIndex] = current
                val position = state.position
                // Each output char is state.current XOR the data char, further XORed with the
                // three key constants; XORing each constant again with the same mask restores its
                // value before truncation to Int or Char.
                result[position] = ((current.code xor dataChars[position].code).toLong() xor
                        (keyLong xor 0x5fd43c657c255e6dL) xor
                        (keyInt.toLong() xor 0x5fd43c657c255e6dL).toInt().toLong() xor
                        (keyChar.code.toLong() xor 0x5fd43c657c255e6dL).toInt().toChar().code.toLong()).toInt().toChar()
                state.position = position + 1
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // The result is passed back through offset[0] instead of a return value, and cursorB is
        // advanced from cursorA + 69 modulo 128.
        val decrypted = String(result)
        val endStep = cursorA + 69
        cursorB = endStep % 128
        if (endStep % 2 == 0) {
            val trap = 93 / 0
            offset[0] = decrypted
            return
        }
        offset[0] = decrypted
    }

    // Builds a reflected method name from stringKeyA; the result is written to out[0].
    private fun decodeName(tag: Byte, decrement: Byte, seed: Byte, out: Array<Any?>) {
        // The output length is seed * 2 + 16 bytes and the first byte is 111 - decrement * 3; with
        // all arguments 0 the result has 16 bytes, starts with 111, and reads the table from index
        // 4.
        val length = seed * 2 + 16
        val first = 111 - decrement * 3
        var value = tag * 3 + 4
        val table = stringKeyA
        val bytes = ByteArray(length)
        run fill@{
            var index: Int
            var step: Int
            var pos: Int
            if (table == null) {
                index = value
                step = length
                pos = 0
            } else {
                bytes[0] = first.toByte()
                pos = 1
                if (pos == length) {
                    return@fill
                }
                // With a table, each following byte is the previous byte plus the next table entry
                // minus 2, with entries read in order from tag * 3 + 4.
                step = table[value].toInt()
                index = value
                value = first
            }
            while (true) {
                index++
                value = value + step - 2
                bytes[pos++] = value.toByte()
                if (pos == length) {
                    break
                }
                step = table!![index].toInt()
            }
        }
        // ISO-8859-1 maps each byte to exactly one char, so the string length equals the byte
        // count.
        out[0] = String(bytes, Charsets.ISO_8859_1)
    }

    // Builds a reflected method signature name from stringKeyB.
    private fun decodeBytes(tag: Int, decrement: Short, seed: Short): String {
        // The length is 1 - seed * 2, so seed 0 gives one byte and seed -3 gives seven; a positive
        // seed gives a negative size and the array allocation throws.
        val length = 1 - seed * 2
        var index = tag + 4
        // The first byte is decrement + 103 truncated to a byte; byte k is then byte k - 1 plus
        // table[tag + 4 + k].
        var value = decrement + 103
        val table = stringKeyB
        val bytes = ByteArray(length)
        if (table == null) {
            value = length + value
        }
        var pos = 0
        while (true) {
            val next = pos + 1
            bytes[pos] = value.toByte()
            index++
            if (next == length) {
                return String(bytes, Charsets.ISO_8859_1)
            }
            value += table!![index]
            pos = next
        }
    }

    /**
     * Replaces the table that decodeName reads; because the function is public, calling it after
     * init changes the input of every later decode.
     */
    @JvmStatic
    fun initStringKeyA() {
        stringKeyA = byteArrayOf()
        stringOffsetA = 0x98
    }

    /**
     * Replaces the table that decodeBytes reads, which names the helpers decryptString resolves;
     * MethodCache entries already resolved are not rebuilt.
     */
    @JvmStatic
    fun initStringKeyB() {
        stringKeyB = byteArrayOf()
        stringOffsetB = 0x9c
    }
}
