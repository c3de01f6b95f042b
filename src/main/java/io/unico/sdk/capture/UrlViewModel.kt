/*
 * Loads a URL through a repository on an injected dispatcher and publishes each stage as a
 * UrlState through LiveData. loadUrl first posts Loading. A success is either posted as
 * ResponseReady, with one query parameter appended whose name and value come from
 * decodeStringOuter, or posted as UrlReady with the bare URL. Any other result is posted as
 * Failed. The companion holds shared key state that its init block fills in a fixed order before
 * decoding two strings. The decode routines resolve their helpers reflectively through MethodCache
 * and pass them a mutable state object that the helpers advance.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.media.AudioTrack
import android.net.Uri
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.lang.reflect.Method

/**
 * The dispatcher decides which thread runs the fetch and the decoding; observers are reached only
 * through postValue, so any dispatcher can be used.
 */
class UrlViewModel(
    private val repository: UrlRepository,
    private val dispatcher: CoroutineDispatcher
) : ViewModel() {

    /**
     * Only this class writes states; observers get the read-only result view below.
     */
    private val _result = MutableLiveData<UrlState>()
    val result: LiveData<UrlState> get() = _result

    /**
     * Returns the launched Job so callers can cancel or join the load; it runs in viewModelScope
     * and is cancelled when the ViewModel is cleared.
     */
    fun loadUrl(
        provider: UrlRequest,
        logging: Boolean
    ): Job = viewModelScope.launch(dispatcher) {
        // postValue rather than setValue because this may run off the main thread; if several
        // posts land before the main thread runs, observers may only see the last one.
        _result.postValue(UrlState.Loading)

        // Results are told apart by type; anything that is not Success is cast to Failure in the
        // else branch.
        when (val result = repository.fetchUrl(provider)) {
            is UrlResult.Success -> {
                if (logging) {
                    // Parses the fetched URL and appends one query parameter, keeping any
                    // parameters it already has.
                    val builder = Uri.parse(result.value.url).buildUpon()
                    val keyOut = arrayOfNulls<Any>(1)
                    // The length argument is the scroll delay shifted right by 16, plus 3; for any
                    // delay below 65536 the shift gives 0, so 3 chars are kept.
                    decodeStringOuter("", (ViewConfiguration.getScrollDefaultDelay() shr 16) + 3, keyOut)
                    // The decoded name is read from slot 0 of the out array.
                    val queryKey = (keyOut[0] as String).intern()
                    val valueOut = arrayOfNulls<Any>(1)
                    // Color.red(0) is 0, so the value keeps 4 chars.
                    decodeStringOuter("", 4 - Color.red(0), valueOut)
                    val logUrl = builder
                        .appendQueryParameter(queryKey, (valueOut[0] as String).intern())
                        .build().toString()
                    // This local shadows the Boolean parameter: it is a copy of the success value
                    // with only url replaced.
                    val logging = result.value.copy(url = logUrl)
                    _result.postValue(UrlState.ResponseReady(logging))
                } else {
                    // Without the flag, only the URL string is posted, not the whole value.
                    val message = result.value.url
                    _result.postValue(UrlState.UrlReady(message))
                }
            }
            else -> {
                // Only the failure's error is forwarded to observers.
                _result.postValue(UrlState.Failed((result as UrlResult.Failure).error))
            }
        }
    }

    companion object {

        /**
         * Byte table read by decodeText, set by initDecodeKey.
         */
        private var decodeKey: ByteArray? = null

        private var decodeSeed = 0

        /**
         * XOR mask applied to every value from the first pass of decodeString, set by initKeyMask.
         */
        private var keyMask = 0L

        /**
         * Byte table read by decodeBytes, set by initPairDecodeKey.
         */
        private var pairDecodeKey: ByteArray? = null

        private var pairDecodeSeed = 0

        /**
         * These four chars feed the two mixing steps of decodeStringOuter; the shift keys are
         * XORed with a fixed long and cut to a char, while the round keys go to the helper
         * unchanged.
         */
        private val secondShiftKey = '\u9d99'

        private val secondRoundKey = '\ub3fe'

        private val firstShiftKey = '\uba23'

        private val firstRoundKey = '\u91a6'

        /**
         * Set once in init from decodeString and interned, like the field below.
         */
        private val decodedDefault: String

        private val decodedPermission: String

        /**
         * Order matters: decodeString reads decodeKey and keyMask, so both init calls must run
         * first; this block runs once, when the class is first initialized.
         */
        init {
            initDecodeKey()
            initKeyMask()
            initPairDecodeKey()
            val defaultSeed = 42766 - TextUtils.indexOf("", '0', 0, 0)
            val defaultOut = arrayOfNulls<Any>(1)
            decodeString("", defaultSeed, defaultOut)
            decodedDefault = (defaultOut[0] as String).intern()
            val permissionSeed = 52453 - KeyEvent.keyCodeFromString("")
            val permissionOut = arrayOfNulls<Any>(1)
            decodeString("", permissionSeed, permissionOut)
            decodedPermission = (permissionOut[0] as String).intern()
        }

        @JvmStatic
        fun initKeyMask() {
            keyMask = -1488557876608934320L
        }

        /**
         * Also exposed as a static method; resets decodeKey and decodeSeed together.
         */
        @JvmStatic
        fun initDecodeKey() {
            decodeKey = byteArrayOf()
            decodeSeed = 47
        }

        private fun initPairDecodeKey() {
            pairDecodeKey = byteArrayOf()
            pairDecodeSeed = 159
        }

        // Decodes a string char by char through reflectively resolved helpers, masked with keyMask.
        private fun decodeString(src: String?, seed: Int, out: Array<Any?>) {
            // Two passes share one DecodeState. Neither loop increments index itself, so each pass
            // ends only because the reflective helper advances state.index.
            val decoded = src?.toCharArray()
            val state = DecodeState()
            state.seed = seed
            // A null src fails here through !!.
            val length = decoded!!.size
            val cal1 = LongArray(length)
            state.index = 0
            while (state.index < decoded.size) {
                val index = state.index
                val original = decoded[index]
                val mixed = try {
                    // The cache is tried first; only on a miss is the helper resolved, with its
                    // arguments built from platform calls and decodeText.
                    var method = MethodCache.find(513406987)
                    if (method == null) {
                        val typeIndex = Color.red(0) + 1953
                        val typeChar = TextUtils.indexOf("", "", 0).toChar()
                        val typeLength = Color.blue(0) + 38
                        val b = (-decodeKey!![3]).toByte()
                        val b1 = (b + 1).toByte()
                        method = MethodCache.resolve(
                            typeIndex, typeChar, typeLength, 700752162, false,
                            decodeText(b.toShort(), b1.toInt(), b1.toInt()),
                            arrayOf<Class<*>>(Int::class.java, Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, original.code, state, state) as Long
                } catch (e: Throwable) {
                    // Method.invoke wraps helper exceptions, so the cause is rethrown to surface
                    // the helper's own exception; a throwable with no cause is rethrown as is.
                    throw e.cause ?: e
                }
                // Each helper result is XORed with keyMask combined with a fixed constant and
                // stored at its position.
                cal1[index] = mixed xor (keyMask xor 0x918ac38e54b87c1L)
                try {
                    // This helper gets the state twice and advances index; it has the same cache
                    // key as the one used in the second pass.
                    var method = MethodCache.find(540935024)
                    if (method == null) {
                        val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
                        // The sign of the zoom timeout is added to 1794, so a positive timeout
                        // gives 1795.
                        val typeIndex = (if (zoomTimeout < 0L) -1 else if (zoomTimeout == 0L) 0 else 1) + 1794
                        val typeChar = Color.alpha(0).toChar()
                        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        method = MethodCache.resolve(
                            typeIndex, typeChar,
                            (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 44,
                            392387161, false, "",
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }

            // The second pass keeps the low 16 bits of each stored Long as a char.
            val decodedArray = CharArray(length)
            state.index = 0
            while (state.index < decoded.size) {
                val index = state.index
                decodedArray[index] = cal1[index].toInt().toChar()
                try {
                    // Same cached helper as in the first pass, again advancing index; on a miss it
                    // is resolved with the same id and name arguments.
                    var method = MethodCache.find(540935024)
                    if (method == null) {
                        val typeIndex = (ViewConfiguration.getPressedStateDuration() shr 16) + 1795
                        val maxVolume = AudioTrack.getMaxVolume()
                        method = MethodCache.resolve(
                            typeIndex,
                            (1 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)).toChar(),
                            (ViewConfiguration.getFadingEdgeLength() shr 16) + 44,
                            392387161, false, "",
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The result goes out through slot 0 of out rather than as a return value.
            out[0] = String(decodedArray)
        }

        // Decodes a string two chars at a time over 16 mixing rounds done by reflectively resolved helpers.
        private fun decodeStringOuter(src: String?, seed: Int, out: Array<Any?>) {
            // The source is handled two chars at a time; state.offset is advanced only by the
            // helper called after each pair.
            val source = src?.toCharArray()
            val state = PairDecodeState()
            val decoded = CharArray(source!!.size)
            state.offset = 0
            val pair = CharArray(2)
            val intType = Int::class.java
            while (state.offset < source.size) {
                val start = state.offset
                pair[0] = source[start]
                pair[1] = source[start + 1]
                // sum starts at 58224 and drops by 40503 in each of the 16 rounds, so after round
                // one it is 17721.
                var sum = 58224
                for (round in 0 until 16) {
                    val right = pair[1]
                    val left = pair[0]
                    // Left mix: left plus sum, XORed with left shifted left by 4 plus the derived
                    // shift key. The helper combines this with the right char, left shifted right
                    // by 5 and firstRoundKey.
                    val leftMix = (left.code + sum) xor
                        ((left.code shl 4) + (firstShiftKey.code.toLong() xor 0xd8e192545eece0f0uL.toLong()).toInt().toChar().code)
                    val leftShift = left.code ushr 5
                    val newRight = try {
                        var method = MethodCache.find(32562426)
                        if (method == null) {
                            val typeIndex = Gravity.getAbsoluteGravity(0, 0) + 4818
                            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            val typeChar = (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1).toChar()
                            val typeLength = 36 - (ViewConfiguration.getTouchSlop() shr 8)
                            val b: Byte = 0
                            val b1 = (b + 1).toByte()
                            method = MethodCache.resolve(
                                typeIndex, typeChar, typeLength, 917341651, false,
                                decodeBytes(b, b1.toShort(), (b1 - 1).toByte()),
                                arrayOf<Class<*>>(intType, intType, intType, intType)
                            )
                        }
                        (method as Method).invoke(null, right.code, leftMix, leftShift, firstRoundKey.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The right half is replaced before the left is mixed, so the second step
                    // works from the new right value.
                    pair[1] = newRight
                    val current = pair[0]
                    val rightMix = (newRight.code + sum) xor
                        ((newRight.code shl 4) + (secondShiftKey.code.toLong() xor 0xd8e192545eece0f0uL.toLong()).toInt().toChar().code)
                    val rightShift = newRight.code ushr 5
                    val newLeft = try {
                        // Same cache key as the first step, so once either resolves, both steps
                        // share one helper.
                        var method = MethodCache.find(32562426)
                        if (method == null) {
                            val packedChild = ExpandableListView.getPackedPositionForChild(0, 0)
                            val typeIndex = 4817 - (if (packedChild < 0L) -1 else if (packedChild == 0L) 0 else 1)
                            val typeChar = (ViewConfiguration.getEdgeSlop() shr 16).toChar()
                            val packedGroup = ExpandableListView.getPackedPositionForGroup(0)
                            val typeLength = (if (packedGroup < 0L) -1 else if (packedGroup == 0L) 0 else 1) + 36
                            val b: Byte = 0
                            val b1 = (b + 1).toByte()
                            method = MethodCache.resolve(
                                typeIndex, typeChar, typeLength, 917341651, false,
                                decodeBytes(b, b1.toShort(), (b1 - 1).toByte()),
                                arrayOf<Class<*>>(intType, intType, intType, intType)
                            )
                        }
                        (method as Method).invoke(null, current.code, rightMix, rightShift, secondRoundKey.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The new left completes the round; sum then moves on for the next one.
                    pair[0] = newLeft
                    sum -= 40503
                }
                // Both halves are written at the current offset before the helper advances it.
                val slot = state.offset
                decoded[slot] = pair[0]
                decoded[slot + 1] = pair[1]
                try {
                    var method = MethodCache.find(462203092)
                    if (method == null) {
                        val typeIndex = 4151 - (android.os.Process.myPid() shr 22)
                        val typeChar = Color.red(0).toChar()
                        val typeLength = (ViewConfiguration.getScrollDefaultDelay() shr 16) + 44
                        val b: Byte = 0
                        val b1 = b
                        method = MethodCache.resolve(
                            typeIndex, typeChar, typeLength, 751956477, false,
                            decodeBytes(b, b1.toShort(), b1),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Only the first seed chars are kept, so seed must not exceed the decoded length.
            out[0] = String(decoded, 0, seed)
        }

        // Builds a method name from pairDecodeKey; each byte becomes one char.
        private fun decodeBytes(arg1: Byte, arg2: Short, arg3: Byte): String {
            // The output has arg3*3+1 bytes. The first byte is arg2*3+65, and each later byte is
            // the previous one minus the next key byte, read from index 4-arg1*4 onward. With arg3
            // at 0, as at every call here, size is 1 and one byte is written without reading the
            // key.
            val size = arg3 * 3 + 1
            var v4 = arg2 * 3 + 65
            val key0 = pairDecodeKey
            var v1 = 3 - arg1 * 4
            val buf0 = ByteArray(size) // creating buffer
            var v3 = 0
            // With no key table, the start byte becomes v1 minus size instead.
            if (key0 == null) {
                v4 = v1 + -size
            }
            while (true) {
                val next = v3 + 1
                buf0[v3] = v4.toByte()
                v1++
                if (next == size) {
                    return String(buf0, Charsets.ISO_8859_1)
                }
                v4 += -key0!![v1]
                v3 = next
            }
        }

        // Builds a method name from decodeKey; each byte becomes one char.
        private fun decodeText(arg1: Short, arg2: Int, arg3: Int): String {
            // The buffer holds 1-2*arg2 bytes, so arg2 must be 0 or negative; for example, arg2 of
            // -2 gives 5 bytes with last index 4.
            val v1 = arg2 * 2
            // The first byte is 114 minus twice arg3, and key reads start at index arg1+5, because
            // v4 is bumped before each write.
            var v6 = 114 - arg3 * 2
            val key0 = decodeKey
            var v4 = arg1 + 4
            val buf0 = ByteArray(1 - v1) // creating buffer
            val last = 0 - v1
            var v3 = -1
            // With no key table, the start byte becomes arg1+4 minus that value.
            if (key0 == null) {
                v6 = v4 + -v6
            }
            while (true) {
                v3++
                v4++
                buf0[v3] = v6.toByte()
                if (v3 == last) {
                    return String(buf0, Charsets.ISO_8859_1)
                }
                // Each later byte is the previous one minus the key byte at the advancing index.
                v6 += -key0!![v4]
            }
        }
    }
}
