/*
 * Sends camera-session and error events to methods on a LifecycleOwner that are found at run time,
 * plus two overloads that call a copydefault callback directly. Each reflective path first asks
 * ClassLookup for a Method by a fixed integer key. If that returns null, it builds a name with
 * decodeName from the shared keyBytes table and passes that name, several computed ints and a
 * parameter-type array to ClassLookup's other overload. The resulting Method is then invoked on
 * the owner. keyBytes and keySeed are set once in the initializer and only read afterwards. Any
 * Throwable raised along the way is rethrown as its cause when it has one.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.lifecycle.LifecycleOwner
import com.privora.acessobio_android.services.dto.ErrorBio
import java.lang.reflect.Method

/** @suppress */
internal object UnicoCheckCameraOpenerSelfie {

    /**
     * Reports success to the callback at once, with no lookup or reflection; it is the only
     * overload here that takes just a callback.
     */
    @JvmStatic
    fun onSystemClosedCameraTimeoutSession(callback: copydefault) {
        callback.onSuccess()
    }

    /**
     * Reports failure to the callback. The ErrorBio is built from the two values the given opener
     * returns, so the caller picks the error by choosing which UnicoCheckCameraOpener to pass.
     */
    @JvmStatic
    fun onSystemClosedCameraTimeoutSession(callback: copydefault, opener: UnicoCheckCameraOpener) {
        // The opener is read twice, once for each ErrorBio argument, in the same order used by
        // every error branch of AcessoBioListener below.
        callback.onError(ErrorBio(opener.AcessoBioListener(), opener.onErrorAcessoBio()))
    }

    /**
     * Passes the selfie listener to a method on the owner. It takes the same route as
     * onUserClosedCameraManually below: same key, same decoded name and same parameter-type array.
     * The two differ only in the listener type they accept and in the platform calls that produce
     * index, marker and length.
     */
    @JvmStatic
    fun onSystemClosedCameraTimeoutSession(owner: LifecycleOwner, listener: SelfieCameraListener) {
        try {
            // A non-null result skips the whole decoding block, so decodeName and the second
            // ClassLookup call run only when this keyed lookup yields null.
            var method = ClassLookup.onUserClosedCameraManually(388312647)
            if (method == null) {
                // index, marker and length are computed from platform calls at run time and passed
                // unchanged to ClassLookup with the fixed number and decoded name. Changing any
                // operand changes what ClassLookup receives.
                val index = 1073 - (ViewConfiguration.getKeyRepeatDelay() shr 16)
                val marker = ((KeyEvent.getMaxKeyCode() shr 16) + 9143).toChar()
                val length = 53 - TextUtils.getOffsetAfter("", 0)
                val bytes = keyBytes
                val name = arrayOfNulls<Any>(1)
                // Seed, offset and length for the name all come from keyBytes entries: seed from
                // index 101, offset from index 4, length from index 129. The name is written into
                // the one-element array because decodeName returns nothing.
                decodeName(bytes[101], bytes[4].toInt(), bytes[129].toInt(), name)
                // The parameter-type array holds only UnicoCheckCameraImplprepareCamera1, and the
                // invoke below passes exactly one argument, the listener.
                method = ClassLookup.onSystemClosedCameraTimeoutSession(index, marker, length, 544765806, false, name[0] as String, arrayOf<Class<*>>(UnicoCheckCameraImplprepareCamera1::class.java))
            }
            (method as Method).invoke(owner, listener)
        } catch (e: Throwable) {
            // Method.invoke wraps an exception thrown by the target in InvocationTargetException,
            // so rethrowing the cause gives callers the handler's own exception. A Throwable with
            // no cause, for example one raised by the lookup itself, is rethrown as it is.
            throw e.cause ?: e
        }
    }

    /**
     * Document-camera counterpart of the selfie overload above. It uses lookup key 388312647 and
     * decodes the name from the same keyBytes positions, so both overloads use the same decoded
     * name and the same parameter-type array.
     */
    @JvmStatic
    fun onUserClosedCameraManually(owner: LifecycleOwner, listener: UnicoCheckCameraImplprepareDocumentCamera3) {
        try {
            var method = ClassLookup.onUserClosedCameraManually(388312647)
            if (method == null) {
                // Color.red(0) is 0, so index here is always 1073.
                val index = 1073 - Color.red(0)
                val marker = (SystemClock.elapsedRealtime().compareTo(0L) + 9142).toChar()
                val length = 53 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)
                val bytes = keyBytes
                val name = arrayOfNulls<Any>(1)
                // Identical arguments to the selfie overload's decodeName call, so the same
                // keyBytes slice is read.
                decodeName(bytes[101], bytes[4].toInt(), bytes[129].toInt(), name)
                method = ClassLookup.onSystemClosedCameraTimeoutSession(index, marker, length, 544765806, false, name[0] as String, arrayOf<Class<*>>(UnicoCheckCameraImplprepareCamera1::class.java))
            }
            (method as Method).invoke(owner, listener)
        } catch (e: Throwable) {
            // Same unwrapping as above: a handler exception surfaces as itself, not as
            // InvocationTargetException.
            throw e.cause ?: e
        }
    }

    /**
     * Calls the handler on [owner] that belongs to [code]; unknown codes are ignored.
     * An exception thrown by the handler is rethrown unwrapped.
     */
    @JvmStatic
    fun AcessoBioListener(owner: LifecycleOwner, code: Int) {
        // The branches fall into five groups by lookup key. Codes 8 to 21 use 1732354230 and pass
        // one ErrorBio. Codes 30 to 39, 43 and 71 to 75 use -1379067994 and pass one ErrorBio.
        // Codes 40 to 42 and 70 use 940892044 and pass nothing. Code 50 uses -2046950405 and code
        // 61 uses -2042613642, both passing nothing. There is no else branch, so any other code
        // returns without effect.
        when (code) {
            // Each ErrorBio branch differs only in which UnicoCheckCameraOpener entry supplies the
            // two ErrorBio values and in how index, marker and length are computed.
            8 -> {
                val opener = UnicoCheckCameraOpener.SelfieXActivity
                // The ErrorBio is built before the lookup, so reading the opener runs even if the
                // lookup or invoke later throws.
                val errorBio = ErrorBio(opener.AcessoBioListener(), opener.onErrorAcessoBio())
                try {
                    // Codes 8, 9, 10, 11, 20 and 21 share this key, so a Method resolved for one
                    // of them is asked for under the same key by the others.
                    var method = ClassLookup.onUserClosedCameraManually(1732354230)
                    if (method == null) {
                        val index = ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L) + 1072
                        val marker = (9143 - CdmaCellLocation.convertQuartSecToDecDegrees(0).compareTo(0.0)).toChar()
                        val length = SystemClock.currentThreadTimeMillis().compareTo(-1L) + 52
                        val bytes = keyBytes
                        val name = arrayOfNulls<Any>(1)
                        // Unlike the overloads above, offset comes from keyBytes index 55 and
                        // length from the negated byte at index 69. The negation is narrowed back
                        // to a byte, so a stored -128 stays -128 because 128 does not fit in a
                        // byte.
                        decodeName(bytes[101], bytes[55].toInt(), (-bytes[69]).toByte().toInt(), name)
                        // The number passed here differs from the one used for codes 30 and above,
                        // and the parameter array holds just ErrorBio, matching the single
                        // errorBio argument below.
                        method = ClassLookup.onSystemClosedCameraTimeoutSession(index, marker, length, 1344076191, false, name[0] as String, arrayOf<Class<*>>(ErrorBio::class.java))
                    }
                    (method as Method).invoke(owner, errorBio)
                } catch (e: Throwable) {
                    // Unwraps the handler's exception exactly as in the overloads.
                    throw e.cause ?: e
                }
            }
            // Same flow as code 8, with the error values taken from the onBackPressed entry.
            9 -> {
                val opener = UnicoCheckCameraOpener.onBackPressed
                val errorBio = ErrorBio(opener.AcessoBioListener(), opener.onErrorAcessoBio())
                try {
                    var method = ClassLookup.onUserClosedCameraManually(1732354230)
                    if (method == null) {
                        val index = 1074 - Process.getElapsedCpuTime().compareTo(0L)
                        val marker = (KeyEvent.normalizeMetaState(0) + 9143).toChar()
                        val length = TypedValue.complexToFloat(0).compareTo(0.0f) + 53
                        val bytes = keyBytes
                        val name = arrayOfNulls<Any>(1)
                        decodeName(bytes[101], bytes[55].toInt(), (-bytes[69]).toByte().toInt(), name)
                        method = ClassLookup.onSystemClosedCameraTimeoutSession(index, marker, length, 1344076191, false, name[0] as String, arrayOf<Class<*>>(ErrorBio::class.java))
                    }
                    (method as Method).invoke(owner, errorBio)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Same flow as code 8, with the error values taken from the insertTvStatus entry.
            10 -> {
                val opener = UnicoCheckCameraOpener.insertTvStatus
                val errorBio = ErrorBio(opener.AcessoBioListener(), opener.onErrorAcessoBio())
                try {
                    var method = ClassLookup.onUserClosedCameraManually(1732354230)
                    if (method == null) {
                        val index = View.resolveSizeAndState(0, 0, 0) + 1073
                        val marker = (ExpandableListView.getPackedPositionGroup(0L) + 9143).toChar()
                        val length = ViewConfiguration.getScrollFriction().compareTo(0.0f) + 52
                        val bytes = keyBytes
                        val name = arrayOfNulls<Any>(1)
                        decodeName(bytes[101], bytes[55].toInt(), (-bytes[69]).toByte().toInt(), name)
                        method = ClassLookup.onSystemClosedCameraTimeoutSession(index, marker, length, 1344076191, false, name[0] as String, arrayOf<Class<*>>(ErrorBio::class.java))
                    }
                    (method as Method).invoke(owner, errorBio)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }

            // Same flow as code 8, with the error values taken from the getHeightPixels entry.
            11 -> {
                val opener = UnicoCheckCameraOpener.getHeightPixels
                val errorBio = ErrorBio(opener.AcessoBioListener(), opener.onErrorAcessoBio())
                try {
                    var method = ClassLookup.onUserClosedCameraManually(1732354230)
                    if (method == null) {
                        // Color.green(0) is 0, so index is 1073.
                        val index = Color.green(0) + 1073
                        val marker = (9143 - (ViewConfiguration.getPressedStateDuration() shr 16)).toChar()
                        val length = (ViewConfiguration.getTapTimeout() shr 16) + 53
                        val bytes = keyBytes
                        val name = arrayOfNulls<Any>(1)
                        decodeName(bytes[101], bytes[55].toInt(), (-bytes[69]).toByte().toInt(), name)
                        method = ClassLookup.onSystemClosedCameraTimeoutSession(index, marker, length, 1344076191, false, name[0] as String, arrayOf<Class<*>>(ErrorBio::class.java))
                    }
                    (method as Method).invoke(owner, errorBio)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }

            // Same flow as code 8, with the error values taken from the getWidthPixels entry.
            20 -> {
                val opener = UnicoCheckCameraOpener.getWidthPixels
                val errorBio = ErrorBio(opener.AcessoBioListener(), opener.onErrorAcessoBio())
                try {
                    var method = ClassLookup.onUserClosedCameraManually(1732354230)
                    if (method == null) {
                        // Color.alpha(0) is 0, so index is 1073.
                        val index = Color.alpha(0) + 1073
                        val marker = (View.MeasureSpec.getMode(0) + 9143).toChar()
                        val length = 53 - (ViewConfiguration.getKeyRepeatDelay() shr 16)
                        val bytes = keyBytes
                        val name = arrayOfNulls<Any>(1)
                        decodeName(bytes[101], bytes[55].toInt(), (-bytes[69]).toByte().toInt(), name)
                        method = ClassLookup.onSystemClosedCameraTimeoutSession(index, marker, length, 1344076191, false, name[0] as String, arrayOf<Class<*>>(ErrorBio::class.java))
                    }
                    (method as Method).invoke(owner, errorBio)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }

            // Same flow as code 8, with the error values taken from the UnicoCheckException entry.
            21 -> {
                val opener = UnicoCheckCameraOpener.UnicoCheckException
                val errorBio = ErrorBio(opener.AcessoBioListener(), opener.onErrorAcessoBio())
                try {
                    var method = ClassLookup.onUserClosedCameraManually(1732354230)
                    if (method == null) {
                        val index = Color.green(0) + 1073
                        val marker = ((ViewConfiguration.getPressedStateDuration() shr 16) + 9143).toChar()
                        val length = View.resolveSizeAndState(0, 0, 0) + 53
                        val bytes = keyBytes
                        val name = arrayOfNulls<Any>(1)
                        decodeName(bytes[101], bytes[55].toInt(), (-bytes[69]).toByte().toInt(), name)
                        method = ClassLookup.onSystemClosedCameraTimeoutSession(index, marker, length, 1344076191, false, name[0] as String, arrayOf<Class<*>>(ErrorBio::class.java))
                    }
                    (method as Method).invoke(owner, errorBio)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // First branch of the -1379067994 group. Unlike codes 8 to 21, the decode seed comes
            // from keyBytes index 49 and the length from index 101, and the offset is derived from
            // the seed byte itself.
            30 -> {
                val opener = UnicoCheckCameraOpener.hashCode
                val errorBio = ErrorBio(opener.AcessoBioListener(), opener.onErrorAcessoBio())
                try {
                    var method = ClassLookup.onUserClosedCameraManually(-1379067994)
                    if (method == null) {
                        val index = 1073 - TypedValue.complexToFloat(0).compareTo(0.0f)
                        val marker = (9143 - (ViewConfiguration.getWindowTouchSlop() shr 8)).toChar()
                        val length = (ViewConfiguration.getTouchSlop() shr 8) + 53
                        val bytes = keyBytes
                        val first = bytes[49]
                        val last = bytes[101]
                        val name = arrayOfNulls<Any>(1)
                        // The offset is the seed with bits 0x4c forced on, then cut to a byte. For
                        // example, a seed of 1 gives 0x4d, which is 77, and a seed of 0 gives 76.
                        // A negative seed stays negative because sign extension keeps its high
                        // bits set.
                        decodeName(first, (first.toInt() or 0x4c).toByte().toInt(), last.toInt(), name)
                        // All ErrorBio branches in this group pass the same number, -1701818737,
                        // and the same one-element ErrorBio parameter array.
                        method = ClassLookup.onSystemClosedCameraTimeoutSession(index, marker, length, -1701818737, false, name[0] as String, arrayOf<Class<*>>(ErrorBio::class.java))
                    }
                    (method as Method).invoke(owner, errorBio)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }

            // Same as code 30, with the error values taken from the processMLImage entry.
            31 -> {
                val opener = UnicoCheckCameraOpener.processMLImage
                val errorBio = ErrorBio(opener.AcessoBioListener(), opener.onErrorAcessoBio())
                try {
                    var method = ClassLookup.onUserClosedCameraManually(-1379067994)
                    if (method == null) {
                        val index = TextUtils.indexOf("", "", 0, 0) + 1073
                        val marker = (TextUtils.getOffsetAfter("", 0) + 9143).toChar()
                        val length = TextUtils.indexOf("", '0') + 54
                        val bytes = keyBytes
                        val first = bytes[49]
                        val last = bytes[101]
                        val name = arrayOfNulls<Any>(1)
                        decodeName(first, (first.toInt() or 0x4c).toByte().toInt(), last.toInt(), name)
                        method = ClassLookup.onSystemClosedCameraTimeoutSession(index, marker, length, -1701818737, false, name[0] as String, arrayOf<Class<*>>(ErrorBio::class.java))
                    }
                    (method as Method).invoke(owner, errorBio)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }

            // Same as code 30, with the error values taken from the values entry.
            32 -> {
                val opener = UnicoCheckCameraOpener.values
                val errorBio = ErrorBio(opener.AcessoBioListener(), opener.onErrorAcessoBio())
                try {
                    var method = ClassLookup.onUserClosedCameraManually(-1379067994)
                    if (method == null) {
                        val index = TextUtils.indexOf("", "", 0) + 1073
                        val marker = (9143 - TextUtils.getTrimmedLength("")).toChar()
                        // Color.green(0) is 0, so length here is 53.
                        val length = Color.green(0) + 53
                        val bytes = keyBytes
                        val first = bytes[49]
                        val last = bytes[101]
                        val name = arrayOfNulls<Any>(1)
                        decodeName(first, (first.toInt() or 0x4c).toByte().toInt(), last.toInt(), name)
                        method = ClassLookup.onSystemClosedCameraTimeoutSession(index, marker, length, -1701818737, false, name[0] as String, arrayOf<Class<*>>(ErrorBio::class.java))
                    }
                    (method as Method).invoke(owner, errorBio)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }

            // Same as code 30, with the error values taken from the dpToPx entry.
            33 -> {
                val opener = UnicoCheckCameraOpener.dpToPx
                val errorBio = ErrorBio(opener.AcessoBioListener(), opener.onErrorAcessoBio())
                try {
                    var method = ClassLookup.onUserClosedCameraManually(-1379067994)
                    if (method == null) {
                        val index = SystemClock.elapsedRealtime().compareTo(0L) + 1072
                        val marker = (9143 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)).toChar()
                        val length = TextUtils.lastIndexOf("", '0', 0, 0) + 54
                        val bytes = keyBytes
                        val first = bytes[49]
                        val last = bytes[101]
                        val name = arrayOfNulls<Any>(1)
                        decodeName(first, (first.toInt() or 0x4c).toByte().toInt(), last.toInt(), name)
                        method = ClassLookup.onSystemClosedCameraTimeoutSession(index, marker, length, -1701818737, false, name[0] as String, arrayOf<Class<*>>(ErrorBio::class.java))
                    }
                    (method as Method).invoke(owner, errorBio)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }

            // Same as code 30, with the error values taken from the detectFaces entry.
            34 -> {
                val opener = UnicoCheckCameraOpener.detectFaces
                val errorBio = ErrorBio(opener.AcessoBioListener(), opener.onErrorAcessoBio())
                try {
                    var method = ClassLookup.onUserClosedCameraManually(-1379067994)
                    if (method == null) {
                        val index = 1073 - (ViewConfiguration.getWindowTouchSlop() shr 8)
                        val marker = (TextUtils.getTrimmedLength("") + 9143).toChar()
                        val length = 53 - (ViewConfiguration.getFadingEdgeLength() shr 16)
                        val bytes = keyBytes
                        val first = bytes[49]
                        val last = bytes[101]
                        val name = arrayOfNulls<Any>(1)
                        decodeName(first, (first.toInt() or 0x4c).toByte().toInt(), last.toInt(), name)
                        method = ClassLookup.onSystemClosedCameraTimeoutSession(index, marker, length, -1701818737, false, name[0] as String, arrayOf<Class<*>>(ErrorBio::class.java))
                    }
                    (method as Method).invoke(owner, errorBio)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }

            // Same as code 30, with the error values taken from the iAcessoBioDocument entry.
            35 -> {
                val opener = UnicoCheckCameraOpener.iAcessoBioDocument
                val errorBio = ErrorBio(opener.AcessoBioListener(), opener.onErrorAcessoBio())
                try {
                    var method = ClassLookup.onUserClosedCameraManually(-1379067994)
                    if (method == null) {
                        val index = Gravity.getAbsoluteGravity(0, 0) + 1073
                        val marker = (TextUtils.indexOf("", '0', 0, 0) + 9144).toChar()
                        // Color.red(0) is 0, so length here is 53.
                        val length = 53 - Color.red(0)
                        val bytes = keyBytes
                        val first = bytes[49]
                        val last = bytes[101]
                        val name = arrayOfNulls<Any>(1)
                        decodeName(first, (first.toInt() or 0x4c).toByte().toInt(), last.toInt(), name)
                        method = ClassLookup.onSystemClosedCameraTimeoutSession(index, marker, length, -1701818737, false, name[0] as String, arrayOf<Class<*>>(ErrorBio::class.java))
                    }
                    (method as Method).invoke(owner, errorBio)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }

            // Same as code 30, with the error values taken from the valueOf entry.
            36 -> {
                val opener = UnicoCheckCameraOpener.valueOf
                val errorBio = ErrorBio(opener.AcessoBioListener(), opener.onErrorAcessoBio())
                try {
                    var method = ClassLookup.onUserClosedCameraManually(-1379067994)
                    if (method == null) {
                        val index = 1073 - ExpandableListView.getPackedPositionForGroup(0).compareTo(0L)
                        val marker = ((ViewConfiguration.getTouchSlop() shr 8) + 9143).toChar()
                        val length = 52 - ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L)
                        val bytes = keyBytes
                        val first = bytes[49]
                        val last = bytes[101]
                        val name = arrayOfNulls<Any>(1)
                        decodeName(first, (first.toInt() or 0x4c).toByte().toInt(), last.toInt(), name)
                        method = ClassLookup.onSystemClosedCameraTimeoutSession(index, marker, length, -1701818737, false, name[0] as String, arrayOf<Class<*>>(ErrorBio::class.java))
                    }
                    (method as Method).invoke(owner, errorBio)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }

            // Same as code 30, with the error values taken from the DocumentXActivity entry.
            37 -> {
                val opener = UnicoCheckCameraOpener.DocumentXActivity
                val errorBio = ErrorBio(opener.AcessoBioListener(), opener.onErrorAcessoBio())
                try {
                    var method = ClassLookup.onUserClosedCameraManually(-1379067994)
                    if (method == null) {
                        val index = KeyEvent.getDeadChar(0, 0) + 1073
                        val marker = (9143 - (Process.myTid() shr 22)).toChar()
                        val length = 53 - (ViewConfiguration.getDoubleTapTimeout() shr 16)
                        val bytes = keyBytes
                        val first = bytes[49]
                        val last = bytes[101]
                        val name = arrayOfNulls<Any>(1)
                        decodeName(first, (first.toInt() or 0x4c).toByte().toInt(), last.toInt(), name)
                        method = ClassLookup.onSystemClosedCameraTimeoutSession(index, marker, length, -1701818737, false, name[0] as String, arrayOf<Class<*>>(ErrorBio::class.java))
                    }
                    (method as Method).invoke(owner, errorBio)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }

            // Same as code 30, with the error values taken from the equals entry.
            38 -> {
                val opener = UnicoCheckCameraOpener.equals
                val errorBio = ErrorBio(opener.AcessoBioListener(), opener.onErrorAcessoBio())
                try {
                    var method = ClassLookup.onUserClosedCameraManually(-1379067994)
                    if (method == null) {
                        val index = ExpandableListView.getPackedPositionForGroup(0).compareTo(0L) + 1073
                        val marker = (ViewConfiguration.getScrollFriction().compareTo(0.0f) + 9142).toChar()
                        val length = (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 53
                        val bytes = keyBytes
                        val first = bytes[49]
                        val last = bytes[101]
                        val name = arrayOfNulls<Any>(1)
                        decodeName(first, (first.toInt() or 0x4c).toByte().toInt(), last.toInt(), name)
                        method = ClassLookup.onSystemClosedCameraTimeoutSession(index, marker, length, -1701818737, false, name[0] as String, arrayOf<Class<*>>(ErrorBio::class.java))
                    }
                    (method as Method).invoke(owner, errorBio)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }

            // Same as code 30, with the error values taken from the setAutoCapture entry.
            39 -> {
                val opener = UnicoCheckCameraOpener.setAutoCapture
                val errorBio = ErrorBio(opener.AcessoBioListener(), opener.onErrorAcessoBio())
                try {
                    var method = ClassLookup.onUserClosedCameraManually(-1379067994)
                    if (method == null) {
                        val index = ExpandableListView.getPackedPositionType(0L) + 1073
                        val marker = (9143 - ExpandableListView.getPackedPositionType(0L)).toChar()
                        val length = 54 - ViewConfiguration.getScrollFriction().compareTo(0.0f)
                        val bytes = keyBytes
                        val first = bytes[49]
                        val last = bytes[101]
                        val name = arrayOfNulls<Any>(1)
                        decodeName(first, (first.toInt() or 0x4c).toByte().toInt(), last.toInt(), name)
                        method = ClassLookup.onSystemClosedCameraTimeoutSession(index, marker, length, -1701818737, false, name[0] as String, arrayOf<Class<*>>(ErrorBio::class.java))
                    }
                    (method as Method).invoke(owner, errorBio)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // No ErrorBio is built for this code. The name is decoded the same way as in codes 30
            // and above, but the lookup uses key 940892044, the number 256476837 and an empty
            // parameter array, so the handler is invoked with the owner alone.
            40 -> {
                try {
                    var method = ClassLookup.onUserClosedCameraManually(940892044)
                    if (method == null) {
                        val index = 1073 - ExpandableListView.getPackedPositionForGroup(0).compareTo(0L)
                        val marker = (TextUtils.indexOf("", "", 0) + 9143).toChar()
                        val length = KeyEvent.keyCodeFromString("") + 53
                        val bytes = keyBytes
                        val first = bytes[49]
                        val last = bytes[101]
                        val name = arrayOfNulls<Any>(1)
                        decodeName(first, (first.toInt() or 0x4c).toByte().toInt(), last.toInt(), name)
                        // The empty parameter array must match the argument-free invoke below;
                        // passing an argument here would not match that signature.
                        method = ClassLookup.onSystemClosedCameraTimeoutSession(index, marker, length, 256476837, false, name[0] as String, arrayOf<Class<*>>())
                    }
                    (method as Method).invoke(owner)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Identical lookup and invocation to code 40. Only the platform calls that produce
            // index, marker and length differ.
            41 -> {
                try {
                    var method = ClassLookup.onUserClosedCameraManually(940892044)
                    if (method == null) {
                        val index = View.resolveSize(0, 0) + 1073
                        val marker = (TextUtils.lastIndexOf("", '0', 0) + 9144).toChar()
                        val length = ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L) + 54
                        val bytes = keyBytes
                        val first = bytes[49]
                        val last = bytes[101]
                        val name = arrayOfNulls<Any>(1)
                        decodeName(first, (first.toInt() or 0x4c).toByte().toInt(), last.toInt(), name)
                        method = ClassLookup.onSystemClosedCameraTimeoutSession(index, marker, length, 256476837, false, name[0] as String, arrayOf<Class<*>>())
                    }
                    (method as Method).invoke(owner)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Identical lookup and invocation to code 40.
            42 -> {
                try {
                    var method = ClassLookup.onUserClosedCameraManually(940892044)
                    if (method == null) {
                        val index = (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 1073
                        val marker = ((ViewConfiguration.getDoubleTapTimeout() shr 16) + 9143).toChar()
                        val length = 52 - TextUtils.lastIndexOf("", '0')
                        val bytes = keyBytes
                        val first = bytes[49]
                        val last = bytes[101]
                        val name = arrayOfNulls<Any>(1)
                        decodeName(first, (first.toInt() or 0x4c).toByte().toInt(), last.toInt(), name)
                        method = ClassLookup.onSystemClosedCameraTimeoutSession(index, marker, length, 256476837, false, name[0] as String, arrayOf<Class<*>>())
                    }
                    (method as Method).invoke(owner)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Same as code 30, with the error values taken from the setSmartFrame entry.
            43 -> {
                val opener = UnicoCheckCameraOpener.setSmartFrame
                val errorBio = ErrorBio(opener.AcessoBioListener(), opener.onErrorAcessoBio())
                try {
                    var method = ClassLookup.onUserClosedCameraManually(-1379067994)
                    if (method == null) {
                        val index = ExpandableListView.getPackedPositionGroup(0L) + 1073
                        val marker = (9143 - TextUtils.indexOf("", "", 0)).toChar()
                        // Color.green(0) is 0, so length here is 53.
                        val length = Color.green(0) + 53
                        val bytes = keyBytes
                        val first = bytes[49]
                        val last = bytes[101]
                        val name = arrayOfNulls<Any>(1)
                        decodeName(first, (first.toInt() or 0x4c).toByte().toInt(), last.toInt(), name)
                        method = ClassLookup.onSystemClosedCameraTimeoutSession(index, marker, length, -1701818737, false, name[0] as String, arrayOf<Class<*>>(ErrorBio::class.java))
                    }
                    (method as Method).invoke(owner, errorBio)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }

            // Argument-free handler with its own lookup key, -2046950405, and its own ClassLookup
            // number.
            50 -> {
                try {
                    var method = ClassLookup.onUserClosedCameraManually(-2046950405)
                    if (method == null) {
                        val index = SystemClock.elapsedRealtimeNanos().compareTo(0L) + 1072
                        val marker = (AudioTrack.getMaxVolume().compareTo(0.0f) + 9142).toChar()
                        val length = TextUtils.indexOf("", "", 0, 0) + 53
                        val bytes = keyBytes
                        val name = arrayOfNulls<Any>(1)
                        // The seed is keyBytes index 101 and the length is index 49, the reverse
                        // of codes 30 and above. The offset is keySeed narrowed to a byte; 92 fits
                        // in a byte, so the offset passed is 92 and the first table byte read is
                        // at index 97.
                        decodeName(bytes[101], keySeed.toByte().toInt(), bytes[49].toInt(), name)
                        method = ClassLookup.onSystemClosedCameraTimeoutSession(index, marker, length, -1297917230, false, name[0] as String, arrayOf<Class<*>>())
                    }
                    (method as Method).invoke(owner)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Argument-free handler with key -2042613642. The name is decoded with the seed from
            // keyBytes index 101 and a length from the negated byte at index 10.
            61 -> {
                try {
                    var method = ClassLookup.onUserClosedCameraManually(-2042613642)
                    if (method == null) {
                        val index = TextUtils.lastIndexOf("", '0') + 1074
                        val marker = (9142 - TextUtils.indexOf("", '0')).toChar()
                        val length = (ViewConfiguration.getFadingEdgeLength() shr 16) + 53
                        val bytes = keyBytes
                        val first = bytes[101]
                        // Negating the byte and narrowing it back wraps a stored -128 to -128;
                        // every other value simply changes sign.
                        val last = (-bytes[10]).toByte()
                        val name = arrayOfNulls<Any>(1)
                        // Here the offset forces bits 0x6a on instead of 0x4c. For example, a seed
                        // of 1 gives 0x6b, which is 107.
                        decodeName(first, (first.toInt() or 0x6a).toByte().toInt(), last.toInt(), name)
                        method = ClassLookup.onSystemClosedCameraTimeoutSession(index, marker, length, -1323472545, false, name[0] as String, arrayOf<Class<*>>())
                    }
                    (method as Method).invoke(owner)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Identical lookup and invocation to code 40, reached under a different event code.
            70 -> {
                try {
                    var method = ClassLookup.onUserClosedCameraManually(940892044)
                    if (method == null) {
                        val index = 1074 - ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L)
                        val marker = (9144 - SystemClock.elapsedRealtimeNanos().compareTo(0L)).toChar()
                        val length = 53 - KeyEvent.normalizeMetaState(0)
                        val bytes = keyBytes
                        val first = bytes[49]
                        val last = bytes[101]
                        val name = arrayOfNulls<Any>(1)
                        decodeName(first, (first.toInt() or 0x4c).toByte().toInt(), last.toInt(), name)
                        method = ClassLookup.onSystemClosedCameraTimeoutSession(index, marker, length, 256476837, false, name[0] as String, arrayOf<Class<*>>())
                    }
                    (method as Method).invoke(owner)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Same as code 30, with the error values taken from the iAcessoBioSelfie entry.
            71 -> {
                val opener = UnicoCheckCameraOpener.iAcessoBioSelfie
                val errorBio = ErrorBio(opener.AcessoBioListener(), opener.onErrorAcessoBio())
                try {
                    var method = ClassLookup.onUserClosedCameraManually(-1379067994)
                    if (method == null) {
                        val index = TextUtils.indexOf("", "", 0) + 1073
                        val marker = (ExpandableListView.getPackedPositionForGroup(0).compareTo(0L) + 9143).toChar()
                        val length = TextUtils.getOffsetAfter("", 0) + 53
                        val bytes = keyBytes
                        val first = bytes[49]
                        val last = bytes[101]
                        val name = arrayOfNulls<Any>(1)
                        decodeName(first, (first.toInt() or 0x4c).toByte().toInt(), last.toInt(), name)
                        method = ClassLookup.onSystemClosedCameraTimeoutSession(index, marker, length, -1701818737, false, name[0] as String, arrayOf<Class<*>>(ErrorBio::class.java))
                    }
                    (method as Method).invoke(owner, errorBio)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Same as code 30, with the error values taken from the setCameraBioManager entry.
            72 -> {
                val opener = UnicoCheckCameraOpener.setCameraBioManager
                val errorBio = ErrorBio(opener.AcessoBioListener(), opener.onErrorAcessoBio())
                try {
                    var method = ClassLookup.onUserClosedCameraManually(-1379067994)
                    if (method == null) {
                        val index = 1073 - (ViewConfiguration.getFadingEdgeLength() shr 16)
                        val marker = (CdmaCellLocation.convertQuartSecToDecDegrees(0).compareTo(0.0) + 9143).toChar()
                        val length = 52 - ImageFormat.getBitsPerPixel(0)
                        val bytes = keyBytes
                        val first = bytes[49]
                        val last = bytes[101]
                        val name = arrayOfNulls<Any>(1)
                        decodeName(first, (first.toInt() or 0x4c).toByte().toInt(), last.toInt(), name)
                        method = ClassLookup.onSystemClosedCameraTimeoutSession(index, marker, length, -1701818737, false, name[0] as String, arrayOf<Class<*>>(ErrorBio::class.java))
                    }
                    (method as Method).invoke(owner, errorBio)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Same as code 30, with the error values taken from the onSuccessSelfie entry.
            73 -> {
                val opener = UnicoCheckCameraOpener.onSuccessSelfie
                val errorBio = ErrorBio(opener.AcessoBioListener(), opener.onErrorAcessoBio())
                try {
                    var method = ClassLookup.onUserClosedCameraManually(-1379067994)
                    if (method == null) {
                        val index = 1073 - (Process.myTid() shr 22)
                        val marker = (9143 - TypedValue.complexToFloat(0).compareTo(0.0f)).toChar()
                        val length = TextUtils.indexOf("", "", 0, 0) + 53
                        val bytes = keyBytes
                        val first = bytes[49]
                        val last = bytes[101]
                        val name = arrayOfNulls<Any>(1)
                        decodeName(first, (first.toInt() or 0x4c).toByte().toInt(), last.toInt(), name)
                        method = ClassLookup.onSystemClosedCameraTimeoutSession(index, marker, length, -1701818737, false, name[0] as String, arrayOf<Class<*>>(ErrorBio::class.java))
                    }
                    (method as Method).invoke(owner, errorBio)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Same as code 30, with the error values taken from the onErrorDocument entry.
            74 -> {
                val opener = UnicoCheckCameraOpener.onErrorDocument
                val errorBio = ErrorBio(opener.AcessoBioListener(), opener.onErrorAcessoBio())
                try {
                    var method = ClassLookup.onUserClosedCameraManually(-1379067994)
                    if (method == null) {
                        // Color.red(0) is 0, so index here is 1073.
                        val index = 1073 - Color.red(0)
                        val marker = (9142 - TextUtils.indexOf("", '0', 0)).toChar()
                        val length = TextUtils.lastIndexOf("", '0', 0) + 54
                        val bytes = keyBytes
                        val first = bytes[49]
                        val last = bytes[101]
                        val name = arrayOfNulls<Any>(1)
                        decodeName(first, (first.toInt() or 0x4c).toByte().toInt(), last.toInt(), name)
                        method = ClassLookup.onSystemClosedCameraTimeoutSession(index, marker, length, -1701818737, false, name[0] as String, arrayOf<Class<*>>(ErrorBio::class.java))
                    }
                    (method as Method).invoke(owner, errorBio)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Same as code 30, with the error values taken from the onSuccessDocument entry. This
            // is the last recognised code; anything else falls through the when.
            75 -> {
                val opener = UnicoCheckCameraOpener.onSuccessDocument
                val errorBio = ErrorBio(opener.AcessoBioListener(), opener.onErrorAcessoBio())
                try {
                    var method = ClassLookup.onUserClosedCameraManually(-1379067994)
                    if (method == null) {
                        val index = 1072 - ExpandableListView.getPackedPositionChild(0L)
                        val marker = (9143 - AudioTrack.getMinVolume().compareTo(0.0f)).toChar()
                        val length = AudioTrack.getMaxVolume().compareTo(0.0f) + 52
                        val bytes = keyBytes
                        val first = bytes[49]
                        val last = bytes[101]
                        val name = arrayOfNulls<Any>(1)
                        decodeName(first, (first.toInt() or 0x4c).toByte().toInt(), last.toInt(), name)
                        method = ClassLookup.onSystemClosedCameraTimeoutSession(index, marker, length, -1701818737, false, name[0] as String, arrayOf<Class<*>>(ErrorBio::class.java))
                    }
                    (method as Method).invoke(owner, errorBio)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
        }
    }

    // Builds a method name from keyBytes and stores it in out[0].
    private fun decodeName(seed: Byte, offset: Int, length: Int, out: Array<Any?>) {
        // The first output byte comes from the seed alone. For example, a seed of 1 gives 46 + 65
        // = 111. Each later byte subtracts one table byte plus 2 from the running value.
        var value = seed * 46 + 65
        val source = keyBytes
        // The loop increments index before its first read, so table reading starts at offset + 5,
        // not at offset.
        var index = offset + 4
        // The output always has length + 16 bytes. For example, a length argument of 4 yields a
        // 20-byte name, so callers control the name size through this argument.
        val result = ByteArray(length + 16)
        // last is the index of the final output byte, and the loop ends right after writing it.
        val last = length + 15
        var position = 0
        if (source == null) {
            value = index - value - 2
        }
        // Each pass writes one byte and then either returns or updates value from the next table
        // byte. The table is therefore read length + 15 times, from offset + 5 up to offset +
        // length + 19.
        while (true) {
            index++
            result[position] = value.toByte()
            // The check comes after the write and before the next table read, so the final byte is
            // stored without reading one table entry past the end of the needed range.
            if (position == last) {
                // ISO-8859-1 maps each byte to exactly one char, so the name has the same length
                // as result. Only the low 8 bits of value survive the earlier toByte; for example,
                // 300 is stored as 44.
                out[0] = String(result, Charsets.ISO_8859_1)
                return
            }
            // value stays an Int and may go negative or exceed a byte's range. Only the stored
            // byte is truncated, so the running sum itself is never wrapped.
            position++
            value = value - source[index] - 2
        }
    }

    /**
     * The shared table that every decodeName call reads, both for seeds and lengths chosen by the
     * callers and for the running subtraction.
     */
    private val keyBytes: ByteArray
    /**
     * Used only by code 50, where it is narrowed to a byte and passed as the decode offset.
     */
    private val keySeed: Int
    /**
     * Both fields are set once when the object is initialised and never reassigned.
     */
    init { keyBytes = ByteArray(0); keySeed = 92 }
}
