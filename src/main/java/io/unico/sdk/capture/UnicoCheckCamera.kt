/*
 * Resolves three capture components from ServiceRegistry: a bubble, a size-changed and a
 * detached-from-window component. A failed lookup gives null, and the lookups that catch their own
 * errors turn thrown exceptions into null too. When no component is registered, decryptString
 * builds part of the error message by running characters through char transforms that are looked
 * up by reflection, and decodeString supplies the member names for those lookups. Four counters
 * shared by all methods are stepped modulo 128, and their parity decides whether a call throws.
 * The init block fills stringData and keyChars before any of this runs.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import java.lang.reflect.Method
import kotlin.math.sign

object UnicoCheckCamera {

    /**
     * Byte table that decodeString walks; when it is null, decodeString raises its starting value
     * first.
     */
    private var stringData: ByteArray? = null
    private var stringOffset = 0
    /**
     * Character table that decryptString copies and transforms one char at a time; when it is
     * null, decryptString uses it without that copy.
     */
    private var keyChars: CharArray? = null
    /**
     * tempA and tempB change modulo 128 inside decryptString, and the reversal step reads tempB.
     */
    private var tempA = 0
    private var tempB = 0
    /**
     * flagA and flagB are stepped modulo 128 by init and the find methods, and their parity
     * decides whether those methods throw.
     */
    private var flagA = 0
    private var flagB = 0

    /**
     * initStringData must come before any decodeString call and initKeyChars before any
     * decryptString call, so both run here before the parity step.
     */
    init {
        initStringData()
        tempA = 0
        tempB = 1
        flagA = 0
        flagB = 1
        initKeyChars()

        // With flagA at 0, i is 83, so flagB becomes 83 and the odd sum skips the branch.
        val i = flagA + 83
        flagB = i % 128
        if (i % 2 == 0) {
            val trap = 14 / 0
        }
    }

    /**
     * Returns the registered BubbleComponent; every failure inside the try, including the error
     * raised when none is registered, yields null instead.
     */
    @JvmStatic
    fun findBubble(): BubbleComponent? {
        val bubble = try {
            val defaultComponent = ServiceRegistry.resolve(BubbleComponent::class)
            if (defaultComponent == null) {
                val output = arrayOfNulls<Any>(1)
                decryptString(intArrayOf(), true, "", output)
                throw NotImplementedError(
                    BubbleComponent::class.simpleName + (output[0] as String).intern(),
                )
            }
            // Example: with flagB at 83 after init, i is 124 and flagA becomes 124, so the even
            // sum keeps the component; an odd sum throws and the catch returns null.
            val i = flagB + 41
            flagA = i % 128
            if (i % 2 != 0) {
                throw NullPointerException()
            }
            defaultComponent as BubbleComponent
        } catch (oops: Throwable) {
            null
        }
        // This step follows the catch, so it updates flagB whether or not a component was found.
        val i = flagA + 57
        flagB = i % 128
        if (i % 2 == 0) {
            val trap = 1 / 0
        }
        return bubble
    }

    // Decodes an obfuscated string and stores the result in output[0].
    private fun decryptString(keys: IntArray, reverse: Boolean, input: String?, output: Array<Any?>) {
        try {
            val instance: ByteArray? = input?.toByteArray(charset(""))
            val target = IndexHolder()
            // keys needs at least four entries: an offset into the character table, the count of
            // chars produced, a subtraction amount and a rotation amount.
            val start = keys[0]
            val end = keys[1]
            val scramble1 = keys[2]
            val scramble2 = keys[3]
            val enclosed = keyChars
            var source: CharArray? = enclosed

            if (enclosed != null) {
                val enclosedCopy = CharArray(enclosed.size)
                var index = 0
                while (index < enclosedCopy.size) {
                    val charValue = enclosed[index]
                    // The reflective method comes from the cache by key, or is loaded when the
                    // cache has none; it maps one char code to a new char.
                    val method = (onSystemChangedTypeCameraTimeoutFaceInferenceLookup(432053339)
                        ?: ReflectionLoader.load(
                            1953 - (ViewConfiguration.getEdgeSlop() shr 16),
                            (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar(),
                            38 - (ViewConfiguration.getTapTimeout() shr 16),
                            782091634,
                            false,
                            decodeString(0, 0, (0 - 1).toByte()),
                            arrayOf<Class<*>>(Integer.TYPE),
                        )) as Method
                    enclosedCopy[index] = method.invoke(null, charValue.code) as Char

                    index++
                }
                source = enclosedCopy
            }

            var chars = CharArray(end)
            // Copies end chars starting at offset start, so start plus end must not exceed the
            // table length.
            System.arraycopy(source, start, chars, 0, end)
            if (instance != null) {
                val charArray2 = CharArray(end)
                target.index = 0
                var num3 = 0.toChar()
                // the last reflective call advances target.index
                while (target.index < end) {
                    tempA = (tempB + 43) % 128
                    // An input byte equal to 1 picks the first transform and any other byte picks
                    // the second; both also get the previous output char from num3, so each char
                    // depends on the one before it.
                    if (instance[target.index].toInt() == 1) {
                        val c = chars[target.index]
                        charArray2[target.index] =
                            ((onSystemChangedTypeCameraTimeoutFaceInferenceLookup(
                                1683182008,
                            ) ?: ReflectionLoader.load(
                                3593 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                                View.combineMeasuredStates(0, 0).toChar(),
                                KeyEvent.keyCodeFromString("") + 55,
                                1393428625,
                                false,
                                decodeString(56, 0, (0 - 1).toByte()),
                                arrayOf<Class<*>>(java.lang.Integer.TYPE, java.lang.Integer.TYPE),
                            )) as Method).invoke(
                                null,
                                c.code,
                                num3.code,
                            ) as Char
                    } else {
                        val c2 = chars[target.index]
                        charArray2[target.index] =
                            ((onSystemChangedTypeCameraTimeoutFaceInferenceLookup(
                                1834798806,
                            ) ?: ReflectionLoader.load(
                                2261 - Color.green(
                                    0,
                                ),
                                (26355 - ViewConfiguration.getZoomControlsTimeout().sign).toChar(),
                                36 - (ViewConfiguration.getPressedStateDuration() shr 16),
                                1510053887,
                                false,
                                decodeString(1, 0, (0 - 1).toByte()),
                                arrayOf<Class<*>>(java.lang.Integer.TYPE, java.lang.Integer.TYPE),
                            )) as Method).invoke(
                                null,
                                c2.code,
                                num3.code,
                            ) as Char
                        tempB = (tempA + 41) % 128
                    }
                    num3 = charArray2[target.index]
                    ((onSystemChangedTypeCameraTimeoutFaceInferenceLookup(
                        -889310967,
                    ) ?: ReflectionLoader.load(
                        3846 - KeyEvent.getDeadChar(0, 0),
                        (android.os.Process.myTid() shr 22).toChar(),
                        MotionEvent.axisFromString("") + 58,
                        -39622624,
                        false,
                        decodeString(7, 0, (0 - 1).toByte()),
                        arrayOf<Class<*>>(Any::class.java, Any::class.java),
                    )) as Method).invoke(null, target, target)
                }
                chars = charArray2
            }
            // Rotates left by scramble2: with end 5 and "abcde", the first two chars move to the
            // tail, giving "cdeab".
            if (scramble2 > 0) {
                val temp = CharArray(end)
                System.arraycopy(chars, 0, temp, 0, end)
                System.arraycopy(temp, 0, chars, end - scramble2, scramble2)
                System.arraycopy(temp, scramble2, chars, 0, end - scramble2)
            }
            // Writes the chars back in reverse order, so "cdeab" becomes "baedc".
            if (reverse) {
                val counter = tempB + 119
                tempA = counter % 128
                val chars2 = CharArray(end)

                target.index = if (counter % 2 != 0) {
                    1
                } else {
                    0
                }
                while (target.index < end) {
                    chars2[target.index] = chars[(end - target.index) - 1]
                    target.index += 1
                }
                chars = chars2
            }
            // Lowers each char code by keys[2]; with keys[2] at 3, 'd' becomes 'a'.
            if (scramble1 > 0) {
                target.index = 0
                while (target.index < end) {
                    chars[target.index] = (chars[target.index].code - keys[2]).toChar()
                    target.index = target.index + 1
                }
            }
            output[0] = String(chars)
        } catch (oops: Throwable) {
            // reflective failures surface their underlying cause
            throw oops.cause ?: oops
        }
    }

    /**
     * Gives the cached reflective object for key, or null, and callers then load it through
     * ReflectionLoader.
     */
    private fun onSystemChangedTypeCameraTimeoutFaceInferenceLookup(key: Int): Any? =
        ReflectionLoader.getCached(key)

    /**
     * Sets keyChars to an empty array, so decryptString's per-char copy loop has nothing to
     * transform.
     */
    @JvmStatic
    fun initKeyChars() {
        keyChars = CharArray(0)
    }

    /**
     * Does the same lookup as findBubble, but its catch returns at once, so a failed lookup skips
     * the final flagA update.
     */
    @JvmStatic
    fun findSizeChanged(): SizeChangedComponent? {
        flagA = (flagB + 41) % 128
        val changed = try {
            val findSizeChanged = ServiceRegistry.resolve(SizeChangedComponent::class)
            if (findSizeChanged == null) {
                val output = arrayOfNulls<Any>(1)
                decryptString(intArrayOf(), true, "", output)
                throw NotImplementedError(
                    SizeChangedComponent::class.simpleName + (output[0] as String).intern(),
                )
            }
            if (findSizeChanged == null) {
                val output = arrayOfNulls<Any>(1)
                decryptString(intArrayOf(), false, "", output)
                throw NullPointerException((output[0] as String).intern())
            }
            findSizeChanged as SizeChangedComponent
        } catch (oops: Throwable) {
            return null
        }
        flagA = (flagB + 71) % 128
        return changed
    }

    /**
     * Exceptions inside the try give null, but the parity check after the catch throws straight to
     * the caller.
     */
    @JvmStatic
    fun findDetachedFromWindow(): DetachedFromWindowComponent? {
        flagA = (flagB + 39) % 128
        val window: DetachedFromWindowComponent? = try {
            val defaultComponent =
                ServiceRegistry.resolve(DetachedFromWindowComponent::class)
            if (defaultComponent == null) {
                val output = arrayOfNulls<Any>(1)
                decryptString(intArrayOf(), true, "", output)
                throw NotImplementedError(
                    DetachedFromWindowComponent::class.simpleName + (output[0] as String).intern(),
                )
            }
            val counter = flagB
            val i = counter + 55
            flagA = i % 128
            if (i % 2 != 0) {
                throw NullPointerException()
            }
            if (defaultComponent == null) {
                val output = arrayOfNulls<Any>(1)
                decryptString(intArrayOf(), false, "", output)
                throw NullPointerException((output[0] as String).intern())
            }
            val found = defaultComponent as DetachedFromWindowComponent
            // counter still holds the flagB value read before the first check, so this second
            // parity test uses flagB plus 13.
            val next = counter + 13
            flagA = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
            found
        } catch (oops: Throwable) {
            null
        }
        val i = flagA + 103
        flagB = i % 128
        // This check sits outside the try, so its NullPointerException is not turned into null.
        if (i % 2 == 0) {
            throw NullPointerException()
        }
        return window
    }

    // Builds a reflective member name from stringData.
    private fun decodeString(start: Int, skip: Byte, length: Byte): String {
        // The result has 1 - 2*skip chars; with skip 0, as in every call here, data holds one byte
        // and the loop returns after its first pass without reading stringData.
        var value = start + 66
        val doubled = skip * 2
        var dataIndex = length + 4
        val byteData = stringData
        val data = ByteArray(1 - doubled)
        val last = 0 - doubled
        var counter = -1
        if (byteData == null) {
            value += dataIndex
            counter = -1
        }
        // Each pass stores value's low byte and then adds the next stringData byte, so every later
        // byte is a running sum.
        while (true) {
            dataIndex++
            counter++
            data[counter] = value.toByte()
            if (counter == last) {
                // each byte becomes the low byte of a char
                return String(CharArray(data.size) { (data[it].toInt() and 0xFF).toChar() })
            }
            value += byteData!![dataIndex]
        }
    }

    @JvmStatic
    fun initStringData() {
        stringData = ByteArray(0)
        stringOffset = 88
    }

}
