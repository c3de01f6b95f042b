/*
 * Builds string-keyed maps that describe a document or selfie capture from a caller's camera or
 * listener object, a parameter map and a value string. Every key, and in several builders one
 * value, is produced at run time by decodeShifted or decodeKeyed rather than written as a literal.
 * Each builder repeats one pattern: decode into a one-slot out array, cast and intern the string,
 * pair it with a value, and put the pairs into a new mutable map. Both decoders fetch
 * per-character helpers by reflection through MethodCache, and decodeMethodName builds some helper
 * names from a byte table. Unsynchronized counters in the object are updated by nearly every call
 * and shared by all of them.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method

/**
 * A Kotlin object is a single instance, so the table, keys and counters below are shared by every
 * caller in the process.
 */
object DocumentCameraListener {
    // Byte table read by decodeMethodName; filled by initDecoderTable.
    private var methodNameData: ByteArray? = null
    private var methodNameSeed = 0

    // Keys used by decodeShifted and decodeKeyed; set by initKeys.
    private var shiftKey = 0
    /**
     * Both branches of decodeKeyed combine each helper result with this value, so it must be set
     * by initKeys before the first decode.
     */
    private var xorKey = 0L

    // Running counters touched by the decoders and the map builders.
    private var decodeCounter = 0
    /**
     * Every assignment to these four counters reduces modulo 128, so each stays in 0..127 once the
     * init block has started them at 0 or 1.
     */
    private var decodeCounterNext = 0
    private var flowCounter = 0
    private var flowState = 0

    /**
     * Decoded once when the object is first loaded, then interned.
     */
    private val decodedConstant: String

    /**
     * Order matters here: initKeys must run before decodeKeyed at the end of this block, because
     * decodeKeyed reads xorKey, and initDecoderTable runs first so methodNameData is in place
     * before any helper name is built.
     */
    init {
        initDecoderTable()
        decodeCounter = 0
        decodeCounterNext = 1
        flowCounter = 0
        flowState = 1
        initKeys()
        // The decoders return nothing and write their result into slot 0 of the array they are
        // given, so a one-element array serves as the out parameter.
        val constantHolder = arrayOfNulls<Any>(1)
        decodeKeyed("", TextUtils.indexOf("", '0', 0) + 35898, constantHolder)
        // decodeKeyed fills slot 0 before it returns normally, so the cast finds a String;
        // interning makes equal decoded strings share one instance.
        decodedConstant = (constantHolder[0] as String).intern()
        val tick = flowCounter + 27
        flowState = tick % 128
        if (tick % 2 == 0) {
            throw NullPointerException()
        }
    }

    @JvmStatic
    fun dispatchDocumentMap(args: Array<Any?>, seed: Int, mask: Int, stamp: Int): Any {
        return buildDocumentMap(args)
    }

    /**
     * Decodes [text] by adding [offset] to each char, passing it through a reflected transform,
     * then rotating the result by [rotation] and optionally reversing it. The result goes to out[0].
     */
    private fun decodeShifted(text: String?, offset: Int, length: Int, rotation: Int, reverse: Boolean, out: Array<Any?>) {
        // With null text, source stays null, and the first pass through the loop fails at source!!
        // unless length is 0, in which case the loop finishes at once.
        val source: CharArray? = if (text != null) {
            decodeCounterNext = (decodeCounter + 95) % 128
            text.toCharArray()
        } else {
            null
        }
        // RotationState carries the index, the current char and the rotation between this loop and
        // the reflected helpers; within this method nothing but the helper call below advances
        // state.index, so the loop relies on that call to end.
        val state = RotationState()
        // The output is sized by length, not by the text, so text must hold at least length chars
        // or source!![index] throws ArrayIndexOutOfBoundsException.
        var decoded = CharArray(length)
        state.index = 0
        while (true) {
            val index = state.index
            if (index >= length) {
                // A left rotation by rotation places: for length 5 and rotation 2, "abcde" becomes
                // "cdeab". The first arraycopy moves the leading rotation chars to the end and the
                // second moves the rest to the front; a rotation above length makes arraycopy
                // throw, and 0 or less skips this step.
                if (rotation > 0) {
                    decodeCounterNext = (decodeCounter + 33) % 128
                    state.rotation = rotation
                    val copy = CharArray(length)
                    System.arraycopy(decoded, 0, copy, 0, length)
                    System.arraycopy(copy, 0, decoded, length - state.rotation, state.rotation)
                    System.arraycopy(copy, state.rotation, decoded, 0, length - state.rotation)
                }
                // Reversal runs after rotation, so the two steps do not commute: "abcde" with
                // rotation 2 and reverse gives "cdeab", then "baedc".
                if (reverse) {
                    val reversed = CharArray(length)
                    state.index = 0
                    var tick = decodeCounterNext + 77
                    while (true) {
                        decodeCounter = tick % 128
                        val position = state.index
                        if (position >= length) {
                            break
                        }
                        reversed[position] = decoded[length - position - 1]
                        try {
                            // The cache is checked first and the method is only loaded on a miss,
                            // so later iterations and later calls reuse the same Method.
                            var method: Any? = MethodCache.lookup(-1029501799)
                            if (method == null) {
                                method = MethodCache.load(
                                    View.MeasureSpec.getSize(0) + 5611,
                                    ((ViewConfiguration.getScrollDefaultDelay() shr 16) + 53196).toChar(),
                                    (KeyEvent.getMaxKeyCode() shr 16) + 41, -167881296, false, "",
                                    arrayOf<Class<*>?>(Any::class.java, Any::class.java)
                                )
                            }
                            (method as Method).invoke(null, state, state)
                        } catch (e: Throwable) {
                            // Reflection wraps a helper's exception in InvocationTargetException;
                            // rethrowing the cause lets callers see the helper's own exception,
                            // and the wrapper itself is rethrown when it has no cause.
                            throw e.cause ?: e
                        }
                        tick = decodeCounterNext + 63
                    }
                    decodeCounter = (decodeCounterNext + 75) % 128
                    decoded = reversed
                }
                out[0] = String(decoded)
                return
            }
            state.current = source!![index]
            // Adding offset to the char code and converting back wraps modulo 65536; for example
            // 'A' (65) with offset 3 becomes 'D' (68).
            val shifted = (offset + state.current.code).toChar()
            // This shifted char is only an interim value; it is overwritten at the next store once
            // the reflected transform returns.
            decoded[index] = shifted
            val transformed = try {
                var method: Any? = MethodCache.lookup(-249410985)
                if (method == null) {
                    val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                    val methodId = globalActionKeyTimeout.compareTo(0L) + 3393
                    val methodChar = Color.argb(0, 0, 0, 0).toChar()
                    val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                    val methodLength = zoomControlsTimeout.compareTo(0L) + 45
                    val low: Byte = 0
                    val high = (low + 1).toByte()
                    // The helper's name is not a literal but is built from methodNameData by
                    // decodeMethodName.
                    val methodName = decodeMethodName(low.toInt(), high.toInt(), (high - 1).toByte())
                    method = MethodCache.load(
                        methodId, methodChar, methodLength, -964750466, false, methodName,
                        arrayOf<Class<*>?>(Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    )
                }
                (method as Method).invoke(null, shifted.code, shiftKey) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            decoded[index] = transformed
            // Advances state.index so the next loop pass handles the next position.
            try {
                var method: Any? = MethodCache.lookup(-1029501799)
                if (method == null) {
                    method = MethodCache.load(
                        (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 5611,
                        (53196 - View.MeasureSpec.getMode(0)).toChar(),
                        41 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24), -167881296, false, "",
                        arrayOf<Class<*>?>(Any::class.java, Any::class.java)
                    )
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
    }

    /**
     * Decodes [text] char by char through reflected transforms keyed with [key] and [xorKey].
     * The result goes to out[0].
     */
    private fun decodeKeyed(text: String?, key: Int, out: Array<Any?>) {
        // Only the shared counters change here; the decoded text does not depend on them, but the
        // branch choice further down does.
        var tick = (decodeCounterNext + 123) % 128
        decodeCounter = tick
        val source: CharArray? = if (text != null) {
            tick += 105
            decodeCounterNext = tick % 128
            text.toCharArray()
        } else {
            null
        }
        // ErrorBio carries the key and the running index; the reflected helpers receive it and are
        // relied on to move state.index forward.
        val state = ErrorBio()
        state.key = key
        // Unlike decodeShifted, the length here comes from the text itself, so null text fails at
        // once with a NullPointerException.
        val length = source!!.size
        // Two passes are made: the first fills one long per char, the second turns each long into
        // a char and writes the string.
        val values = LongArray(length)
        state.index = 0
        while (true) {
            val index = state.index
            if (index >= source.size) {
                val decoded = CharArray(length)
                state.index = 0
                while (true) {
                    val position = state.index
                    if (position >= source.size) {
                        // out[0] is written only after every position is converted, so a thrown
                        // helper exception leaves out[0] unset.
                        out[0] = String(decoded)
                        return
                    }
                    // Only the low 16 bits survive the conversion: 65601 (0x10041) becomes the Int
                    // 65601 and then the char 'A' (65).
                    decoded[position] = values[position].toInt().toChar()
                    try {
                        var method: Any? = MethodCache.lookup(540935024)
                        if (method == null) {
                            method = MethodCache.load(
                                1795 - Color.green(0), View.resolveSize(0, 0).toChar(),
                                (KeyEvent.getMaxKeyCode() shr 16) + 44, 392387161, false, "",
                                arrayOf<Class<*>?>(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }
            // The branch is picked from decodeCounter + 37: with decodeCounter at 26 the step is
            // 63, odd, so the xor branch runs; at 27 the step is 64, even, so the multiply branch
            // runs. Within this loop only decodeCounterNext is reassigned.
            val step = decodeCounter + 37
            decodeCounterNext = step % 128
            val parity = step % 2
            val intType = Int::class.javaPrimitiveType
            if (parity == 0) {
                val current = source[index]
                val mixed = try {
                    // Both branches call the same helper with the char code and state; they differ
                    // only in how its long result is combined with xorKey.
                    var method: Any? = MethodCache.lookup(513406987)
                    if (method == null) {
                        val complexToFloat = TypedValue.complexToFloat(0)
                        val methodId = (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 1953
                        val methodChar = View.getDefaultSize(0, 0).toChar()
                        val methodLength = 37 - TextUtils.indexOf("", '0', 0, 0)
                        val low: Byte = 0
                        val high: Byte = low
                        method = MethodCache.load(
                            methodId, methodChar, methodLength, 700752162, false,
                            decodeMethodName(low.toInt(), high.toInt(), high),
                            arrayOf<Class<*>?>(intType, Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, current.code, state, state) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The product wraps in 64 bits without error; only its low 16 bits matter after
                // the second pass.
                values[index] = xorKey * 655463106147485633L * mixed
                // This helper call advances state.index; without it the first pass would repeat
                // the same position.
                try {
                    var method: Any? = MethodCache.lookup(540935024)
                    if (method == null) {
                        method = MethodCache.load(
                            1794 - TextUtils.indexOf("", '0', 0),
                            (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar(),
                            44 - (ViewConfiguration.getKeyRepeatTimeout() shr 16), 392387161, false, "",
                            arrayOf<Class<*>?>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            } else {
                val current = source[index]
                val mixed = try {
                    var method: Any? = MethodCache.lookup(513406987)
                    if (method == null) {
                        val methodId = 1953 - Color.green(0)
                        val methodChar = View.MeasureSpec.getSize(0).toChar()
                        val methodLength = 38 - Color.blue(0)
                        val low: Byte = 0
                        val high: Byte = low
                        method = MethodCache.load(
                            methodId, methodChar, methodLength, 700752162, false,
                            decodeMethodName(low.toInt(), high.toInt(), high),
                            arrayOf<Class<*>?>(intType, Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, current.code, state, state) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The xor branch folds the helper result with xorKey and a fixed mask instead of
                // multiplying.
                values[index] = mixed xor (xorKey xor 0x918ac38e54b87c1L)
                try {
                    var method: Any? = MethodCache.lookup(540935024)
                    if (method == null) {
                        val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                        method = MethodCache.load(
                            currentThreadTimeMillis.compareTo(-1L) + 1794,
                            View.MeasureSpec.getMode(0).toChar(), 43 - TextUtils.lastIndexOf("", '0', 0, 0),
                            392387161, false, "", arrayOf<Class<*>?>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
        }
    }

    /**
     * Returns four top-level entries: a decoded key to map, a decoded name to a nested map, a
     * decoded name to a decoded constant, and a decoded key to value.
     */
    @JvmStatic
    fun buildDocumentCameraMap(
        camera: UnicoCheckCameraImplprepareDocumentCamera3,
        map: Map<String, Any>,
        value: String
    ): Map<String, Any?> {
        // The counter updates here and at the end do not feed into the returned map.
        flowCounter = (flowState + 33) % 128
        val paramsKey = arrayOfNulls<Any>(1)
        decodeShifted(
            "", 271 - View.resolveSizeAndState(0, 0, 0), (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 4,
            -TextUtils.lastIndexOf("", '0', 0, 0), false, paramsKey
        )
        val paramsPair = (paramsKey[0] as String).intern() to map
        val nestedKey = arrayOfNulls<Any>(1)
        decodeKeyed("", 34123 - (ViewConfiguration.getDoubleTapTimeout() shr 16), nestedKey)
        val nestedName = (nestedKey[0] as String).intern()
        val payloadKey = arrayOfNulls<Any>(1)
        decodeShifted(
            "", (ViewConfiguration.getWindowTouchSlop() shr 8) + 267, Color.blue(0) + 5,
            -TextUtils.lastIndexOf("", '0'), true, payloadKey
        )
        // The nested map starts with the payload entry, then adds camera.extraFields() and then
        // camera.additionalFields(); Map plus Map yields a new map in which a later key replaces
        // an earlier one, so an extra field with the payload's key overrides it.
        val nestedPair = nestedName to
            (mutableMapOf<String, Any?>((payloadKey[0] as String).intern() to camera.payload()) +
                camera.extraFields() + camera.additionalFields())
        val constantKey = arrayOfNulls<Any>(1)
        decodeKeyed("", 48353 - TextUtils.indexOf("", ""), constantKey)
        val constantName = (constantKey[0] as String).intern()
        val constantValue = arrayOfNulls<Any>(1)
        decodeKeyed("", 35897 - (ViewConfiguration.getKeyRepeatTimeout() shr 16), constantValue)
        val constantPair = constantName to (constantValue[0] as String).intern()
        val valueKey = arrayOfNulls<Any>(1)
        decodeShifted(
            "", 273 - View.MeasureSpec.makeMeasureSpec(0, 0), (ViewConfiguration.getPressedStateDuration() shr 16) + 3,
            (ViewConfiguration.getEdgeSlop() shr 16) + 2, true, valueKey
        )
        // If two decoded keys are equal, mutableMapOf keeps the later pair, so the result can hold
        // fewer than four entries.
        val result = mutableMapOf<String, Any?>(
            paramsPair, nestedPair, constantPair, (valueKey[0] as String).intern() to value
        )
        flowState = (flowCounter + 1) % 128
        return result
    }

    /**
     * Has the same four-entry shape as buildDocumentCameraMap, but the nested map holds only the
     * camera payload.
     */
    @JvmStatic
    fun buildCameraMap(
        camera: UnicoCheckCameraImplprepareCamera1,
        map: Map<String, Any>,
        value: String
    ): Map<String, Any?> {
        flowState = (flowCounter + 17) % 128
        val paramsKey = arrayOfNulls<Any>(1)
        decodeShifted(
            "", (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 271, 4 - (KeyEvent.getMaxKeyCode() shr 16),
            TextUtils.getCapsMode("", 0, 0) + 1, false, paramsKey
        )
        val paramsPair = (paramsKey[0] as String).intern() to map
        val nestedKey = arrayOfNulls<Any>(1)
        decodeKeyed("", ExpandableListView.getPackedPositionType(0L) + 34123, nestedKey)
        val nestedName = (nestedKey[0] as String).intern()
        val payloadKey = arrayOfNulls<Any>(1)
        decodeShifted(
            "", TextUtils.indexOf("", '0') + 268, 5 - ExpandableListView.getPackedPositionForGroup(0).compareTo(0L),
            1 - ExpandableListView.getPackedPositionType(0L), true, payloadKey
        )
        val nestedPair = nestedName to
            mutableMapOf<String, Any?>((payloadKey[0] as String).intern() to camera.payload())
        val constantKey = arrayOfNulls<Any>(1)
        decodeKeyed("", 48353 - (ViewConfiguration.getScrollBarFadeDuration() shr 16), constantKey)
        val constantName = (constantKey[0] as String).intern()
        val constantValue = arrayOfNulls<Any>(1)
        decodeKeyed("", KeyEvent.normalizeMetaState(0) + 35897, constantValue)
        val constantPair = constantName to (constantValue[0] as String).intern()
        val valueKey = arrayOfNulls<Any>(1)
        decodeShifted(
            "", 273 - View.MeasureSpec.makeMeasureSpec(0, 0), android.os.Process.getGidForName("") + 4,
            TextUtils.indexOf("", '0') + 3, true, valueKey
        )
        val result = mutableMapOf<String, Any?>(
            paramsPair, nestedPair, constantPair, (valueKey[0] as String).intern() to value
        )
        flowState = (flowCounter + 43) % 128
        return result
    }

    /**
     * Builds a flat map of three entries (payload, value and map) with no nested map and no
     * constant entry.
     */
    @JvmStatic
    fun buildFlatCameraMap(
        camera: UnicoCheckCameraImplprepareCamera1,
        map: Map<String, Any>,
        value: String
    ): Map<String, Any?> {
        flowCounter = (flowState + 25) % 128
        val payloadKey = arrayOfNulls<Any>(1)
        decodeShifted(
            "", 266 - ImageFormat.getBitsPerPixel(0), KeyEvent.keyCodeFromString("") + 5,
            1 - View.getDefaultSize(0, 0), true, payloadKey
        )
        val payloadPair = (payloadKey[0] as String).intern() to camera.payload()
        val valueKey = arrayOfNulls<Any>(1)
        decodeKeyed("", View.resolveSize(0, 0) + 52147, valueKey)
        val valuePair = (valueKey[0] as String).intern() to value
        val paramsKey = arrayOfNulls<Any>(1)
        decodeShifted(
            "", SystemClock.currentThreadTimeMillis().compareTo(-1L) + 270, (ViewConfiguration.getEdgeSlop() shr 16) + 4,
            1 - (ViewConfiguration.getLongPressTimeout() shr 16), false, paramsKey
        )
        val result = mutableMapOf<String, Any?>(payloadPair, valuePair, (paramsKey[0] as String).intern() to map)
        flowCounter = (flowState + 51) % 128
        return result
    }

    /**
     * Builds a flat map of five entries: the listener's leading, following and payload values,
     * plus value and map under decoded keys.
     */
    @JvmStatic
    fun buildSelfieCameraMap(
        listener: SelfieCameraListener,
        map: Map<String, Any>,
        value: String
    ): Map<String, Any?> {
        flowCounter = (flowState + 107) % 128
        val leadingKey = arrayOfNulls<Any>(1)
        decodeShifted(
            "", View.resolveSizeAndState(0, 0, 0) + 262, (ViewConfiguration.getFadingEdgeLength() shr 16) + 8,
            5 - Drawable.resolveOpacity(0, 0), false, leadingKey
        )
        val leadingPair = (leadingKey[0] as String).intern() to listener.leadingValue()
        val followingKey = arrayOfNulls<Any>(1)
        decodeKeyed("", 58319 - AndroidCharacter.getMirror('0').code, followingKey)
        val followingPair = (followingKey[0] as String).intern() to listener.followingValue()
        val valueKey = arrayOfNulls<Any>(1)
        decodeKeyed("", TextUtils.getOffsetAfter("", 0) + 52147, valueKey)
        val valuePair = (valueKey[0] as String).intern() to value
        val payloadKey = arrayOfNulls<Any>(1)
        decodeShifted(
            "", (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 267, 5 - View.getDefaultSize(0, 0),
            1 - TypedValue.complexToFloat(0).let { if (it > 0.0f) 1 else if (it == 0.0f) 0 else -1 },
            true, payloadKey
        )
        val payloadPair = (payloadKey[0] as String).intern() to listener.payload()
        val paramsKey = arrayOfNulls<Any>(1)
        decodeShifted(
            "", 271 - Color.red(0),
            4 - TypedValue.complexToFraction(0, 0.0f, 0.0f).let { if (it > 0.0f) 1 else if (it == 0.0f) 0 else -1 },
            1 - (ViewConfiguration.getEdgeSlop() shr 16), false, paramsKey
        )
        val result = mutableMapOf<String, Any?>(
            leadingPair, followingPair, valuePair, payloadPair, (paramsKey[0] as String).intern() to map
        )
        val tick = flowState + 123
        flowCounter = tick % 128
        if (tick % 2 != 0) {
            @Suppress("DIVISION_BY_ZERO", "UNUSED_VARIABLE")
            val quotient = 32 / 0
        }
        return result
    }

    /**
     * args must hold the camera, map and string at positions 0 to 2; a shorter array or a wrong
     * type throws before any decoding starts.
     */
    private fun buildDocumentMap(args: Array<Any?>): Any {
        val camera = args[0] as UnicoCheckCameraImplprepareDocumentCamera3
        val map = args[1] as Map<*, *>
        val value = args[2] as String
        flowCounter = (flowState + 31) % 128
        val paramsKey = arrayOfNulls<Any>(1)
        decodeShifted(
            "", (ViewConfiguration.getTapTimeout() shr 16) + 271, Drawable.resolveOpacity(0, 0) + 4,
            View.MeasureSpec.makeMeasureSpec(0, 0) + 1, false, paramsKey
        )
        val paramsPair = (paramsKey[0] as String).intern() to map
        val nestedKey = arrayOfNulls<Any>(1)
        decodeKeyed("", MotionEvent.axisFromString("") + 34124, nestedKey)
        val nestedName = (nestedKey[0] as String).intern()
        val payloadKey = arrayOfNulls<Any>(1)
        decodeShifted(
            "", ExpandableListView.getPackedPositionForGroup(0).compareTo(0L) + 267,
            (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 5,
            ((android.os.Process.getThreadPriority(0) + 20) shr 6) + 1, true, payloadKey
        )
        // As in buildCameraMap, only the camera payload goes into the nested map.
        val nestedPair = nestedName to
            mutableMapOf<String, Any?>((payloadKey[0] as String).intern() to camera.payload())
        val constantKey = arrayOfNulls<Any>(1)
        decodeKeyed("", 48353 - KeyEvent.normalizeMetaState(0), constantKey)
        val constantName = (constantKey[0] as String).intern()
        val constantValue = arrayOfNulls<Any>(1)
        // The key for this constant comes from decodeKeyed with a platform-dependent argument, as
        // do the other keys in this method.
        decodeKeyed("", SystemClock.currentThreadTimeMillis().compareTo(-1L) + 35896, constantValue)
        val constantPair = constantName to (constantValue[0] as String).intern()
        val valueKey = arrayOfNulls<Any>(1)
        decodeShifted(
            "", 273 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
            3 - (ViewConfiguration.getLongPressTimeout() shr 16),
            3 - AudioTrack.getMaxVolume().let { if (it > 0.0f) 1 else if (it == 0.0f) 0 else -1 },
            true, valueKey
        )
        val result = mutableMapOf<String, Any?>(
            paramsPair, nestedPair, constantPair, (valueKey[0] as String).intern() to value
        )
        val tick = flowState + 123
        flowCounter = tick % 128
        if (tick % 2 != 0) {
            @Suppress("DIVISION_BY_ZERO", "UNUSED_VARIABLE")
            val quotient = 68 / 0
        }
        return result
    }

    /**
     * Unlike buildSelfieCameraMap, the listener's leading, following and payload values, together
     * with extra, go into a nested map rather than the top level.
     */
    @JvmStatic
    fun buildSelfieCaptureMap(
        listener: SelfieCameraListener,
        map: Map<String, Any>,
        value: String,
        extra: String
    ): Map<String, Any?> {
        flowCounter = (flowState + 37) % 128
        val paramsKey = arrayOfNulls<Any>(1)
        decodeShifted(
            "", (android.os.Process.myPid() shr 22) + 271, (android.os.Process.myTid() shr 22) + 4,
            1 - (KeyEvent.getMaxKeyCode() shr 16), false, paramsKey
        )
        val paramsPair = (paramsKey[0] as String).intern() to map
        val nestedKey = arrayOfNulls<Any>(1)
        decodeKeyed("", 34123 - (ViewConfiguration.getFadingEdgeLength() shr 16), nestedKey)
        val nestedName = (nestedKey[0] as String).intern()
        val leadingKey = arrayOfNulls<Any>(1)
        decodeShifted(
            "", Drawable.resolveOpacity(0, 0) + 262, 7 - TextUtils.lastIndexOf("", '0'),
            5 - (ViewConfiguration.getKeyRepeatDelay() shr 16), false, leadingKey
        )
        val leadingPair = (leadingKey[0] as String).intern() to listener.leadingValue()
        val followingKey = arrayOfNulls<Any>(1)
        decodeKeyed("", 58270 - TextUtils.indexOf("", '0', 0), followingKey)
        val followingPair = (followingKey[0] as String).intern() to listener.followingValue()
        val payloadKey = arrayOfNulls<Any>(1)
        decodeShifted(
            "", 268 - android.os.Process.getElapsedCpuTime().compareTo(0L), 4 - TextUtils.lastIndexOf("", '0', 0),
            -TextUtils.indexOf("", '0', 0), true, payloadKey
        )
        val payloadPair = (payloadKey[0] as String).intern() to listener.payload()
        val extraKey = arrayOfNulls<Any>(1)
        decodeKeyed("", SystemClock.currentThreadTimeMillis().compareTo(-1L) + 58026, extraKey)
        // Four pairs are decoded before this point and then grouped under nestedName; the
        // top-level map gets the params, nested, constant and value entries.
        val nestedPair = nestedName to mutableMapOf<String, Any?>(
            leadingPair, followingPair, payloadPair, (extraKey[0] as String).intern() to extra
        )
        val constantKey = arrayOfNulls<Any>(1)
        decodeKeyed("", KeyEvent.keyCodeFromString("") + 48353, constantKey)
        val constantName = (constantKey[0] as String).intern()
        val constantValue = arrayOfNulls<Any>(1)
        decodeKeyed("", 35898 - android.os.Process.getElapsedCpuTime().compareTo(0L), constantValue)
        val constantPair = constantName to (constantValue[0] as String).intern()
        val valueKey = arrayOfNulls<Any>(1)
        decodeShifted(
            "", 273 - Gravity.getAbsoluteGravity(0, 0), 3 - (android.os.Process.myPid() shr 22),
            TextUtils.getTrimmedLength("") + 2, true, valueKey
        )
        val result = mutableMapOf<String, Any?>(
            paramsPair, nestedPair, constantPair, (valueKey[0] as String).intern() to value
        )
        val tick = flowCounter + 113
        flowState = tick % 128
        if (tick % 2 == 0) {
            throw NullPointerException()
        }
        return result
    }

    /**
     * Packs the three arguments in the order buildDocumentMap reads them, then casts its Any
     * result back to a map.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun buildDocumentMapViaDispatch(
        camera: UnicoCheckCameraImplprepareDocumentCamera3,
        map: Map<String, Any>,
        value: String
    ): Map<String, Any?> {
        return dispatchDocumentMap(
            arrayOf(camera, map, value), -1170402943, 1170402943,
            System.currentTimeMillis().toInt()
        ) as Map<String, Any?>
    }

    /**
     * Has the same four-entry shape as buildCameraMap, with the nested payload taken from the
     * listener.
     */
    @JvmStatic
    fun buildSelfieSessionMap(
        listener: SelfieCameraListener,
        map: Map<String, Any>,
        value: String
    ): Map<String, Any?> {
        flowCounter = (flowState + 117) % 128
        val paramsKey = arrayOfNulls<Any>(1)
        decodeShifted(
            "", TextUtils.lastIndexOf("", '0', 0, 0) + 272, 4 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
            TypedValue.complexToFraction(0, 0.0f, 0.0f).let { if (it > 0.0f) 1 else if (it == 0.0f) 0 else -1 } + 1,
            false, paramsKey
        )
        val paramsPair = (paramsKey[0] as String).intern() to map
        val nestedKey = arrayOfNulls<Any>(1)
        decodeKeyed("", View.resolveSizeAndState(0, 0, 0) + 34123, nestedKey)
        val nestedName = (nestedKey[0] as String).intern()
        val payloadKey = arrayOfNulls<Any>(1)
        decodeShifted(
            "", KeyEvent.normalizeMetaState(0) + 267, 5 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
            -TextUtils.lastIndexOf("", '0', 0, 0), true, payloadKey
        )
        // The nested map holds just the listener payload under a decoded key.
        val nestedPair = nestedName to
            mutableMapOf<String, Any?>((payloadKey[0] as String).intern() to listener.payload())
        val constantKey = arrayOfNulls<Any>(1)
        decodeKeyed(
            "",
            48354 - ViewConfiguration.getScrollFriction().let { if (it > 0.0f) 1 else if (it == 0.0f) 0 else -1 },
            constantKey
        )
        val constantName = (constantKey[0] as String).intern()
        val constantValue = arrayOfNulls<Any>(1)
        decodeKeyed("", 35897 - TextUtils.getOffsetAfter("", 0), constantValue)
        val constantPair = constantName to (constantValue[0] as String).intern()
        val valueKey = arrayOfNulls<Any>(1)
        decodeShifted(
            "", 273 - (ViewConfiguration.getTouchSlop() shr 8), 3 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
            1 - KeyEvent.getModifierMetaStateMask().toByte(), true, valueKey
        )
        val result = mutableMapOf<String, Any?>(
            paramsPair, nestedPair, constantPair, (valueKey[0] as String).intern() to value
        )
        flowState = (flowCounter + 123) % 128
        return result
    }

    /**
     * Must run before any call to decodeShifted or decodeKeyed; the init block calls it, and
     * calling it again just sets the same two values.
     */
    @JvmStatic
    fun initKeys() {
        shiftKey = -1739470362
        xorKey = 3652519425786018226L
    }

    /** Builds a method name from [methodNameData]; each byte becomes the char with the same unsigned value. */
    private fun decodeMethodName(first: Int, second: Int, half: Byte): String {
        val data = methodNameData
        // The output has last + 1 bytes, so half 0 yields one char and half 1 yields three.
        val last = half * 2
        // The table is read from index first * 4 + 4, and the first output byte is second * 7 +
        // 114; the table needs at least first * 4 + 4 + last bytes.
        var position = first * 4 + 4
        var value = second * 7 + 114
        val bytes = ByteArray(last + 1)
        var index = -1
        // With no table, the start value becomes last plus the start position; only last 0 returns
        // without reading data, because any further step dereferences it.
        if (data == null) {
            val start = position
            position++
            value = last + start
        }
        // Each step stores the running value as a byte and then adds the next table byte as a
        // delta: starting at 100 with deltas 3 and -5, the bytes are 100, 103 and 98.
        while (true) {
            index++
            bytes[index] = value.toByte()
            if (index == last) {
                // Masking with 0xff maps signed bytes to 0..255, so byte -1 becomes char 255
                // rather than 65535.
                return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
            }
            val delta = data!![position]
            position++
            value += delta
        }
    }

    @JvmStatic
    fun initDecoderTable() {
        methodNameData = byteArrayOf()
        methodNameSeed = 67
    }
}
