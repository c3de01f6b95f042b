/*
 * Builds a per-instance label from decoded strings, registers an event with willNotDraw, and uses
 * that label to lazily resolve two collaborators that turn a setPreferKeepClearRects into strings.
 * onErrorAcessoBio joins the pieces: it gets a JSON string from the allValues collaborator, reads
 * four fields under decoded keys and wraps them in an isPreferKeepClear. Every string the class
 * needs is produced at run time by decodeString, decodeStringXor or decodeMessage. Those decoders
 * call helper methods that onSystemChangedTypeCameraTimeoutFaceInference looks up by integer id,
 * and they share mod-128 counters kept in the companion objects. Companion init must set the key
 * fields before any decoding, and the constructor must set label before either lazy value is first
 * read.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method
import org.json.JSONObject
import kotlin.NotImplementedError

/**
 * The onboarding flag picks which decoder and which event wrapper the constructor uses. The
 * no-argument Java constructor produced by JvmOverloads passes false.
 */
class setWindowInsetsAnimationCallback @JvmOverloads constructor(onboarding: Boolean = false) {

    /**
     * Resolved on first read by BoundsInitializer. It looks up a getHandwritingBoundsOffsetBottom
     * keyed by this instance's label, and that first read throws NotImplementedError when the
     * lookup returns null.
     */
    private val bounds: Lazy<getHandwritingBoundsOffsetBottom> = lazy(BoundsInitializer(this))
    /**
     * The lookup is keyed by the label that the companion returns for this instance. Because lazy
     * defers it to first read, init has already assigned label by then. The call's result is cast,
     * so a null or wrongly typed result fails at that cast.
     */
    private val allValues: Lazy<getHandwritingBoundsOffsetLeft> = lazy {
        willNotDraw.AcessoBioListener(
            arrayOf<Any?>(getHandwritingBoundsOffsetLeft::class, onSystemClosedCameraTimeoutSession(this)),
            -608924183, 608924183, System.currentTimeMillis().toInt()
        ) as getHandwritingBoundsOffsetLeft
    }
    /**
     * Assigned once in init, in either branch. The companion's onErrorAcessoBio reads it back, and
     * it becomes the lookup key for both lazy collaborators.
     */
    private var label = ""

    /**
     * Both branches decode a label and an event name in the same order, then hand one wrapped
     * event to willNotDraw. They differ only in the decoder, the seed source and the wrapper type.
     */
    init {
        if (onboarding) {
            val out = arrayOfNulls<Any>(1)
            // The seed is derived from a platform ViewConfiguration value shifted and offset by
            // one. decodeString writes its result into out[0].
            decodeString("", (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 1, out)
            // intern() makes equal decoded strings share one instance across constructions.
            label = (out[0] as String).intern()
            val out1 = arrayOfNulls<Any>(1)
            decodeString("", (ViewConfiguration.getWindowTouchSlop() shr 8) + 1, out1)
            val event = (out1[0] as String).intern()
            // The onboarding path wraps the event in dispatchWindowInsetsAnimationProgress. The
            // other path uses dispatchWindowInsetsAnimationPrepare.
            willNotDraw.onSystemChangedTypeCameraTimeoutFaceInference(listOf(dispatchWindowInsetsAnimationProgress(event)))
        } else {
            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
            val out = arrayOfNulls<Any>(1)
            // compareTo yields -1, 0 or 1, so the seed passed here is 2, 1 or 0. Color.green(0)
            // supplies the mask char.
            decodeStringXor("", "", 1 - zoomControlsTimeout.compareTo(0L), Color.green(0).toChar(), "", out)
            label = (out[0] as String).intern()
            val length = PointF.length(0.0f, 0.0f)
            val out1 = arrayOfNulls<Any>(1)
            // The three-way sign of the point's length is passed as the seed, so the value is -1,
            // 0 or 1.
            decodeStringXor(
                "", "",
                if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1,
                View.getDefaultSize(0, 0).toChar(), "", out1
            )
            val event = (out1[0] as String).intern()
            willNotDraw.onSystemChangedTypeCameraTimeoutFaceInference(listOf(dispatchWindowInsetsAnimationPrepare(event)))
        }
    }

    /**
     * Turns p0 into an isPreferKeepClear by parsing the string that the allValues collaborator
     * returns for it.
     */
    fun onErrorAcessoBio(p0: setPreferKeepClearRects): isPreferKeepClear {
        // Right after companion init, stateA is 0 and stateB is 79, so this sets stateA to (79 +
        // 69) % 128 = 20.
        stateA = (stateB + 69) % 128
        var json = onUserClosedCameraManually(p0)
        // When the collaborator returns null, the next step's parity decides the outcome. From the
        // state above, step = 20 + 63 = 83, which sets stateB to 83. Because 83 is odd, no
        // exception is thrown and parsing continues on an empty string.
        if (json == null) {
            val step = stateA + 63
            stateB = step % 128
            if (step % 2 == 0) {
                throw NullPointerException()
            }
            json = ""
        }
        // JSONObject throws JSONException when the text is not a valid JSON object, and this
        // method does not catch it.
        val jsonObject = JSONObject(json)
        val out = arrayOfNulls<Any>(1)
        decodeString("", 1 - (KeyEvent.getMaxKeyCode() shr 16), out)
        // optString returns an empty string for a missing key rather than throwing, so absent
        // fields simply become empty arguments.
        val first = jsonObject.optString((out[0] as String).intern())
        val out1 = arrayOfNulls<Any>(1)
        decodeString("", -android.os.Process.getGidForName(""), out1)
        val second = jsonObject.optString((out1[0] as String).intern())
        val out2 = arrayOfNulls<Any>(1)
        decodeString("", 1 - View.MeasureSpec.getSize(0), out2)
        val third = jsonObject.optString((out2[0] as String).intern())
        val out3 = arrayOfNulls<Any>(1)
        decodeString("", 1 - ((android.os.Process.getThreadPriority(0) + 20) shr 6), out3)
        val fourth = jsonObject.optString((out3[0] as String).intern())
        // The four values are passed in the same order their keys were decoded.
        return isPreferKeepClear(first, second, third, fourth)
    }

    /**
     * Reading bounds.value runs BoundsInitializer on the first call only; later calls return the
     * stored object.
     */
    private fun boundsValue(): getHandwritingBoundsOffsetBottom {
        stateA = (stateB + 61) % 128
        val value = bounds.value
        // Whether this throws depends only on the parity of stateB left by earlier calls. With
        // stateB 79, step is 146, which is even, so the value is returned.
        val step = stateB + 67
        stateA = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        return value
    }

    /**
     * Delegates to the bounds collaborator. The counter steps around the call do not change the
     * returned string.
     */
    fun onSystemChangedTypeCameraTimeoutFaceInference(p0: setPreferKeepClearRects): String? {
        stateA = (stateB + 125) % 128
        val result = boundsValue().onSystemChangedTypeCameraTimeoutFaceInference(p0)
        // Throws when stateB is even. For example, stateB 79 gives step 132, so no throw.
        val step = stateB + 53
        stateA = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        return result
    }

    /**
     * The odd-step branch reads allValues.value before throwing, so the lazy object can still be
     * created even when this call fails.
     */
    private fun boundsLeftValue(): getHandwritingBoundsOffsetLeft {
        // With stateB 79, step is 116, which is even, so the stored collaborator is returned.
        val step = stateB + 37
        stateA = step % 128
        if (step % 2 != 0) {
            val value = allValues.value
            throw NullPointerException()
        }
        return allValues.value
    }

    /**
     * Supplies the raw JSON text that onErrorAcessoBio parses. A null result is passed straight
     * through to it.
     */
    fun onUserClosedCameraManually(p0: setPreferKeepClearRects): String? {
        // stateB is rewritten from stateA before the delegate call, so the parity test below
        // depends on stateA at entry.
        stateB = (stateA + 93) % 128
        val result = boundsLeftValue().AcessoBioListener(p0)
        val step = stateB + 13
        stateA = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        return result
    }

    /**
     * Used as the lazy initializer for bounds. It keeps the owning instance so the key is read
     * from that instance's label.
     */
    private class BoundsInitializer(private val owner: setWindowInsetsAnimationCallback) : () -> getHandwritingBoundsOffsetBottom {

        /**
         * Touches only invokeStateA and invokeStateB, which live in this nested companion and are
         * separate from the outer stateA and stateB.
         */
        override fun invoke(): getHandwritingBoundsOffsetBottom {
            // From the initial values (invokeStateA 0, invokeStateB 1), this sets invokeStateB to
            // 83. After the lookup returns, invokeStateA becomes (83 + 89) % 128 = 44.
            invokeStateB = (invokeStateA + 83) % 128
            val bottom = onSystemClosedCameraTimeoutSession()
            invokeStateA = (invokeStateB + 89) % 128
            return bottom
        }

        fun onSystemClosedCameraTimeoutSession(): getHandwritingBoundsOffsetBottom {
            // Returns the owner's label, which is the same key that allValues uses.
            val key = setWindowInsetsAnimationCallback.onSystemClosedCameraTimeoutSession(
                arrayOf<Any?>(owner), 297751484, -297751484, System.currentTimeMillis().toInt()
            ) as String
            val found = willNotDraw.AcessoBioListener(
                arrayOf<Any?>(getHandwritingBoundsOffsetBottom::class, key),
                -608924183, 608924183, System.currentTimeMillis().toInt()
            )
            // A non-null result is cast and returned, with two parity checks in between. With
            // invokeStateB 83, the steps are 148 and 86, both even, so neither check throws.
            if (found != null) {
                var base = invokeStateB
                val step = base + 65
                invokeStateA = step % 128
                if (step % 2 != 0) {
                    throw NullPointerException()
                }
                val bottom = found as getHandwritingBoundsOffsetBottom
                base += 3
                invokeStateA = base % 128
                if (base % 2 != 0) {
                    throw NullPointerException()
                }
                return bottom
            }
            // Reached only when the lookup returned null. The error text is the class's simple
            // name followed by a decoded suffix.
            val builder = StringBuilder().append(getHandwritingBoundsOffsetBottom::class.simpleName)
            val out = arrayOfNulls<Any>(1)
            decodeMessage(
                "",
                240 - KeyEvent.normalizeMetaState(0),
                28 - (android.os.Process.myPid() shr 22),
                4 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                false, out
            )
            builder.append(out[0] as String)
            throw NotImplementedError(builder.toString())
        }

        /**
         * counterA and counterB drive decodeMessage, invokeStateA and invokeStateB drive invoke,
         * and charKey is the second argument given to the per-character helper in decodeMessage.
         */
        companion object {
            private var keyBytes: ByteArray? = null
            private var keySeed = 0
            private var counterA = 0
            private var counterB = 0
            private var invokeStateA = 0
            private var invokeStateB = 0
            private var charKey = 0

            /**
             * keyBytes must be set before decodeName runs, because decodeName reads it whenever it
             * produces more than one byte.
             */
            init {
                initKeyBytes()
                counterA = 0
                counterB = 1
                invokeStateA = 0
                invokeStateB = 1
                charKey = -1739470377
            }

            // Shifts, transforms, optionally rotates and reverses the characters, result goes to out[0]
            private fun decodeMessage(enc: String?, shift: Int, length: Int, rotation: Int, reverse: Boolean, out: Array<Any?>) {
                // No shown code assigns counterB after init, so step is 1 + 71 = 72 on every call.
                // That value is even, so this check does not throw.
                var base = counterB
                val step = base + 71
                counterA = step % 128
                if (step % 2 != 0) {
                    throw NullPointerException()
                }
                // source stays null when enc is null. The loop then fails at source!! unless
                // length is zero.
                val source: CharArray?
                if (enc != null) {
                    base += 55
                    counterA = base % 128
                    source = enc.toCharArray()
                    counterA = (counterB + 15) % 128
                } else {
                    source = null
                }
                val latitude = getLatitude()
                // length sets the output size, and the loop reads source at every index below it,
                // so enc must have at least length characters.
                var result = CharArray(length)
                latitude.AcessoBioListener = 0
                counterA = (counterB + 45) % 128
                // Nothing in this loop body increments latitude.AcessoBioListener. The loop stops
                // only when that field reaches length, so the reflected call made with latitude is
                // what has to move the index forward.
                while (true) {
                    val index = latitude.AcessoBioListener
                    if (index >= length) {
                        break
                    }
                    val sourceChar = source!![index]
                    latitude.onSystemClosedCameraTimeoutSession = sourceChar
                    // Each character is first offset by shift. That shifted code and charKey then
                    // go to the reflected (int, int) helper, whose Char result replaces it.
                    val shifted = (shift + sourceChar.code).toChar()
                    result[index] = shifted
                    val charValue = try {
                        // The helper method is looked up by this id. When the lookup gives null,
                        // it is obtained by descriptor, and decodeName supplies the name part.
                        var method = onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(-249410985)
                        if (method == null) {
                            val quartSec = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            val quartSecSign = if (quartSec > 0.0) 1 else if (quartSec == 0.0) 0 else -1
                            val offsetChar = TextUtils.getOffsetBefore("", 0).toChar()
                            val complexToFloat = TypedValue.complexToFloat(0)
                            val zero: Byte = 0
                            method = onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(
                                quartSecSign + 3394,
                                offsetChar,
                                (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 46,
                                -964750466, false, decodeName(zero, zero.toShort(), zero.toInt()),
                                arrayOf<Class<*>>(java.lang.Integer.TYPE, java.lang.Integer.TYPE)
                            )
                        }
                        (method as Method).invoke(null, shifted.code, charKey) as Char
                    } catch (e: Throwable) {
                        // Rethrows the cause so that exceptions thrown inside the reflected method
                        // surface directly instead of wrapped in InvocationTargetException.
                        throw e.cause ?: e
                    }
                    result[index] = charValue
                    try {
                        var method = onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(-1029501799)
                        if (method == null) {
                            val lookupId = MotionEvent.axisFromString("") + 5612
                            val scrollFriction = ViewConfiguration.getScrollFriction()
                            val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                            method = onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(
                                lookupId,
                                ((if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 53195).toChar(),
                                42 - globalActionKeyTimeout.compareTo(0L),
                                -167881296, false, "",
                                arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, latitude, latitude)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    counterA = (counterB + 59) % 128
                }
                // Rotates left by rotation positions, which must not exceed length. For example,
                // length 5 and rotation 2 turn "abcde" into "cdeab": the first two characters move
                // to the end, and the rest shift to the front.
                if (rotation > 0) {
                    latitude.onErrorAcessoBio = rotation
                    val copy = CharArray(length)
                    System.arraycopy(result, 0, copy, 0, length)
                    val tail = latitude.onErrorAcessoBio
                    System.arraycopy(copy, 0, result, length - tail, tail)
                    val head = latitude.onErrorAcessoBio
                    System.arraycopy(copy, head, result, 0, length - head)
                }
                // Reversal is applied after rotation, so "cdeab" becomes "baedc". As in the main
                // loop, the index advances only through the reflected call made with latitude.
                if (reverse) {
                    val reversed = CharArray(length)
                    latitude.AcessoBioListener = 0
                    while (true) {
                        val index = latitude.AcessoBioListener
                        if (index >= length) {
                            result = reversed
                            break
                        }
                        reversed[index] = result[length - index - 1]
                        try {
                            var method = onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(-1029501799)
                            if (method == null) {
                                method = onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(
                                    5611 - ExpandableListView.getPackedPositionType(0L),
                                    (53196 - (ViewConfiguration.getTouchSlop() shr 8)).toChar(),
                                    41 - TextUtils.indexOf("", "", 0),
                                    -167881296, false, "",
                                    arrayOf<Class<*>>(Any::class.java, Any::class.java)
                                )
                            }
                            (method as Method).invoke(null, latitude, latitude)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                }
                // The result is returned through out[0] rather than as a return value, matching
                // the other decoders.
                out[0] = String(result)
            }

            /**
             * Builds a byte string of length 1 - 4 * arg1, starting from arg2 * 2 + 121 and adding
             * keyBytes entries from index 4 - 2 * arg3 onward. The one caller passes zeros, so out
             * has one byte and the method returns after writing it, without reading keyBytes.
             */
            private fun decodeName(arg1: Byte, arg2: Short, arg3: Int): String {
                val scaled = arg1 * 4
                var state = arg2 * 2 + 121
                val key = keyBytes
                var index = 3 - arg3 * 2
                val out = ByteArray(1 - scaled)
                val limit = 0 - scaled
                var position = 0
                if (key == null) {
                    state += limit
                }
                while (true) {
                    index++
                    out[position] = state.toByte()
                    // The last position is checked right after its byte is written, so keyBytes is
                    // read only between writes: that makes size - 1 reads in total.
                    if (position == limit) {
                        // each byte becomes one char with a zero high byte
                        return String(CharArray(out.size) { (out[it].toInt() and 0xff).toChar() })
                    }
                    position++
                    state += key!![index]
                }
            }

            /**
             * Called from the companion init before any decodeName call can read keyBytes.
             */
            fun initKeyBytes() {
                keyBytes = byteArrayOf()
                keySeed = 41
            }
        }
    }

    /**
     * Holds state shared by every instance: the decoding keys, the counters stateA and stateB used
     * by the instance methods, and six decoded strings exposed to Java as static fields.
     */
    companion object onErrorAcessoBio {
        private var xorKeyBytes: ByteArray? = null
        private var xorKeySeed = 0
        private var keySeedLong: Long = 0L
        private var keyChar: Char = '\u0000'
        private var keyLong2: Long = 0L
        private var keyInt: Int = 0
        /**
         * stateCounter and stateIndex are advanced by decodeString and decodeStringXor. stateA and
         * stateB are advanced by the instance methods and by the label accessor.
         */
        private var stateCounter = 0
        private var stateIndex = 0
        private var stateA = 0
        private var stateB = 0
        @JvmField var stringFieldOne: String = ""
        @JvmField var onRequestPermissionsResult: String = ""
        @JvmField var onSystemClosedCameraTimeoutSession: String = ""
        @JvmField var AcessoBioListener: String = ""
        @JvmField var onUserClosedCameraManually: String = ""
        @JvmField var stringFieldSix: String = ""

        /**
         * The key setup has to come first. decodeString reads keySeedLong, decodeStringXor reads
         * keyLong2, keyInt and keyChar, and decodeBytes reads xorKeyBytes.
         */
        init {
            initXorKey()
            stateCounter = 0
            stateIndex = 1
            stateA = 0
            stateB = 1
            onSystemChangedTypeCameraTimeoutFaceInference()
            val out = arrayOfNulls<Any>(1)
            decodeString("", 1 - KeyEvent.keyCodeFromString(""), out)
            stringFieldOne = (out[0] as String).intern()
            val out1 = arrayOfNulls<Any>(1)
            decodeString("", (ViewConfiguration.getKeyRepeatDelay() shr 16) + 1, out1)
            onRequestPermissionsResult = (out1[0] as String).intern()
            val out2 = arrayOfNulls<Any>(1)
            decodeString("", 1 - (ViewConfiguration.getJumpTapTimeout() shr 16), out2)
            onSystemClosedCameraTimeoutSession = (out2[0] as String).intern()
            val out3 = arrayOfNulls<Any>(1)
            decodeString("", KeyEvent.normalizeMetaState(0) + 1, out3)
            AcessoBioListener = (out3[0] as String).intern()
            val out4 = arrayOfNulls<Any>(1)
            decodeStringXor("", "", View.resolveSize(0, 0), (Color.rgb(0, 0, 0) + 16777216).toChar(), "", out4)
            onUserClosedCameraManually = (out4[0] as String).intern()
            val out5 = arrayOfNulls<Any>(1)
            decodeString("", -TextUtils.indexOf("", '0', 0), out5)
            stringFieldSix = (out5[0] as String).intern()
            // The decoders do not modify stateA, so it is still 0 here. Step is therefore 79,
            // which sets stateB to 79, and because 79 is odd no exception is thrown.
            val step = stateA + 79
            stateB = step % 128
            if (step % 2 == 0) {
                throw NullPointerException()
            }
        }

        // Decodes enc with the long key through the cached helper methods, result goes to out[0]
        private fun decodeString(enc: String?, seed: Int, out: Array<Any?>) {
            // On the first call stateIndex is 1, so step is 60 and the even branch runs.
            // stateIndex then becomes (60 + 23) % 128 = 83.
            val step = stateIndex + 59
            stateCounter = step % 128
            val chars: CharArray?
            if (step % 2 != 0) {
                val trap = 90 / 0
                chars = enc?.toCharArray()
            } else {
                chars = enc?.toCharArray()
            }
            val geolocation = Geolocation()
            val decoded = Geolocation.onUserClosedCameraManually(keySeedLong xor 0x877174a63b835c17UL.toLong(), chars, seed)
            // The index starts at 4 so that the four header characters are skipped.
            geolocation.onSystemClosedCameraTimeoutSession = 4
            stateIndex = (stateCounter + 23) % 128
            // As in decodeMessage, the loop index is never incremented here. The reflected call
            // with geolocation has to advance geolocation.onSystemClosedCameraTimeoutSession for
            // the loop to end.
            while (true) {
                val index = geolocation.onSystemClosedCameraTimeoutSession
                if (index >= decoded.size) {
                    break
                }
                stateCounter = (stateIndex + 95) % 128
                val position = index - 4
                geolocation.onErrorAcessoBio = position
                // Each body char is XORed with a header char, cycling through indices 0 to 3. For
                // example, index 5 pairs with header char 1 and is passed with position 1.
                val mixed = (decoded[index].code xor decoded[index % 4].code).toLong()
                val key = keySeedLong
                val charValue = try {
                    var method = onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(54751318)
                    if (method == null) {
                        val complexToFloat = TypedValue.complexToFloat(0)
                        val lookupId = 2032 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1)
                        val lookupChar = ((ViewConfiguration.getWindowTouchSlop() shr 8) + 33065).toChar()
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        val zero: Byte = 0
                        method = onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(
                            lookupId, lookupChar,
                            37 - zoomControlsTimeout.compareTo(0L),
                            874391935, false, decodeBytes(zero.toShort(), zero.toInt(), zero.toInt()),
                            arrayOf<Class<*>>(java.lang.Long.TYPE, java.lang.Long.TYPE, java.lang.Long.TYPE)
                        )
                    }
                    (method as Method).invoke(null, mixed, position.toLong(), key) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                decoded[index] = charValue
                try {
                    var method = onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(-402909552)
                    if (method == null) {
                        val lookupId = View.MeasureSpec.getMode(0) + 4240
                        val lookupChar = (8072 - Color.red(0)).toChar()
                        val quartSec = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        val zero: Byte = 0
                        val one = (zero + 1).toByte()
                        method = onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(
                            lookupId, lookupChar,
                            58 - (if (quartSec > 0.0) 1 else if (quartSec == 0.0) 0 else -1),
                            -794734663, false, decodeBytes(zero.toShort(), one.toInt(), (one - 1).toByte().toInt()),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, geolocation, geolocation)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Drops the four header chars. A buffer shorter than four gives a negative count, and
            // the String constructor throws for it.
            out[0] = String(decoded, 4, decoded.size - 4)
        }

        /**
         * Gives a byte string of length 1 - 2 * arg3, starting from arg2 + 98 and adding
         * xorKeyBytes entries from index 4 - 4 * arg1. Every shown caller passes arg1 = 0 and arg3
         * = 0, so the result is one character whose code depends only on arg2, and xorKeyBytes is
         * never read.
         */
        private fun decodeBytes(arg1: Short, arg2: Int, arg3: Int): String {
            val doubled = arg3 * 2
            var state = arg2 + 98
            val key = xorKeyBytes
            var index = 3 - arg1 * 4
            val out = ByteArray(1 - doubled)
            val limit = 0 - doubled
            var position: Int
            if (key == null) {
                state = limit + state
                position = 0
            } else {
                position = 0
            }
            while (true) {
                out[position] = state.toByte()
                index++
                val next = position + 1
                // As in decodeName, the exit check comes after each write, so a one-byte result
                // returns before the key is indexed.
                if (position == limit) {
                    // each byte becomes one char with a zero high byte
                    return String(CharArray(out.size) { (out[it].toInt() and 0xff).toChar() })
                }
                state += key!![index]
                position = next
            }
        }

        // Mixes enc, key1 and key3 with the stored keys through the cached helper methods, result goes to out[0]
        private fun decodeStringXor(enc: String?, key1: String?, seed: Int, mask: Char, key3: String?, out: Array<Any?>) {
            val step = stateCounter + 79
            stateIndex = step % 128
            val k2: CharArray?
            if (step % 2 == 0) {
                val trap = 74 / 0
                k2 = key3?.toCharArray()
            } else {
                k2 = key3?.toCharArray()
            }
            val kb: CharArray?
            if (key1 != null) {
                val check = stateIndex + 85
                stateCounter = check % 128
                if (check % 2 != 0) {
                    key1.toCharArray()
                    throw NullPointerException()
                }
                kb = key1.toCharArray()
            } else {
                kb = null
            }
            val encArr: CharArray?
            if (enc != null) {
                encArr = enc.toCharArray()
                stateCounter = (stateIndex + 71) % 128
            } else {
                encArr = null
            }
            val state = io.unico.sdk.capture.Error()
            val encLength = encArr!!.size
            val rk1 = CharArray(encLength)
            val keyLength = k2!!.size
            val rk2 = CharArray(keyLength)
            System.arraycopy(encArr, 0, rk1, 0, encLength)
            System.arraycopy(k2, 0, rk2, 0, keyLength)
            // Only the first enc char is masked and only the third key3 char is offset by seed.
            // This means key3 needs at least three chars, and enc needs at least one.
            rk1[0] = (rk1[0].code xor mask.code).toChar()
            rk2[2] = (rk2[2].code + seed).toChar()
            val dataLength = kb!!.size
            val res = CharArray(dataLength)
            // Unlike decodeString, this loop advances its own index at the end of each pass,
            // through state.onSystemClosedCameraTimeoutSession.
            state.onSystemClosedCameraTimeoutSession = 0
            while (state.onSystemClosedCameraTimeoutSession < dataLength) {
                stateCounter = (stateIndex + 87) % 128
                val first: Int
                val second: Int
                try {
                    var method = onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(1350754391)
                    if (method == null) {
                        val lookupId = (ViewConfiguration.getScrollBarSize() shr 8) + 3952
                        val lookupChar = (TextUtils.lastIndexOf("", '0', 0) + 1).toChar()
                        val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                        val zero: Byte = 0
                        method = onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(
                            lookupId, lookupChar,
                            elapsedCpuTime.compareTo(0L) + 41,
                            1742715262, false, decodeBytes(zero.toShort(), zero.toInt() or 7, zero.toInt()),
                            arrayOf<Class<*>>(Any::class.java)
                        )
                    }
                    // first and second come from reflected calls on state. They are later used as
                    // indices into rk2 and rk1, so they must fall within those arrays.
                    first = (method as Method).invoke(null, state) as Int
                    var method2 = onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(-310638235)
                    if (method2 == null) {
                        val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        val lookupId = 3903 - (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1)
                        val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                        val lookupChar = packedPositionForGroup.compareTo(0L).toChar()
                        val lookupSize = Drawable.resolveOpacity(0, 0) + 49
                        val zero: Byte = 0
                        val five = (zero + 5).toByte()
                        method2 = onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(
                            lookupId, lookupChar, lookupSize,
                            -635350964, false, decodeBytes(zero.toShort(), five.toInt(), (five - 5).toByte().toInt()),
                            arrayOf<Class<*>>(Any::class.java)
                        )
                    }
                    second = (method2 as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // rk1 is read at index % 4, so enc needs four chars once key1 has four or more.
                val product = rk1[state.onSystemClosedCameraTimeoutSession % 4].code * 32718
                val picked = rk2[first]
                try {
                    var method = onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(468741255)
                    if (method == null) {
                        val lookupId = Color.argb(0, 0, 0, 0) + 3164
                        val lookupChar = (TextUtils.getTrimmedLength("") + 25757).toChar()
                        val lookupSize = (KeyEvent.getMaxKeyCode() shr 16) + 102
                        val zero: Byte = 0
                        method = onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(
                            lookupId, lookupChar, lookupSize,
                            749548974, false, decodeBytes(zero.toShort(), zero.toInt() or 8, zero.toInt()),
                            arrayOf<Class<*>>(Any::class.java, java.lang.Integer.TYPE, java.lang.Integer.TYPE)
                        )
                    }
                    (method as Method).invoke(null, state, product, picked.code)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val product2 = rk1[second].code * 32718
                val picked2 = rk2[first]
                val charValue = try {
                    var method = onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(-894969560)
                    if (method == null) {
                        val lookupId = TextUtils.getOffsetAfter("", 0) + 3846
                        val lookupChar = (-1 - MotionEvent.axisFromString("")).toChar()
                        val quartSec = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        val zero: Byte = 0
                        method = onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(
                            lookupId, lookupChar,
                            57 - (if (quartSec > 0.0) 1 else if (quartSec == 0.0) 0 else -1),
                            -33914879, false, decodeBytes(zero.toShort(), zero.toInt() or 6, zero.toInt()),
                            arrayOf<Class<*>>(java.lang.Integer.TYPE, java.lang.Integer.TYPE)
                        )
                    }
                    (method as Method).invoke(null, product2, picked2.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The char returned by the helper replaces rk2[second]. rk1[second] receives
                // state.onUserClosedCameraManually, which is whatever the reflected calls left in
                // that field.
                rk2[second] = charValue
                val mixedChar = state.onUserClosedCameraManually
                rk1[second] = mixedChar
                val index = state.onSystemClosedCameraTimeoutSession
                // Each output char is the state char XOR the matching key1 char, further XORed
                // with values derived from keyLong2, keyInt and keyChar. The final
                // toInt().toChar() keeps only the low 16 bits.
                val mixed = (mixedChar.code xor kb[index].code).toLong() xor (keyLong2 xor 0x5fd43c657c255e6dL)
                res[index] = ((keyInt.toLong() xor 0x5fd43c657c255e6dL).toInt().toLong() xor mixed xor
                        (keyChar.code.toLong() xor 0x5fd43c657c255e6dL).toInt().toChar().code.toLong()).toInt().toChar()
                state.onSystemClosedCameraTimeoutSession = index + 1
            }
            out[0] = String(res)
        }

        /**
         * Returns the label of the instance in args[0]. It also steps stateA and stateB, and can
         * fail depending on the parity of their sum.
         */
        private fun onErrorAcessoBio(args: Array<Any?>): Any? {
            val callback = args[0] as setWindowInsetsAnimationCallback
            stateB = (stateA + 7) % 128
            val base = stateB
            val label = callback.label
            val step = base + 115
            stateA = step % 128
            if (step % 2 != 0) {
                val trap = 96 / 0
            }
            return label
        }

        @JvmStatic
        fun onSystemClosedCameraTimeoutSession(args: Array<Any?>, key: Int, negatedKey: Int, timestamp: Int): Any? {
            return onErrorAcessoBio(args)
        }

        @JvmStatic
        fun onSystemClosedCameraTimeoutSession(callback: setWindowInsetsAnimationCallback): String {
            return onSystemClosedCameraTimeoutSession(
                arrayOf<Any?>(callback), 297751484, -297751484, System.currentTimeMillis().toInt()
            ) as String
        }

        @JvmStatic
        fun onSystemChangedTypeCameraTimeoutFaceInference() {
            keySeedLong = -6126596561944797310L
            keyLong2 = -6277432403021671512L
            keyInt = 2082823789
            keyChar = '\u5e6d'
        }

        @JvmStatic
        fun initXorKey() {
            xorKeyBytes = byteArrayOf()
            xorKeySeed = 45
        }
    }
}
