/*
 * Holds nine capture settings fixed at construction and exposes each through a read-only property,
 * with value-based equals and hashCode over all nine. Every property getter also moves one of two
 * counters held in the companion object, so reads on any instance change state that all instances
 * share. toString builds its text by placing each field value after a label that is produced at
 * run time. Those labels come from two companion routines that call methods looked up by numeric
 * id in MethodRegistry and invoked by reflection. The companion init block sets the key fields
 * before any of this runs.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.camera.camera2.internal.t
import java.lang.reflect.Method

/**
 * The nine values never change after construction, and label is the only non-null one, so the only
 * state that changes here lives in the companion counters.
 */
class CaptureConfig(
    private val manualCloseFlag: Boolean?,
    private val bioListenerFlag: Boolean?,
    private val timeoutFlag: Boolean?,
    private val sessionId: String?,
    private val bioError: String?,
    private val label: String,
    private val startValue: String?,
    private val permissionResult: String?,
    private val defaultValue: String?
) {

    val bioErrorProp: String?
        get() {
            // Adds 59 to resetCounter and stores the sum modulo 128 in callCounter. Starting from
            // resetCounter 0, the sum is 59, callCounter becomes 59, and the odd sum returns
            // bioError.
            val counter = resetCounter + 59
            callCounter = counter % 128
            if (counter % 2 == 0) {
                val value = bioError
                val trap = 34 / 0
                return value
            }
            return bioError
        }

    val startProp: String?
        get() {
            // Uses the same step of 59 as bioErrorProp, so both leave callCounter at the same
            // value when they read the same resetCounter.
            val counter = resetCounter + 59
            callCounter = counter % 128
            if (counter % 2 == 0) {
                val value = startValue
                val trap = 59 / 0
                return value
            }
            return startValue
        }

    val labelProp: String
        get() {
            // Uses a step of 9, so starting from resetCounter 0 the sum is 9, which is odd, and
            // label is returned.
            val counter = resetCounter + 9
            callCounter = counter % 128
            if (counter % 2 == 0) {
                val value = label
                val trap = 13 / 0
                return value
            }
            return label
        }

    val sessionIdProp: String?
        get() {
            // Swaps the counters' roles: it reads callCounter and writes resetCounter. From the
            // initial callCounter of 1 the sum is 24, so resetCounter becomes 24 and sessionId is
            // returned.
            val counter = callCounter + 23
            resetCounter = counter % 128
            if (counter % 2 != 0) {
                throw NullPointerException()
            }
            return sessionId
        }

    val defaultProp: String?
        get() {
            // Has no branch and always returns defaultValue. resetCounter is read first and then
            // used to set callCounter; for example, resetCounter 24 gives (24 + 87) % 128 = 111.
            val counter = resetCounter
            val value = defaultValue
            callCounter = (counter + 87) % 128
            return value
        }

    /**
     * Passes this in a one-element array. dispatch reads only that array, so the three int
     * arguments have no effect on the result.
     */
    val permissionResultProp: String?
        get() = dispatch(arrayOf<Any?>(this), 807121491, -807121491, System.identityHashCode(this)) as String?

    override fun equals(other: Any?): Boolean {
        // Returns true at once for the same instance; otherwise fields are compared in constructor
        // order and the first difference returns false. Nullable fields use ==, so two nulls count
        // as equal.
        if (this === other) return true
        if (other !is CaptureConfig) {
            val counter = resetCounter + 117
            callCounter = counter % 128
            return counter % 2 == 0
        }
        if (manualCloseFlag != other.manualCloseFlag) {
            callCounter = (resetCounter + 61) % 128
            return false
        }
        // The remaining fields are only compared when bioListenerFlag matches; a mismatch falls
        // through to the final false.
        if (bioListenerFlag == other.bioListenerFlag) {
            if (timeoutFlag != other.timeoutFlag) return false
            if (sessionId != other.sessionId) return false
            if (bioError != other.bioError) return false
            // When label differs, resetCounter is stepped from callCounter before returning false.
            if (label != other.label) {
                resetCounter = (callCounter + 111) % 128
                return false
            }
            if (startValue != other.startValue) {
                val counter = callCounter + 65
                resetCounter = counter % 128
                if (counter % 2 != 0) {
                    throw NullPointerException()
                }
                return false
            }
            // If all nine fields match, the result is true. These are the same nine fields that
            // hashCode folds, which keeps equal objects' hashes equal.
            if (permissionResult != other.permissionResult) return false
            if (defaultValue != other.defaultValue) return false
            return true
        }
        return false
    }

    /**
     * Uses the usual multiply-by-31 fold over the same nine fields, in the same order as equals,
     * and a null field adds 0. callCounter is updated before any field is read.
     */
    override fun hashCode(): Int {
        val counter = resetCounter + 89
        var next = counter % 128
        callCounter = next
        if (counter % 2 == 0) {
            throw NullPointerException()
        }
        val manualCloseFlag = this.manualCloseFlag
        val fallback = 0
        val manualCloseHash: Int
        if (manualCloseFlag == null) {
            next += 121
            resetCounter = next % 128
            manualCloseHash = 0
        } else {
            manualCloseHash = manualCloseFlag.hashCode()
        }
        // Example: a manualCloseFlag of true hashes to 1231, which gives a running result of 1231
        // * 31 = 38161.
        var result = manualCloseHash * 31
        val bioListenerFlag = this.bioListenerFlag
        result = (result + (bioListenerFlag?.hashCode() ?: 0)) * 31
        val timeoutFlag = this.timeoutFlag
        val timeoutHash: Int
        if (timeoutFlag == null) {
            timeoutHash = 0
        } else {
            timeoutHash = timeoutFlag.hashCode()
            // Only a non-null timeoutFlag steps resetCounter from callCounter.
            resetCounter = (callCounter + 5) % 128
        }
        result = (result + timeoutHash) * 31
        val sessionId = this.sessionId
        result = (result + (sessionId?.hashCode() ?: 0)) * 31
        val bioError = this.bioError
        val bioErrorHash: Int
        if (bioError == null) {
            callCounter = (resetCounter + 107) % 128
            bioErrorHash = 0
        } else {
            bioErrorHash = bioError.hashCode()
        }
        // label is non-null, so it has no null branch; unlike the other fields, it is folded in
        // through a helper call rather than inline.
        result = androidx.collection.a_2.d((result + bioErrorHash) * 31, 31, label)
        val startValue = this.startValue
        result = (result + (startValue?.hashCode() ?: 0)) * 31
        val permissionResult = this.permissionResult
        result = (result + (permissionResult?.hashCode() ?: 0)) * 31
        val defaultValue = this.defaultValue
        // The last field is added without a final multiply, so defaultValue changes only the low
        // end of the result.
        return result + (defaultValue?.hashCode() ?: fallback)
    }

    /**
     * Alternates a runtime-produced label with a field value for all nine fields, in constructor
     * order. Each label comes from decryptString (given an int key) or decryptChars (given an int
     * array and a flag). Either routine writes its result into a one-element array, which is read
     * back as a String and interned.
     */
    override fun toString(): String {
        val builder = StringBuilder()
        // getThreadPriority returns a value from -20 to 19, so adding 20 gives 0 to 39, and
        // shifting right by 6 always gives 0. The key is therefore 28277.
        val key0 = 28277 - ((android.os.Process.getThreadPriority(0) + 20) shr 6)
        val part0 = arrayOfNulls<Any>(1)
        decryptString("", key0, part0)
        // The cast to String throws if the routine left slot 0 empty.
        val afterManualClose = builder.append((part0[0] as String).intern()).append(manualCloseFlag)
        val params1 = intArrayOf()
        val part1 = arrayOfNulls<Any>(1)
        decryptChars(params1, false, "", part1)
        val afterBioListener = afterManualClose.append((part1[0] as String).intern()).append(bioListenerFlag)
        // Color.argb(0, 0, 0, 0) is 0, so key2 is just the literal.
        val key2 = Color.argb(0, 0, 0, 0) + 57679
        val part2 = arrayOfNulls<Any>(1)
        decryptString("", key2, part2)
        val afterTimeout = afterBioListener.append((part2[0] as String).intern())
            .append(timeoutFlag)
        // combineMeasuredStates(0, 0) ORs two zero states, which gives 0.
        val key3 = View.combineMeasuredStates(0, 0) + 6353
        val part3 = arrayOfNulls<Any>(1)
        decryptString("", key3, part3)
        val afterSessionId = afterTimeout.append((part3[0] as String).intern()).append(sessionId)
        val params4 = intArrayOf()
        val part4 = arrayOfNulls<Any>(1)
        // A true flag makes decryptChars reverse the slice before returning it.
        decryptChars(params4, true, "", part4)
        val afterBioError = afterSessionId.append((part4[0] as String).intern()).append(bioError)
        val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
        // The sign of the packed position is mapped to -1, 0 or 1 and added to the base key.
        val key5 = (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1) + 50891
        val part5 = arrayOfNulls<Any>(1)
        decryptString("", key5, part5)
        val afterLabel = afterBioError.append((part5[0] as String).intern()).append(label)
        val params6 = intArrayOf()
        val part6 = arrayOfNulls<Any>(1)
        decryptChars(params6, false, "", part6)
        val afterStart = afterLabel.append((part6[0] as String).intern()).append(startValue)
        val key7 = 11411 - KeyEvent.getDeadChar(0, 0)
        val part7 = arrayOfNulls<Any>(1)
        decryptString("", key7, part7)
        val afterPermission = afterStart.append((part7[0] as String).intern()).append(permissionResult)
        val params8 = intArrayOf()
        val part8 = arrayOfNulls<Any>(1)
        decryptChars(params8, true, "", part8)
        val text: String = t.q(afterPermission.append((part8[0] as String).intern()), defaultValue, ')')
        // callCounter is stepped only after the whole text is built.
        callCounter = (resetCounter + 79) % 128
        return text
    }

    /**
     * Static state shared by every instance and by both label routines.
     */
    companion object {
        private var keyBytes: ByteArray? = null
        private var keySeed: Int = 0

        /**
         * This block sits after the keyBytes and keySeed declarations. Companion initializers run
         * in text order, so moving it above them would let their initial values overwrite what
         * initKeys sets.
         */
        init {
            initKeys()
        }

        /**
         * stateA and stateB are written only by the label routines, using the same modulo-128
         * stepping as the counters below.
         */
        private var stateA: Int = 0
        private var stateB: Int = 1
        /**
         * Every write adds a positive step to a non-negative value and takes the result modulo
         * 128, so starting from 0 and 1 both counters stay within 0 to 127.
         */
        private var resetCounter: Int = 0
        private var callCounter: Int = 1
        private var xorMask: Long = -6519448458622194694L
        /**
         * decryptChars converts this array and copies its label slice from the converted copy.
         */
        private var encodedChars: CharArray? = CharArray(0)

        @JvmStatic
        fun initKeys() {
            keyBytes = ByteArray(0)
            keySeed = 171
        }

        // Decodes an obfuscated string with reflectively resolved helpers; the result is put in resultHolder[0].
        private fun decryptString(input: String?, mode: Int, resultHolder: Array<Any?>) {
            stateB = (stateA + 87) % 128
            val strChars = input?.toCharArray()
            val cursor = DecodeCursor()
            cursor.key = mode
            // input must be non-null, since !! throws NullPointerException otherwise. The first
            // pass stores one Long per input character.
            val length = strChars!!.size
            val result = LongArray(length)
            cursor.index = 0
            // The loop ends only when cursor.index reaches the length. Nothing here changes that
            // index, so it must advance through the second reflective call, which receives the
            // cursor.
            while (true) {
                val index = cursor.index
                if (index >= strChars.size) {
                    break
                }
                stateB = (stateA + 39) % 128
                val ch = strChars[index]
                val transformed = try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = cursor
                    args[1] = cursor
                    args[0] = ch.code
                    // First asks MethodRegistry for id 513406987 and only resolves the method when
                    // that returns null. The method is invoked statically with the character code
                    // and the cursor twice, and returns a Long.
                    var method = MethodRegistry.lookup(513406987)
                    if (method == null) {
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        val offsetArg = (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 1952
                        val charArg = (-1 - android.os.Process.getGidForName("")).toChar()
                        val uptimeMillis = SystemClock.uptimeMillis()
                        val sizeArg = (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) + 37
                        val nameSize = (keyBytes!![3] - 1).toByte()
                        val nameOffset: Byte = 0
                        method = MethodRegistry.resolve(
                            offsetArg, charArg, sizeArg, 700752162, false,
                            buildKeyString(nameSize.toInt(), nameOffset, nameOffset),
                            arrayOf<Class<*>?>(Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    // Unwraps the wrapper exception from reflection so the caller sees the
                    // underlying error; if there is no cause, the original is rethrown.
                    throw e.cause ?: e
                }
                // The mask is recombined from the current xorMask for every character before it is
                // XORed into the value.
                result[index] = transformed xor (xorMask xor 0x918ac38e54b87c1L)
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = cursor
                    args[0] = cursor
                    // Id 540935024 receives the cursor twice and its return value is ignored.
                    var method = MethodRegistry.lookup(540935024)
                    if (method == null) {
                        val offsetArg = 1795 - (ViewConfiguration.getWindowTouchSlop() shr 8)
                        val charArg = (-1 - MotionEvent.axisFromString("")).toChar()
                        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                        method = MethodRegistry.resolve(
                            offsetArg, charArg,
                            45 - (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1),
                            392387161, false, "", arrayOf<Class<*>?>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The second pass narrows each Long with toInt().toChar(), keeping the low 16 bits.
            // For example, 0x10041 becomes the char 0x0041.
            val finalChars = CharArray(length)
            // Resetting the index lets the second pass walk from the start again, using the same
            // advancing call as the first pass.
            cursor.index = 0
            while (true) {
                val index = cursor.index
                if (index >= strChars.size) {
                    // The result is written only once every character is converted; resultHolder
                    // needs at least one slot.
                    resultHolder[0] = String(finalChars)
                    return
                }
                finalChars[index] = result[index].toInt().toChar()
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = cursor
                    args[0] = cursor
                    var method = MethodRegistry.lookup(540935024)
                    if (method == null) {
                        val uptimeMillis = SystemClock.uptimeMillis()
                        val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                        method = MethodRegistry.resolve(
                            (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) + 1794,
                            (1 - (if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1)).toChar(),
                            44 - View.getDefaultSize(0, 0), 392387161, false, "",
                            arrayOf<Class<*>?>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                stateB = (stateA + 119) % 128
            }
        }

        // Decodes a slice of encodedChars described by byteArray (offset, length, shift, rotation) into resultHolder[0].
        private fun decryptChars(
            byteArray: IntArray,
            isString: Boolean,
            key: String?,
            resultHolder: Array<Any?>
        ) {
            // This local keyBytes shadows the companion field of the same name. A null key skips
            // the per-index mixing step below.
            val keyBytes: ByteArray? = if (key != null) {
                stateA = (stateB + 43) % 128
                (key as java.lang.String).getBytes("")
            } else {
                null
            }
            val loopIndex = LoopIndex()
            // byteArray must hold at least four ints; indexes 2 and 3 set the subtraction amount
            // and the rotation.
            val offset = byteArray[0]
            val length = byteArray[1]
            val prefix = byteArray[2]
            val suffix = byteArray[3]
            var charArr = encodedChars
            val intType = Int::class.javaPrimitiveType
            // If encodedChars is null, charArr stays null and the arraycopy below throws
            // NullPointerException.
            if (charArr != null) {
                val size = charArr.size
                val transformed = CharArray(size)
                var position = 0
                // Every character of encodedChars goes through id 432053339 (int to Char), not
                // just the slice that is copied out afterwards.
                while (position < size) {
                    val counter = stateB + 77
                    stateA = counter % 128
                    if (counter % 2 != 0) {
                        val source = charArr[position]
                        val converted = try {
                            val args = arrayOf<Any?>(source.code)
                            var method = MethodRegistry.lookup(432053339)
                            if (method == null) {
                                val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                                val offsetArg = (if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1) + 1952
                                val charArg = KeyEvent.getDeadChar(0, 0).toChar()
                                val sizeArg = View.resolveSizeAndState(0, 0, 0) + 38
                                val nameSize: Byte = 0
                                val nameOffset: Byte = nameSize
                                method = MethodRegistry.resolve(
                                    offsetArg, charArg, sizeArg, 782091634, false,
                                    buildKeyString(nameSize.toInt(), nameOffset, nameOffset),
                                    arrayOf<Class<*>?>(intType)
                                )
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        transformed[position] = converted
                        continue
                    }
                    val source = charArr[position]
                    val converted = try {
                        val args = arrayOf<Any?>(source.code)
                        var method = MethodRegistry.lookup(432053339)
                        if (method == null) {
                            val offsetArg = View.MeasureSpec.getSize(0) + 1953
                            val charArg = (ViewConfiguration.getPressedStateDuration() shr 16).toChar()
                            val sizeArg = TextUtils.lastIndexOf("", '0', 0) + 39
                            val nameSize: Byte = 0
                            val nameOffset: Byte = nameSize
                            method = MethodRegistry.resolve(
                                offsetArg, charArg, sizeArg, 782091634, false,
                                buildKeyString(nameSize.toInt(), nameOffset, nameOffset),
                                arrayOf<Class<*>?>(intType)
                            )
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    transformed[position] = converted
                    // The position moves on only in this branch.
                    position++
                }
                // A new array replaces charArr, so encodedChars itself is never altered.
                charArr = transformed
            }
            var bigResult = CharArray(length)
            // offset plus length must not exceed the array size, or arraycopy throws
            // IndexOutOfBoundsException.
            System.arraycopy(charArr, offset, bigResult, 0, length)
            if (keyBytes != null) {
                stateA = (stateB + 21) % 128
                val keyMixed = CharArray(length)
                loopIndex.loopIndex = 0
                var prev = '\u0000'
                while (true) {
                    val index = loopIndex.loopIndex
                    if (index >= length) {
                        // The mixed array replaces bigResult only after all length chars are done.
                        bigResult = keyMixed
                        break
                    }
                    if (keyBytes[index].toInt() == 1) {
                        val current = bigResult[index]
                        val mixed = try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = prev.code
                            args[0] = current.code
                            var method = MethodRegistry.lookup(1683182008)
                            if (method == null) {
                                val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                                val offsetArg = 3594 - (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1)
                                val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                                val charArg = ((if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) - 1).toChar()
                                val sizeArg = (ViewConfiguration.getScrollDefaultDelay() shr 16) + 55
                                val nameOffset: Byte = 0
                                method = MethodRegistry.resolve(
                                    offsetArg, charArg, sizeArg, 1393428625, false,
                                    buildKeyString(56, nameOffset, nameOffset),
                                    arrayOf<Class<*>?>(intType, intType)
                                )
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        keyMixed[index] = mixed
                    } else {
                        val current = bigResult[index]
                        val mixed = try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = prev.code
                            args[0] = current.code
                            var method = MethodRegistry.lookup(1834798806)
                            if (method == null) {
                                val offsetArg = 2260 - TextUtils.indexOf("", '0')
                                val charArg = ((ViewConfiguration.getTouchSlop() shr 8) + 26354).toChar()
                                val sizeArg = 36 - TextUtils.getOffsetAfter("", 0)
                                val nameSize = (keySeed and 5).toByte()
                                val nameOffset = (nameSize - 1).toByte()
                                method = MethodRegistry.resolve(
                                    offsetArg, charArg, sizeArg, 1510053887, false,
                                    buildKeyString(nameSize.toInt(), nameOffset, nameOffset),
                                    arrayOf<Class<*>?>(intType, intType)
                                )
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        keyMixed[index] = mixed
                    }
                    // The previous char is taken from the mixed output. The index is then advanced
                    // only by id -889310967, which receives loopIndex.
                    prev = keyMixed[loopIndex.loopIndex]
                    try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = loopIndex
                        args[0] = loopIndex
                        var method = MethodRegistry.lookup(-889310967)
                        if (method == null) {
                            val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                            val offsetArg = 3845 - (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1)
                            val decDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            val charArg = (if (decDegrees > 0.0) 1 else if (decDegrees == 0.0) 0 else -1).toChar()
                            val sizeArg = 57 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)
                            val nameOffset: Byte = 0
                            method = MethodRegistry.resolve(
                                offsetArg, charArg, sizeArg, -39622624, false,
                                buildKeyString(7, nameOffset, nameOffset),
                                arrayOf<Class<*>?>(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }
            // Rotates left by suffix: with length 5 and suffix 2, "abcde" becomes "cdeab". suffix
            // must not exceed length.
            if (suffix > 0) {
                val shifted = CharArray(length)
                System.arraycopy(bigResult, 0, shifted, 0, length)
                System.arraycopy(shifted, 0, bigResult, length - suffix, suffix)
                System.arraycopy(shifted, suffix, bigResult, 0, length - suffix)
            }
            // Reversal runs after the rotation, and the order matters: "abcde" with suffix 2
            // becomes "cdeab" and then "baedc", whereas reversing first would give "cbaed".
            if (isString) {
                val flipped = CharArray(length)
                loopIndex.loopIndex = 0
                stateB = (stateA + 9) % 128
                while (true) {
                    var index = loopIndex.loopIndex
                    if (index >= length) {
                        break
                    }
                    stateB = (stateA + 119) % 128
                    flipped[index] = bigResult[length - index - 1]
                    index++
                    loopIndex.loopIndex = index
                }
                bigResult = flipped
            }
            // Subtracts byteArray[2] from every char, and Char minus Int wraps within 16 bits. For
            // example, 'd' (100) minus 3 gives 'a' (97). A value of 0 or less skips this step.
            if (prefix > 0) {
                loopIndex.loopIndex = 0
                while (true) {
                    var index = loopIndex.loopIndex
                    if (index >= length) {
                        break
                    }
                    bigResult[index] -= byteArray[2]
                    index++
                    loopIndex.loopIndex = index
                }
            }
            // The label is returned through slot 0 of the holder.
            resultHolder[0] = String(bigResult)
        }

        @JvmStatic
        fun dispatch(args: Array<Any?>, arg1: Int, arg2: Int, arg3: Int): Any? {
            return readPermissionResult(args)
        }

        private fun readPermissionResult(args: Array<Any?>): Any? {
            // args[0] must be a CaptureConfig, or the cast throws ClassCastException.
            val instance = args[0] as CaptureConfig
            // The field is read before the counters settle. From resetCounter 0, callCounter
            // becomes 7 (odd); then 7 + 35 = 42 sets resetCounter to 42 (even), and the value is
            // returned.
            val counter = resetCounter + 7
            var next = counter % 128
            callCounter = next
            val parity = counter % 2
            val result = instance.permissionResult
            if (parity == 0) {
                throw NullPointerException()
            }
            next += 35
            resetCounter = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
            return result
        }

        // Builds a lookup name from keyBytes; each byte is the previous one minus the next key byte.
        private fun buildKeyString(nameLength: Int, nameId: Byte, packageId: Byte): String {
            // Byte count is 1 - 2 * nameId: nameId 0 gives one byte and -1 gives three. Every call
            // in this class passes 0 for both ids; for example, keySeed 171 and 5 is 1, so
            // nameOffset is 0 there.
            var value = nameLength + 66
            val size = 1 - nameId * 2
            val keys = keyBytes
            var keyIndex = 4 - packageId * 2
            val nameBytes = ByteArray(size)
            var step = size
            var written = 0
            var done = false
            // With a size of 1, only the first byte (nameLength + 66, truncated to 8 bits) is
            // written, and no key byte is read.
            if (keys != null) {
                nameBytes[written++] = value.toByte()
                if (written == size) {
                    done = true
                } else {
                    step = keys[keyIndex].toInt()
                }
            }
            if (!done) {
                while (true) {
                    // Each later byte steps down from the previous one, reading key bytes forward
                    // from index 4 - 2 * packageId.
                    value += -step
                    keyIndex++
                    nameBytes[written++] = value.toByte()
                    if (written == size) {
                        break
                    }
                    step = keys!![keyIndex].toInt()
                }
            }
            // high byte 0: every byte becomes one char
            val chars = CharArray(nameBytes.size)
            var loop = 0
            while (loop < nameBytes.size) {
                // Masking with 255 maps a negative byte such as -1 to char code 255, so every char
                // falls between 0 and 255.
                chars[loop] = (nameBytes[loop].toInt() and 255).toChar()
                loop++
            }
            return String(chars)
        }
    }
}
