/*
 * Runs the checks a caller makes before opening the camera: SDK level, camera permission, presence
 * of a selfie or document callback and of a context, and a scan of Build properties for emulator
 * markers. Each check returns true when its condition holds. On failure it builds an ErrorBio from
 * a UnicoCheckCameraOpener entry, invokes a reflectively resolved one-argument method on the
 * LifecycleOwner with it, and returns false. The permission name and device markers come from the
 * two private decoders, which read the key fields filled by the init block, so those keys must be
 * set before any check runs. The four state counters are shared by every method, stepped mod 128,
 * and their parity chooses between branches.
 */
package io.unico.sdk.capture

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.PointF
import android.os.Build
import android.os.Process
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
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.privora.acessobio_android.iAcessoBioDocument
import com.privora.acessobio_android.iAcessoBioSelfie
import com.privora.acessobio_android.services.dto.ErrorBio
import java.lang.reflect.Method

/**
 * Its fields live once per process, so the counters and keys are shared by every caller and
 * thread, with no synchronization around the read-modify-write steps.
 */
object CapturePreconditions {

    /**
     * Read by the four-argument getString to build reflective method names for the error reports;
     * assigned by init0.
     */
    private var keyBytesA: ByteArray? = null
    private var keyOffsetA = 0
    /**
     * Read by the three-argument getString and by the decoders' lookup fallbacks through
     * keyBytesB!!; assigned by init1, which must run before any decode.
     */
    private var keyBytesB: ByteArray? = null
    private var keyOffsetB = 0
    /**
     * Set by initKeys. xorCharKeyA and xorCharKeyC are mixed into the round arithmetic of
     * decryptCharPairs, xorCharKeyB and xorCharKeyD are passed as the fourth argument to its round
     * method, and xorLongKey masks every value in decryptChars.
     */
    private var xorCharKeyC: Char = 0.toChar()
    private var xorCharKeyB: Char = 0.toChar()
    private var xorLongKey: Long = 0
    private var xorCharKeyA: Char = 0.toChar()
    private var xorCharKeyD: Char = 0.toChar()
    /**
     * Counters kept in 0..127 by the % 128 on each update; stateA and stateB are stepped by the
     * decoders, stateC and stateD by the public checks.
     */
    private var stateA = 0
    private var stateB = 0
    private var stateC = 0
    private var stateD = 0

    /**
     * Runs once, the first time the object is touched. init1 fills keyBytesB, init0 fills
     * keyBytesA, then initKeys sets the XOR keys, with the counters reset in between.
     */
    init {
        init1()
        stateA = 0
        stateB = 1
        init0()
        stateC = 0
        stateD = 1
        initKeys()
        // With stateC just set to 0, int4 is 61, so stateD ends at 61 and the even branch is not
        // taken.
        val int4: Int = stateC + 61
        stateD = int4 % 128
        if (int4 % 2 == 0) {
            73 / 0
        }
    }

    // Decodes an obfuscated string, two chars per round, into result[0].
    private fun decryptCharPairs(str: String?, delta: Int, result: Array<Any?>) {
        // Preconditions: str must be non-null (chars!! throws otherwise), its length must be even
        // because each step reads chars[i + 1], and delta must lie between 0 and that length.
        val chars: CharArray?
        if (str != null) {
            val counter = stateA + 19
            stateB = counter % 128
            if (counter % 2 == 0) {
                chars = str.toCharArray()
                80 / 0
            } else {
                chars = str.toCharArray()
            }
        } else {
            chars = null
        }
        // The cursor lives in a state object rather than a local, because it is advanced only by
        // the reflective call after each pair.
        val state = PairDecodeState()
        // Same size as the input; only the first delta chars become the result.
        val newBuffer = CharArray(chars!!.size)
        state.index = 0
        val buffer1 = CharArray(2)
        while (true) {
            val i = state.index
            if (i >= chars.size) break

            buffer1[0] = chars[i]
            buffer1[1] = chars[i + 1]
            // k starts at 58224 for every pair and drops by 40503 per round, ending at 58224 - 16
            // * 40503 = -589824, well inside Int range.
            var k = 58224

            // Each of the 16 rounds first replaces the second char using the first, then replaces
            // the first using the new second. This order is why the updated buffer1[1] is stored
            // before mixed2 is computed.
            for (round in 0 until 16) {
                stateA = (stateB + 59) % 128
                val c = buffer1[1]
                val c1 = buffer1[0]
                // toInt().toChar() keeps only the low 16 bits of xorCharKeyA after the long XOR,
                // so that term is always in 0..65535 before it is added to c1 shifted left by 4.
                val mixed = (c1.code + k) xor
                        ((c1.code shl 4) + (xorCharKeyA.code.toLong() xor 0xd8e192545eece0f0uL.toLong()).toInt().toChar().code)
                val shifted = c1.code ushr 5
                val f = xorCharKeyB
                val charValue = try {
                    // The round method is looked up under key 32562426. If MethodLookup.cached
                    // returns null, it is resolved with four Int parameters and a name from
                    // getString. It is invoked statically (null receiver) and must return a Char.
                    var method = MethodLookup.cached(32562426)
                    if (method == null) {
                        val b = keyBytesB!![0]
                        val b1 = (b - 1).toByte()
                        method = MethodLookup.resolve(
                            4818 - KeyEvent.keyCodeFromString(""),
                            (ViewConfiguration.getTapTimeout() shr 16).toChar(),
                            MotionEvent.axisFromString("") + 37,
                            917341651, false, getString(b1.toInt(), (b1 + 4).toByte(), b),
                            arrayOf<Class<*>>(Int::class.java, Int::class.java, Int::class.java, Int::class.java)
                        )
                    }
                    (method as Method).invoke(null, c.code, mixed, shifted, f.code) as Char
                } catch (e: Throwable) {
                    // Method.invoke wraps anything the target throws in an
                    // InvocationTargetException, so rethrowing the cause surfaces the original
                    // exception to the caller.
                    throw e.cause ?: e
                }
                buffer1[1] = charValue
                val c3 = buffer1[0]
                val mixed2 = (charValue.code + k) xor
                        ((charValue.code shl 4) + (xorCharKeyC.code.toLong() xor 0xd8e192545eece0f0uL.toLong()).toInt().toChar().code)
                val shifted2 = charValue.code ushr 5
                val e = xorCharKeyD
                buffer1[0] = try {
                    var method = MethodLookup.cached(32562426)
                    if (method == null) {
                        val b = keyBytesB!![0]
                        val b1 = (b - 1).toByte()
                        method = MethodLookup.resolve(
                            Color.red(0) + 4818,
                            (TextUtils.lastIndexOf("", '0', 0, 0) + 1).toChar(),
                            36 - Gravity.getAbsoluteGravity(0, 0),
                            917341651, false, getString(b1.toInt(), (b1 + 4).toByte(), b),
                            arrayOf<Class<*>>(Int::class.java, Int::class.java, Int::class.java, Int::class.java)
                        )
                    }
                    (method as Method).invoke(null, c3.code, mixed2, shifted2, e.code) as Char
                } catch (error: Throwable) {
                    throw error.cause ?: error
                }
                k -= 40503
            }
            // The decoded pair is written back at the same index it was read from, so output
            // positions match input positions.
            val bufferIndex = state.index
            newBuffer[bufferIndex] = buffer1[0]
            newBuffer[bufferIndex + 1] = buffer1[1]
            try {
                // Key 462203092 takes the state object twice. The loop at 77 ends only when this
                // call has moved state.index to or past the end.
                var method = MethodLookup.cached(462203092)
                if (method == null) {
                    val b = keyBytesB!![0]
                    method = MethodLookup.resolve(
                        4151 - KeyEvent.normalizeMetaState(0),
                        Color.argb(0, 0, 0, 0).toChar(),
                        TextUtils.lastIndexOf("", '0') + 45,
                        751956477, false, getString((b - 1).toByte().toInt(), b, b),
                        arrayOf<Class<*>>(Any::class.java, Any::class.java)
                    )
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // Only delta chars are kept. The String constructor throws if delta is negative or larger
        // than the buffer.
        result[0] = String(newBuffer, 0, delta)
    }

    // Decodes an obfuscated string, one char at a time, into result[0].
    private fun decryptChars(str: String?, delta: Int, result: Array<Any?>) {
        // stateB is stepped from stateA here; stateA is stepped again only when str is non-null.
        var counter = (stateA + 65) % 128
        stateB = counter
        val chars: CharArray?
        if (str != null) {
            counter += 9
            stateA = counter % 128
            chars = str.toCharArray()
        } else {
            chars = null
        }
        // delta is stored as the state's key, not as a length. Every per-char call receives this
        // state, so the same input decodes differently for a different delta.
        val state = CharDecodeState()
        state.key = delta
        val length = chars!!.size
        // Two passes: the first fills these longs, the second narrows them to chars. state.index
        // is reset to 0 between them.
        val longArray = LongArray(length)
        state.index = 0
        while (state.index < chars.size) {
            val index = state.index
            val c = chars[index]
            val value = try {
                // Key 513406987 maps one char code plus the state to a Long, resolved with an Int
                // and two Any parameters when MethodLookup.cached yields nothing.
                var method = MethodLookup.cached(513406987)
                if (method == null) {
                    val b = keyBytesB!![0]
                    val b1 = (b - 1).toByte()
                    method = MethodLookup.resolve(
                        1953 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                        Color.blue(0).toChar(),
                        Process.getElapsedCpuTime().compareTo(0L) + 37,
                        700752162, false, getString(b1.toInt(), (b1.toInt() and 0x31).toByte(), b),
                        arrayOf<Class<*>>(Int::class.java, Any::class.java, Any::class.java)
                    )
                }
                (method as Method).invoke(null, c.code, state, state) as Long
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // Every mapped value is XORed with xorLongKey XOR a fixed constant, so a change to
            // either key changes every output char.
            longArray[index] = value xor (xorLongKey xor 0x918ac38e54b87c1L)
            try {
                // Key 540935024 is the cursor advance shared by both passes; each loop ends only
                // once this call has moved state.index to the array length.
                var method = MethodLookup.cached(540935024)
                if (method == null) {
                    method = MethodLookup.resolve(
                        1795 - (ViewConfiguration.getPressedStateDuration() shr 16),
                        ExpandableListView.getPackedPositionForGroup(0).compareTo(0L).toChar(),
                        43 - ExpandableListView.getPackedPositionChild(0L),
                        392387161, false, "",
                        arrayOf<Class<*>>(Any::class.java, Any::class.java)
                    )
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        val resultChars = CharArray(length)
        state.index = 0
        stateB = (stateA + 85) % 128
        while (state.index < chars.size) {
            val index = state.index
            // toInt().toChar() keeps the low 16 bits of each long, dropping whatever the XOR left
            // in the upper bits.
            resultChars[index] = longArray[index].toInt().toChar()
            try {
                var method = MethodLookup.cached(540935024)
                if (method == null) {
                    method = MethodLookup.resolve(
                        1795 - ExpandableListView.getPackedPositionType(0L),
                        KeyEvent.getDeadChar(0, 0).toChar(),
                        TextUtils.indexOf("", '0', 0) + 45,
                        392387161, false, "",
                        arrayOf<Class<*>>(Any::class.java, Any::class.java)
                    )
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        result[0] = String(resultChars)
    }

    /**
     * array[0] is used as the receiver of the error report. The result is a Boolean boxed as Any,
     * and isBrandOrModelUnsupported casts it back.
     */
    @JvmStatic
    fun checkSdkVersion(array: Array<Any?>, errorType: Int, connectionTimeout: Int, readTimeout: Int): Any {
        var passed = false
        val owner = array[0]
        val counter = stateD + 29
        stateC = counter % 128
        // The SDK level is compared only when stateD + 29 is odd; an even sum returns true without
        // checking. For example, with stateD at 61 as the init block leaves it, counter is 90 and
        // the check is skipped.
        if (counter % 2 != 0) {
            if (Build.VERSION.SDK_INT < 70) {
                val acessoErrorDTO = UnicoCheckCameraOpener.UNSUPPORTED_SDK_VERSION
                val errorBio = ErrorBio(acessoErrorDTO.errorCode(), acessoErrorDTO.errorDescription())
                try {
                    // Error-report method, key -1379067994. On a lookup miss it is resolved with
                    // one ErrorBio parameter and a name written into a one-slot array by
                    // getString, then invoked with the owner as receiver.
                    var method = MethodLookup.cached(-1379067994)
                    if (method == null) {
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        val b = keyBytesA!![8]
                        val b1 = (b + 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        // Arguments map to length = b + 1, offset = b + 1, salt = b in the
                        // keyBytesA builder.
                        getString(b1.toShort(), b1.toShort(), b.toShort(), name)
                        method = MethodLookup.resolve(
                            1074 - SystemClock.uptimeMillis().compareTo(0L),
                            (9143 - Gravity.getAbsoluteGravity(0, 0)).toChar(),
                            54 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1),
                            -1701818737, false, name[0] as String,
                            arrayOf<Class<*>>(ErrorBio::class.java)
                        )
                    }
                    (method as Method).invoke(owner, errorBio)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            } else {
                stateC = (stateD + 83) % 128
                passed = true
            }
        } else {
            stateC = (stateD + 83) % 128
            passed = true
        }
        return passed
    }

    /**
     * Delegates to checkSdkVersion with the owner wrapped in a one-element array. It returns true
     * when that check passes and false after the SDK error has been reported.
     */
    @JvmStatic
    fun isBrandOrModelUnsupported(owner: LifecycleOwner): Boolean {
        return checkSdkVersion(arrayOf<Any?>(owner), -1466438884, 1466438884, System.currentTimeMillis().toInt()) as Boolean
    }

    @JvmStatic
    fun hasCameraPermission(context: Context, owner: LifecycleOwner): Boolean {
        stateC = (stateD + 91) % 128
        // The char count for decryptCharPairs is 25 minus the top byte of the platform's maximum
        // drawing cache size.
        val length: Int = 25 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)
        val arrayOfNulls: Array<Any?> = arrayOfNulls(1)
        decryptCharPairs("", length, arrayOfNulls)
        val acessoCameraPermission = arrayOfNulls[0] as String
        // Only PERMISSION_GRANTED counts as a pass; any other result falls through to the
        // CAMERA_PERMISSION_DENIED report.
        if (ContextCompat.checkSelfPermission(context, acessoCameraPermission.intern()) == PackageManager.PERMISSION_GRANTED) {
            stateC = (stateD + 11) % 128
            stateD = (stateC + 35) % 128
            return true
        }
        val acessoErrorDTO = UnicoCheckCameraOpener.CAMERA_PERMISSION_DENIED
        val errorBio = ErrorBio(acessoErrorDTO.errorCode(), acessoErrorDTO.errorDescription())
        try {
            var method = MethodLookup.cached(-1379067994)
            if (method == null) {
                val b = keyBytesA!![8]
                val b1 = (b + 1).toByte()
                val name = arrayOfNulls<Any>(1)
                getString(b1.toShort(), b1.toShort(), b.toShort(), name)
                method = MethodLookup.resolve(
                    View.MeasureSpec.getSize(0) + 1073,
                    (9143 - KeyEvent.keyCodeFromString("")).toChar(),
                    53 - Gravity.getAbsoluteGravity(0, 0),
                    -1701818737, false, name[0] as String,
                    arrayOf<Class<*>>(ErrorBio::class.java)
                )
            }
            (method as Method).invoke(owner, errorBio)
            // The report and the false result share one try block, so the catch only runs when
            // lookup or invocation throws, and it rethrows.
            return false
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
    }

    /**
     * Returns true for any non-null selfie callback. For null it reports SELFIE_CALLBACK_MISSING
     * on the owner, steps stateD, and returns false.
     */
    @JvmStatic
    fun isSelfieReady(selfie: iAcessoBioSelfie?, owner: LifecycleOwner): Boolean {
        val x: Int = stateD + 7
        stateC = x % 128
        if (x % 2 != 0) {
            33 / 0
            if (selfie != null) {
                return true
            }
        } else {
            if (selfie != null) {
                return true
            }
        }
        val acessoErrorDTO = UnicoCheckCameraOpener.SELFIE_CALLBACK_MISSING
        val errorBio = ErrorBio(acessoErrorDTO.errorCode(), acessoErrorDTO.errorDescription())
        try {
            var method = MethodLookup.cached(-1379067994)
            if (method == null) {
                val pointLength = PointF.length(0.0f, 0.0f)
                val b = keyBytesA!![8]
                val b1 = (b + 1).toByte()
                val name = arrayOfNulls<Any>(1)
                getString(b1.toShort(), b1.toShort(), b.toShort(), name)
                method = MethodLookup.resolve(
                    1073 - (ViewConfiguration.getScrollBarSize() shr 8),
                    ((if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1) + 9143).toChar(),
                    TextUtils.indexOf("", '0', 0) + 54,
                    -1701818737, false, name[0] as String,
                    arrayOf<Class<*>>(ErrorBio::class.java)
                )
            }
            (method as Method).invoke(owner, errorBio)
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        stateD = (stateC + 9) % 128
        return false
    }

    // Returns true when no emulator marker matches; otherwise reports the error on the owner.
    @JvmStatic
    fun isEmulatorOrTestDevice(owner: LifecycleOwner): Boolean {
        // Every return@detected leaves this block and falls through to the EMULATOR_DETECTED
        // report at 523. Only the return true after the last check skips that report.
        run detected@{
            // Brand and device must both start with their decoded prefixes to count; a brand match
            // with a different device goes on to the fingerprint checks.
            val brand = Build.BRAND
            val brandPrefix = arrayOfNulls<Any>(1)
            // For decryptChars the computed second argument is the decode key, while for
            // decryptCharPairs it is the number of chars kept. So every marker here depends on
            // that arithmetic.
            decryptChars("", 39090 - Process.getElapsedCpuTime().compareTo(0L), brandPrefix)
            if (brand.startsWith((brandPrefix[0] as String).intern())) {
                val device = Build.DEVICE
                val devicePrefix = arrayOfNulls<Any>(1)
                decryptChars("", 39088 - Process.getGidForName(""), devicePrefix)
                if (device.startsWith((devicePrefix[0] as String).intern())) {
                    return@detected
                }
            }
            val fingerprint = Build.FINGERPRINT
            val fingerprintPrefix = arrayOfNulls<Any>(1)
            decryptChars("", 39089 - KeyEvent.keyCodeFromString(""), fingerprintPrefix)
            if (fingerprint.startsWith((fingerprintPrefix[0] as String).intern())) {
                return@detected
            }
            // Parity picks the kept length: Color.green(1) is 0, so the odd branch keeps 41 shl 0
            // = 41 chars, while the even branch keeps 0 + 7 = 7.
            val fingerprintCounter = stateD + 101
            stateC = fingerprintCounter % 128
            if (fingerprintCounter % 2 != 0) {
                val fingerprintPrefix2 = arrayOfNulls<Any>(1)
                decryptCharPairs("", 41 shl Color.green(1), fingerprintPrefix2)
                if (fingerprint.startsWith((fingerprintPrefix2[0] as String).intern())) {
                    return@detected
                }
            } else {
                val fingerprintPrefix2 = arrayOfNulls<Any>(1)
                decryptCharPairs("", Color.green(0) + 7, fingerprintPrefix2)
                if (fingerprint.startsWith((fingerprintPrefix2[0] as String).intern())) {
                    return@detected
                }
            }
            // Hardware is tested by substring three times and by exact equality once, at 409.
            val hardware = Build.HARDWARE
            val hardwarePart = arrayOfNulls<Any>(1)
            decryptChars("", AndroidCharacter.getMirror('0').code + 11479, hardwarePart)
            if (hardware.contains((hardwarePart[0] as String).intern())) {
                return@detected
            }
            val hardwarePart2 = arrayOfNulls<Any>(1)
            decryptCharPairs("", Color.green(0) + 6, hardwarePart2)
            if (hardware.contains((hardwarePart2[0] as String).intern())) {
                return@detected
            }
            stateD = (stateC + 27) % 128
            val hardwareName = arrayOfNulls<Any>(1)
            decryptCharPairs("", (ViewConfiguration.getTapTimeout() shr 16) + 6, hardwareName)
            if (hardware == (hardwareName[0] as String).intern()) {
                return@detected
            }
            val complexToFloat = TypedValue.complexToFloat(0)
            val hardwarePart3 = arrayOfNulls<Any>(1)
            decryptChars("", (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 52433, hardwarePart3)
            if (hardware.contains((hardwarePart3[0] as String).intern())) {
                return@detected
            }
            // Model markers are all substring tests, case-sensitive.
            val model = Build.MODEL
            val modelPart = arrayOfNulls<Any>(1)
            decryptChars("", TextUtils.indexOf("", '0', 0, 0) + 5712, modelPart)
            if (model.contains((modelPart[0] as String).intern())) {
                return@detected
            }
            val modelPart2 = arrayOfNulls<Any>(1)
            decryptCharPairs("", (ViewConfiguration.getWindowTouchSlop() shr 8) + 8, modelPart2)
            if (model.contains((modelPart2[0] as String).intern())) {
                return@detected
            }
            val modelPart3 = arrayOfNulls<Any>(1)
            decryptChars("", (ViewConfiguration.getScrollDefaultDelay() shr 16) + 18097, modelPart3)
            if (model.contains((modelPart3[0] as String).intern())) {
                return@detected
            }
            val modelPart4 = arrayOfNulls<Any>(1)
            decryptChars("", ((Process.getThreadPriority(0) + 20) shr 6) + 53299, modelPart4)
            if (model.contains((modelPart4[0] as String).intern())) {
                return@detected
            }
            stateD = (stateC + 27) % 128
            val manufacturer = Build.MANUFACTURER
            val manufacturerPart = arrayOfNulls<Any>(1)
            decryptCharPairs("", 11 - ViewConfiguration.getZoomControlsTimeout().compareTo(0L), manufacturerPart)
            if (manufacturer.contains((manufacturerPart[0] as String).intern())) {
                return@detected
            }
            stateC = (stateD + 49) % 128
            // Product has the most markers; each is a substring test, and the first match ends the
            // scan.
            val product = Build.PRODUCT
            val productPart = arrayOfNulls<Any>(1)
            decryptChars("", 54001 - ExpandableListView.getPackedPositionForGroup(0).compareTo(0L), productPart)
            if (product.contains((productPart[0] as String).intern())) {
                return@detected
            }
            // Parity also changes matching: the odd branch compares ignoring case, the even branch
            // is case-sensitive, and the two branches decode with different keys.
            val productCounter = stateD + 41
            stateC = productCounter % 128
            if (productCounter % 2 != 0) {
                val productPart2 = arrayOfNulls<Any>(1)
                decryptChars("", SystemClock.elapsedRealtime().compareTo(1L) * 6050, productPart2)
                if (product.contains((productPart2[0] as String).intern(), true)) {
                    return@detected
                }
            } else {
                val productPart2 = arrayOfNulls<Any>(1)
                decryptChars("", SystemClock.elapsedRealtime().compareTo(0L) + 5710, productPart2)
                if (product.contains((productPart2[0] as String).intern())) {
                    return@detected
                }
            }
            val productPart3 = arrayOfNulls<Any>(1)
            decryptChars("", 43801 - KeyEvent.normalizeMetaState(0), productPart3)
            if (product.contains((productPart3[0] as String).intern())) {
                return@detected
            }
            val productPart4 = arrayOfNulls<Any>(1)
            decryptChars("", (ViewConfiguration.getScrollDefaultDelay() shr 16) + 9209, productPart4)
            if (product.contains((productPart4[0] as String).intern())) {
                return@detected
            }
            val productPart5 = arrayOfNulls<Any>(1)
            decryptChars("", 6947 - TextUtils.getOffsetBefore("", 0), productPart5)
            if (product.contains((productPart5[0] as String).intern())) {
                return@detected
            }
            val productPart6 = arrayOfNulls<Any>(1)
            decryptChars("", View.resolveSizeAndState(0, 0, 0) + 48953, productPart6)
            if (product.contains((productPart6[0] as String).intern())) {
                return@detected
            }
            val productPart7 = arrayOfNulls<Any>(1)
            decryptChars("", -16751327 - Color.rgb(0, 0, 0), productPart7)
            if (product.contains((productPart7[0] as String).intern())) {
                return@detected
            }
            val productPart8 = arrayOfNulls<Any>(1)
            decryptChars("", 52434 - SystemClock.currentThreadTimeMillis().compareTo(-1L), productPart8)
            if (product.contains((productPart8[0] as String).intern())) {
                return@detected
            }
            val boardCounter = stateD + 19
            stateC = boardCounter % 128
            // As for product, the odd branch ignores case. Int shifts use only the low five bits
            // of the count, so shr 43 there acts as shr 11.
            if (boardCounter % 2 != 0) {
                val board = Build.BOARD
                val boardPart = arrayOfNulls<Any>(1)
                decryptChars("", 52433 ushr (ViewConfiguration.getMaximumDrawingCacheSize() shr 43), boardPart)
                if (board.contains((boardPart[0] as String).intern(), true)) {
                    return@detected
                }
            } else {
                val board = Build.BOARD
                val boardPart = arrayOfNulls<Any>(1)
                decryptChars("", 52433 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24), boardPart)
                if (board.contains((boardPart[0] as String).intern())) {
                    return@detected
                }
            }
            // The test is inverted: true is returned only when the bootloader does not contain the
            // marker. A match leaves the block and reaches the report like every other marker.
            val bootloader = Build.BOOTLOADER
            val bootloaderPart = arrayOfNulls<Any>(1)
            decryptChars("", TextUtils.getOffsetBefore("", 0) + 52433, bootloaderPart)
            if (!bootloader.contains((bootloaderPart[0] as String).intern())) {
                return true
            }
        }

        // Reached whenever any marker matched; the owner receives EMULATOR_DETECTED and the caller
        // gets false.
        val localErrorDTO = UnicoCheckCameraOpener.EMULATOR_DETECTED
        val errorBio = ErrorBio(localErrorDTO.errorCode(), localErrorDTO.errorDescription())
        try {
            var method = MethodLookup.cached(-1379067994)
            if (method == null) {
                val b = keyBytesA!![8]
                val b1 = (b + 1).toByte()
                val name = arrayOfNulls<Any>(1)
                getString(b1.toShort(), b1.toShort(), b.toShort(), name)
                method = MethodLookup.resolve(
                    1073 - Color.argb(0, 0, 0, 0),
                    (9143 - KeyEvent.getDeadChar(0, 0)).toChar(),
                    52 - KeyEvent.getModifierMetaStateMask().toByte(),
                    -1701818737, false, name[0] as String,
                    arrayOf<Class<*>>(ErrorBio::class.java)
                )
            }
            (method as Method).invoke(owner, errorBio)
            return false
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
    }

    /**
     * Called from the init block after both key arrays are set. Calling it again rewrites the same
     * values, so repeated calls do not change decoding.
     */
    @JvmStatic
    fun initKeys() {
        xorLongKey = 5693343820000588371L
        xorCharKeyC = '\u22b8'
        xorCharKeyD = '\uc625'
        xorCharKeyA = '\ud1f7'
        xorCharKeyB = '\ua6db'
    }

    /**
     * Returns true when a document callback is present. For null it reports
     * DOCUMENT_CALLBACK_MISSING on the owner and returns false; stateD is stepped on both paths.
     */
    @JvmStatic
    fun isDocumentMissing(document: iAcessoBioDocument?, owner: LifecycleOwner): Boolean {
        var requiresPermission: Boolean = false
        stateC = (stateD + 61) % 128

        if (document == null) {
            val acessoErrorDTO = UnicoCheckCameraOpener.DOCUMENT_CALLBACK_MISSING
            val errorBio = ErrorBio(acessoErrorDTO.errorCode(), acessoErrorDTO.errorDescription())
            try {
                var method = MethodLookup.cached(-1379067994)
                if (method == null) {
                    val b = keyBytesA!![8]
                    val b1 = (b + 1).toByte()
                    val name = arrayOfNulls<Any>(1)
                    getString(b1.toShort(), b1.toShort(), b.toShort(), name)
                    method = MethodLookup.resolve(
                        KeyEvent.keyCodeFromString("") + 1073,
                        (9143 - (ViewConfiguration.getDoubleTapTimeout() shr 16)).toChar(),
                        TextUtils.indexOf("", '0') + 54,
                        -1701818737, false, name[0] as String,
                        arrayOf<Class<*>>(ErrorBio::class.java)
                    )
                }
                (method as Method).invoke(owner, errorBio)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        } else {
            requiresPermission = true
        }

        stateD = (stateC + 11) % 128
        return requiresPermission
    }

    /**
     * Returns true as soon as context is non-null. Otherwise it reports CONTEXT_MISSING on the
     * owner and returns false.
     */
    @JvmStatic
    fun isContextMissing(context: Context?, owner: LifecycleOwner): Boolean {
        if (context != null) {
            stateD = (stateC + 39) % 128
            return true
        }
        val acessoErrorDTO = UnicoCheckCameraOpener.CONTEXT_MISSING
        val errorBio = ErrorBio(acessoErrorDTO.errorCode(), acessoErrorDTO.errorDescription())
        try {
            var method = MethodLookup.cached(-1379067994)
            if (method == null) {
                val scrollFriction = ViewConfiguration.getScrollFriction()
                val b = keyBytesA!![8]
                val b1 = (b + 1).toByte()
                val name = arrayOfNulls<Any>(1)
                getString(b1.toShort(), b1.toShort(), b.toShort(), name)
                method = MethodLookup.resolve(
                    1073 - TextUtils.indexOf("", "", 0),
                    (9143 - View.MeasureSpec.getMode(0)).toChar(),
                    (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 52,
                    -1701818737, false, name[0] as String,
                    arrayOf<Class<*>>(ErrorBio::class.java)
                )
            }
            (method as Method).invoke(owner, errorBio)
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        stateC = (stateD + 101) % 128
        return false
    }

    // Builds a method name from keyBytesB.
    private fun getString(length: Int, offset: Byte, salt: Byte): String {
        // index is incremented before each write, so the first byte read from keyBytesB is at
        // length + 6, and each later output byte is the previous one plus the next key byte.
        var index = length + 5
        val bytes = keyBytesB
        // salt must be 0 or negative: salt = -2 gives 1 + 6 = 7 bytes and salt = 0 gives one byte,
        // while any positive salt makes a negative size, which ByteArray rejects.
        val size = 1 - salt * 3
        // The first output byte is offset + 65, truncated by toByte().
        var value = offset + 65
        val result = ByteArray(size)
        val start: Int
        if (bytes == null) {
            start = 0
            value += size
        } else {
            start = 0
        }
        var position = start
        while (true) {
            index++
            result[position] = value.toByte()
            if (++position == size) {
                // This constructor maps each byte to a char with high byte 0, so every char lies
                // in 0..255.
                return java.lang.String(result, 0).toString()
            }
            value += bytes!![index]
        }
    }

    // Builds a method name from keyBytesA into result[0].
    private fun getString(length: Short, offset: Short, salt: Short, result: Array<Any?>) {
        // The first output byte is length * 3 + 65. Each next byte is the previous one plus
        // keyBytesA[index] minus 3, with index starting at salt + 5.
        val xor: ByteArray? = keyBytesA
        var index = salt + 4
        // offset = 2 gives 17 - 8 = 9 bytes; offset 5 or more gives a negative size and throws.
        val size = 17 - offset * 4
        var value = length * 3 + 65
        val result2 = ByteArray(size)
        var position: Int
        if (xor == null) {
            value = value + index - 3
            position = 0
        } else {
            position = 0
        }
        while (true) {
            val next = position + 1
            result2[position] = value.toByte()
            if (next == size) {
                // This overload returns Unit, so the name is handed back through result[0], which
                // callers cast to String.
                result[0] = java.lang.String(result2, 0).toString()
                return
            }
            index++
            value = value + xor!![index] - 3
            position = next
        }
    }

    /**
     * Called second in the init block, after init1 and before initKeys.
     */
    @JvmStatic
    fun init0() {
        keyBytesA = byteArrayOf()
        keyOffsetA = 59
    }

    /**
     * Called first in the init block; keyBytesB must be set before any decode or error-report
     * lookup falls back to it.
     */
    @JvmStatic
    fun init1() {
        keyBytesB = byteArrayOf()
        keyOffsetB = 63
    }
}
